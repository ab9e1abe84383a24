// Stand-in for the FTP client library's data-transfer callback (EZFtpClient-style download listener).
package ftpcallbacks;

public interface FtpTransferCallback extends FtpResultCallback {
    void onBytesDownloaded(int percent, long bytes);

    /** 3 = the transfer was aborted. */
    void onLoadResult(int result);

    void onLoadBusy();

    void onDownloadFailed(int code, String message);
}
