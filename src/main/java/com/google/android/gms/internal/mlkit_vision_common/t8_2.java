package com.google.android.gms.internal.mlkit_vision_common;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The app's Dropbox client holder (kept under the name the code uses): k(token) makes the client
 * a_4 for a stored access token. With the DROPBOX_SERVER_URL setting, every request goes to that
 * address instead of Dropbox's hosts.
 */
public final class t8_2 {
    public static DbxClientV2 a_4;

    public static void k(String accessToken) {
        if (a_4 != null) {
            return;
        }
        final String serverUrl = SelleRiaActivity.preferences == null ? null : SelleRiaActivity.preferences.getString("DROPBOX_SERVER_URL", null);
        HttpRequestor requestor = serverUrl == null ? StandardHttpRequestor.INSTANCE : new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE) {
            @Override
            protected HttpURLConnection prepRequest(String url, Iterable<HttpRequestor.Header> headers, boolean streaming) throws IOException {
                // "https://host/2/..." keeps its path on the configured server.
                return super.prepRequest(serverUrl + url.substring(url.indexOf('/', "https://".length())), headers, streaming);
            }
        };
        a_4 = new DbxClientV2(DbxRequestConfig.newBuilder("favourites-backup").withHttpRequestor(requestor).build(), accessToken);
    }
}
