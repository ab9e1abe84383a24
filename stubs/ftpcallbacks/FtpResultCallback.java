// Stand-in for the FTP client library's result callback (EZFtpClient-style): one answer per call.
package ftpcallbacks;

public interface FtpResultCallback {
    void onSuccess(Object result);

    void onRemoteError(int code, String message);
}
