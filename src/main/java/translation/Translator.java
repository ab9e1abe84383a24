/*
 * Base class for online translation clients. Subclasses pick a client name and call
 * googleTranslate, which builds the request URL from baseUrl, fetches it with httpGet and reads
 * translatedText from the JSON body. Every I/O, HTTP status or JSON failure comes back as
 * GoogleAPIException. init should run before the first request; otherwise
 * SelleRiaActivity.instance supplies the resources.
 */
package translation;

import android.content.Context;

import com.selleria.SpeakAndTranslateFree.R;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;

import global_translate_language_package.Language;
import google_translate_package_paid.GoogleAPIException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * An online translation client. The server's base address is the string resource
 * translate_server_url. Google requests are GET {base}/google/translate?client=..&sl=..&tl=..&q=..
 * answered with JSON {"translatedText": ".."}; Microsoft requests (b0_2) are
 * GET {base}/microsoft/Translate?appId=..&from=..&to=..&text=.. answered with the translation as
 * plain text, or a text starting "TranslateApiException:" on failure.
 */
public abstract class Translator {
    /**
     * Volatile so a context set by init on one thread is seen by request threads.
     */
    private static volatile Context context;

    public abstract String translate(String text, Language from, Language to) throws GoogleAPIException;

    /** Gives the clients the context their server address is read from. */
    public static void init(Context c) {
        // The application context is kept when there is one, so no activity is retained; null is
        // ignored.
        if (c != null) context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static String baseUrl() throws IOException {
        Context c = context;
        // Without init, the running activity's resources are used; if neither exists, the request
        // fails as an IOException.
        if (c == null) c = SelleRiaActivity.instance;
        if (c == null) throw new IOException("Translate server address not set");
        String base = c.getResources().getString(R.string.translate_server_url);
        // One trailing slash is removed, so "base/" and "base" both lead to
        // "base/google/translate".
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** GET url; the body is returned for any status (error bodies included). */
    public static String httpGet(String url, int[] status) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        try {
            // getResponseCode sends the request; the code goes to status[0] when a holder array is
            // given.
            int code = connection.getResponseCode();
            if (status != null) status[0] = code;
            // Codes of 400 and above read the error stream, so the caller sees the server's error
            // text.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // A response with no body gives "".
            if (in == null) return "";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on both success and exception paths.
            connection.disconnect();
        }
    }

    public static String encode(String value) throws IOException {
        // Null becomes ""; spaces become "+", as form encoding does.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** One Google translation request made as the given client. */
    public static String googleTranslate(String client, String text, Language from, Language to) throws GoogleAPIException {
        // A missing language fails before any request is made.
        if (from == null || to == null) throw new GoogleAPIException("Language not supported");
        try {
            String url = baseUrl() + "/google/translate?client=" + encode(client) + "&sl=" + encode(from.toString())
                    + "&tl=" + encode(to.toString()) + "&q=" + encode(text);
            int[] status = new int[1];
            String body = httpGet(url, status);
            // Any code other than 200 fails, with the code and the body in the message.
            if (status[0] != HttpURLConnection.HTTP_OK) {
                throw new GoogleAPIException("HTTP " + status[0] + ": " + body);
            }
            // A body without translatedText throws a JSONException, which is wrapped below.
            return new JSONObject(body).getString("translatedText");
        } catch (IOException | JSONException e) {
            // The cause is kept; a null message becomes "null".
            throw new GoogleAPIException(String.valueOf(e.getMessage()), e);
        }
    }
}
