/*
 * CloudStorageRunnable passes String.valueOf of the exception message, never null.
 */
package clouddownload;

/** Failure of a package download from cloud storage; success is reported through onReady. */
public interface DownloadCallback {
    void onYandexDownloadError(String msg);
}
