/*
 * Sends ad click reports either through an attached listener or as manual pings built from
 * navigation URL templates. Both methods use the same activation test: the listener's nested g.g
 * flag, or else the navigation config's b flag. The enabled field is read only by
 * isClickReportingDisabled, and reportClick ignores it.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.io_2;
import com.google.android.gms.internal.ads.jo;
import com.google.android.gms.internal.ads.zzbtt;

import java.util.Collections;
import java.util.List;

import adutil.UrlPinger;

/**
 * Handles click reporting for ads, with optional GMA listener delegation.
 */
public final class ClickReporter {
    public final Context context;
    public final zzbtt navigationConfig;
    public boolean enabled;
    public final jo adsListener;

    public ClickReporter(Context context, jo adsListener) {
        this.context = context;
        this.adsListener = adsListener;
        this.navigationConfig = new zzbtt(false, Collections.emptyList());
    }

    /**
     * Reports a click with the given navigation URL.
     * Delegates to the GMA listener if available, or sends manually.
     */
    public final void reportClick(String url) {
        boolean shouldReport = false;
        zzbtt config = this.navigationConfig;
        jo listener = this.adsListener;
        // The cast assumes any jo passed to the constructor is an io_2; a listener of another type
        // throws ClassCastException here.
        if (listener != null && ((io_2) listener).g.g) {
            shouldReport = true;
        } else if (config.b) {
            shouldReport = true;
        }
        if (shouldReport) {
            // A null url is sent as the empty string, so the templates still get a substituted
            // value.
            String destination = url != null ? url : "";
            // A present listener takes priority even when only config.b started the report, and
            // the templates are then not used.
            if (listener != null) {
                io_2 delegate = (io_2) listener;
                delegate.a(destination, null, 3);
            } else if (config.b && config.c != null) {
                List<String> urls = config.c;
                for (String template : urls) {
                    if (!TextUtils.isEmpty(template)) {
                        // The destination is URI-encoded before substitution, so "a b" enters the
                        // template as "a%20b", and every occurrence of the placeholder is
                        // replaced.
                        String replaced = template.replace("{NAVIGATION_URL}", Uri.encode(destination));
                        UrlPinger pinger = AdServices.instance.urlPinger;
                        // One ping is sent per template, and null or empty templates are skipped
                        // by the isEmpty check above.
                        UrlPinger.sendPing(this.context, "", replaced);
                    }
                }
            }
        }
    }

    /**
     * Returns true if no click reporting is configured or the enabled flag is set.
     */
    public final boolean isClickReportingDisabled() {
        boolean gmaActive = false;
        jo listener = this.adsListener;
        if (listener != null && ((io_2) listener).g.g) {
            gmaActive = true;
        } else if (this.navigationConfig.b) {
            gmaActive = true;
        }
        // False comes only from an active source with enabled still false, so setting enabled to
        // true makes the result true whatever the configuration.
        if (gmaActive && !this.enabled) {
            return false;
        }
        return true;
    }
}
