/*
 * Callback pair that reports whether a cloud package download finished or failed with a message.
 */
package downloader;

/** Outcome of a package download from cloud storage. */
public interface DownloadListener {
    void onComplete();

    void onError(String errorMsg);
}
