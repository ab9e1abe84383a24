/*
 * run downloads on the calling thread, streaming the response of open into localPath, then posts
 * one result to the main looper. Any IOException, including a cancel noticed during the copy,
 * deletes the partial file and reports its message. Success reports with no message. client.a is
 * checked both during the copy and when the posted result runs, so a stop ends the copy and
 * silences the callback.
 */
package cloud;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.yx;
import com.selleria.SpeakAndTranslateFree.RecognitionCallback;

import clouddownload.DownloadCallback;
import downloader.DownloadListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one object of a cloud storage bucket into a local file. kind 6 reports to a
 * downloader.DownloadListener (OCR packages); any other kind to a RecognitionCallback (onReady) and
 * clouddownload.DownloadCallback (onYandexDownloadError) (speech packages). The outcome is posted to
 * the main looper and dropped once the client is stopped (client.a).
 */
public final class CloudStorageRunnable implements Runnable {
    public final yx client;
    public final String bucket;
    public final String remotePath;
    public final String localPath;
    public final Object callback;
    public final int kind;

    public CloudStorageRunnable(yx client, String bucket, String remotePath, String localPath, Object callback, int kind) {
        this.client = client;
        this.bucket = bucket;
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.callback = callback;
        this.kind = kind;
    }

    /** Opens GET {base}/{bucket}/{name}; the caller reads and closes the stream. */
    public static HttpURLConnection open(yx client, String bucket, String name) throws IOException {
        // client.c supplies the base address; an empty one fails before any connection is made.
        String base = client.c;
        if (base == null || base.equals("")) {
            throw new IOException("Cloud storage address not set");
        }
        // A trailing slash is dropped so that joining with "/" + bucket never gives a double
        // slash; a null name requests the bucket path with an empty last segment.
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + bucket + "/" + (name == null ? "" : name)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        // getResponseCode performs the request; any status other than 200 disconnects and throws
        // with the code in the message.
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + bucket + "/" + name);
        }
        return connection;
    }

    @Override
    public void run() {
        String error = null;
        File target = new File(localPath);
        try {
            HttpURLConnection connection = open(client, bucket, remotePath);
            // Missing parent directories are created; if mkdirs fails, the error surfaces when
            // FileOutputStream cannot open the file.
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // client.a is checked after each read of up to 16384 bytes, so a stop ends the
                    // copy within one chunk.
                    if (client.a) throw new IOException("Download cancelled");
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // String.valueOf turns a null message into "null", so message is null only on success.
            error = String.valueOf(e.getMessage());
            if (target.exists()) target.delete();
        }
        final String message = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the client may stop between posting and running.
                if (client.a || callback == null) return;
                if (kind == 6) {
                    if (message == null) ((DownloadListener) callback).onComplete();
                    else ((DownloadListener) callback).onError(message);
                } else {
                    // For any kind other than 6, callback must implement both RecognitionCallback
                    // and DownloadCallback, since each outcome casts to a different one.
                    if (message == null) ((RecognitionCallback) callback).onReady();
                    else ((DownloadCallback) callback).onYandexDownloadError(message);
                }
            }
        });
    }
}
