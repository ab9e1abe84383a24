/*
 * Runs off the main thread: it opens a bucket listing through CloudStorageRunnable, reads it line
 * by line and always disconnects. It then wraps either the parsed entries or the failure message
 * in a CallbackTask and posts that to the main looper, so the callback always runs on the UI
 * thread.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.yx;

import cloud.CloudStorageRunnable;
import speech.CallbackTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Lists a cloud storage bucket (one "name<TAB>size" line per object) and posts the result to the
 * main looper: the list of String[] {name, size} to the callback's onSuccess, or the error message
 * to its onMessage.
 */
public final class NamedTask implements Runnable {
    public final yx client;
    public final String bucket;
    public final Object callback;

    public NamedTask(yx client, String bucket, Object callback) {
        this.client = client;
        this.bucket = bucket;
        this.callback = callback;
    }

    @Override
    public void run() {
        Runnable result;
        try {
            // The empty third argument asks for the bucket itself, not a named object.
            HttpURLConnection connection = CloudStorageRunnable.open(client, bucket, "");
            ArrayList<String[]> entries = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Example: "a.txt\t12" gives {"a.txt","12"}. "a\tb\tc", a line without a tab,
                    // and "\t12" are all dropped.
                    String[] parts = line.trim().split("\t");
                    if (parts.length == 2 && !parts[0].equals("")) entries.add(parts);
                }
            } finally {
                // Runs whether reading succeeded or threw, so the connection is released on every
                // path.
                connection.disconnect();
            }
            // Kind 1 of CallbackTask delivers the list to onSuccess.
            result = new CallbackTask(client, callback, entries, 1);
        } catch (IOException e) {
            // The error path casts callback to callbacks.MessageCallback, so callers must pass
            // one. A null message arrives as the text "null".
            result = new CallbackTask(client, String.valueOf(e.getMessage()), (callbacks.MessageCallback) callback);
        }
        new Handler(Looper.getMainLooper()).post(result);
    }
}
