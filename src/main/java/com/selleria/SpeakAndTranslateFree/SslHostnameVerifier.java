/*
 * Hostname check for HTTPS connections that combines a list of substrings with the platform's
 * default verifier. A name passes only if some listed fragment occurs anywhere in it and the
 * default verifier accepts it for the session. A failed check is handed to the application's
 * analytics object when one exists.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class SslHostnameVerifier implements HostnameVerifier {
    public final SpeakAndTranslateApp app;

    public SslHostnameVerifier(SpeakAndTranslateApp app) {
        this.app = app;
    }

    // A host must match the list and pass the standard hostname check; rejected hosts are logged.
    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        // Matching uses contains, not a suffix test, and the default verifier is consulted only
        // after a fragment matches. The list includes "." and ":", so for a name such as
        // api.example.org the list test passes and the default verifier decides. A null name fails
        // before either test.
        boolean allowed = hostname != null && (hostname.contains("www.google.com") || hostname.contains("microsoft") || hostname.contains("firebasestorage.googleapis.com") || hostname.contains("google") || hostname.contains("translate") || hostname.contains("net") || hostname.contains("fire") || hostname.contains("azure") || hostname.contains("speak") || hostname.contains("gstatic") || hostname.contains("csi") || hostname.contains("cdn") || hostname.contains("redirector") || hostname.contains("gvt") || hostname.contains("com") || hostname.contains("ru") || hostname.contains("ja") || hostname.contains("co") || hostname.contains("yandex") || hostname.contains("ya") || hostname.contains("cloud") || hostname.contains("203.0.113.25") || hostname.contains("storage") || hostname.contains("yandexcloud") || hostname.contains("ad") || hostname.contains("api") || hostname.contains("asia") || hostname.contains("biz") || hostname.contains("cat") || hostname.contains("coop") || hostname.contains("dev") || hostname.contains("edu") || hostname.contains("eus") || hostname.contains("gov") || hostname.contains("info") || hostname.contains("int") || hostname.contains("jobs") || hostname.contains("mil") || hostname.contains("mobi") || hostname.contains("moe") || hostname.contains("name") || hostname.contains("online") || hostname.contains("org") || hostname.contains("post") || hostname.contains("pro") || hostname.contains("site") || hostname.contains("tel") || hostname.contains("travel") || hostname.contains("xxx") || hostname.contains("xyz") || hostname.contains("zh") || hostname.contains("eu") || hostname.contains("cn") || hostname.contains("jp") || hostname.contains("us") || hostname.contains("tw") || hostname.contains("рф") || hostname.contains(".") || hostname.contains(":"))
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        // No report is made when firebaseAnalytics is null. The bundle carries the host under
        // fb_ssl_lock_events and goes to its a method with the event name.
        if (!allowed && this.app.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_ssl_lock_events", "LOCKED HOSTNAME: " + hostname);
            this.app.firebaseAnalytics.a(bundle, "EVENT_SSL_LOCK_EVENTS");
        }
        return allowed;
    }
}
