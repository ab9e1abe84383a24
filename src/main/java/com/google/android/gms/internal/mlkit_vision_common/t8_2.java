/*
 * Builds the shared Dropbox client once, with an HTTP requestor that rewrites each request URL to
 * the configured server before the standard requestor opens it.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import android.content.Context;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.selleria.SpeakAndTranslateFree.R;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The app's Dropbox client holder: k(context, token) makes the client a_4 for a stored access
 * token. Every request goes to the address of the string resource dropbox_server_url instead of
 * Dropbox's hosts, with its path kept.
 */
public final class t8_2 {
    public static DbxClientV2 a_4;

    public static void k(Context context, String accessToken) {
        // Only the first call builds the client; later calls keep it, whatever token they pass.
        if (a_4 != null) {
            return;
        }
        final String serverUrl = context.getResources().getString(R.string.dropbox_server_url);
        HttpRequestor requestor = new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE) {
            // The search for '/' starts after the scheme's two slashes, so it finds the slash that
            // begins the path; for a URL whose path is /2/files/upload, that path is appended to
            // serverUrl.
            @Override
            protected HttpURLConnection prepRequest(String url, Iterable<HttpRequestor.Header> headers, boolean streaming) throws IOException {
                // "https://host/2/..." keeps its path on the configured server.
                return super.prepRequest(serverUrl + url.substring(url.indexOf('/', "https://".length())), headers, streaming);
            }
        };
        // The request config names the client "favourites-backup" and carries the rewriting
        // requestor, so every call made through a_4 goes through it.
        a_4 = new DbxClientV2(DbxRequestConfig.newBuilder("favourites-backup").withHttpRequestor(requestor).build(), accessToken);
    }
}
