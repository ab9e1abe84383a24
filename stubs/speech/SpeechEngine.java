// Stand-in for the FTP client library (EZFtpClient-style) that the offline-package download queue
// (SpeechQueue) drives under this renamed name; it hands the work on to Apache commons-net's FTPClient.
// Every call runs on one worker thread, in order; each answer is posted to the main looper.
package speech;

import android.os.Handler;
import android.os.Looper;

import ftpClientLib.EZFtpFile;
import ftpcallbacks.FtpResultCallback;
import ftpcallbacks.FtpTransferCallback;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SpeechEngine {
    private final FTPClient client = new FTPClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SpeechEngine(int unused) {
        client.setConnectTimeout(15000);
        client.setDefaultTimeout(15000);
    }

    public void connect(final String host, final int port, final String user, final String password, final FtpResultCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    client.connect(host, port);
                    if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                        client.disconnect();
                        fail(callback, 1, "Server refused connection");
                        return;
                    }
                    if (!client.login(user, password)) {
                        fail(callback, 2, "Login failed: " + client.getReplyString());
                        return;
                    }
                    client.enterLocalPassiveMode();
                    client.setFileType(FTP.BINARY_FILE_TYPE);
                    succeed(callback, null);
                } catch (IOException e) {
                    fail(callback, 2, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void changeDirectory(final String path, final FtpResultCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (path == null || path.equals("")) {
                        fail(callback, 1, "path is empty!");
                    } else if (client.changeWorkingDirectory(path)) {
                        succeed(callback, path);
                    } else {
                        fail(callback, 2, client.getReplyString());
                    }
                } catch (IOException e) {
                    fail(callback, 2, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Lists the current directory as EZFtpFile entries. */
    public void listFiles(final FtpResultCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String dir = client.printWorkingDirectory();
                    FTPFile[] files = client.listFiles();
                    List<EZFtpFile> result = new ArrayList<>();
                    if (files != null) {
                        for (FTPFile f : files) {
                            if (f == null) continue;
                            result.add(new EZFtpFile(f.getName(), dir, f.isDirectory() ? EZFtpFile.TYPE_DIRECTORY : EZFtpFile.TYPE_FILE, f.getSize(), null));
                        }
                    }
                    succeed(callback, result);
                } catch (IOException e) {
                    fail(callback, 3, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void downloadFile(final EZFtpFile file, final String localPath, final FtpTransferCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String remote = file.b;
                if (file.c != null && !file.c.equals("")) {
                    remote = file.c.endsWith("/") ? file.c + file.b : file.c + "/" + file.b;
                }
                File target = new File(localPath);
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                long total = 0;
                try (InputStream in = client.retrieveFileStream(remote)) {
                    if (in == null) {
                        failDownload(callback, 4, client.getReplyString());
                        return;
                    }
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                        byte[] buffer = new byte[16384];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            total += n;
                        }
                    }
                } catch (IOException e) {
                    failDownload(callback, 4, String.valueOf(e.getMessage()));
                    return;
                }
                try {
                    if (!client.completePendingCommand()) {
                        failDownload(callback, 4, client.getReplyString());
                        return;
                    }
                } catch (IOException e) {
                    failDownload(callback, 4, String.valueOf(e.getMessage()));
                    return;
                }
                final long bytes = total;
                final int percent = file.e > 0 ? (int) Math.min(100, bytes * 100 / file.e) : 100;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBytesDownloaded(percent, bytes);
                        callback.onSuccess(null);
                    }
                });
            }
        });
    }

    /** Logs out and closes the connection; the engine is not used again afterwards. */
    public void release(final FtpResultCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client.isConnected()) {
                        try {
                            client.logout();
                        } catch (IOException ignored) {
                            // the connection is closed below either way
                        }
                        client.disconnect();
                    }
                    succeed(callback, null);
                } catch (IOException e) {
                    fail(callback, 2, String.valueOf(e.getMessage()));
                } finally {
                    worker.shutdown();
                }
            }
        });
    }

    private void succeed(final FtpResultCallback callback, final Object result) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void fail(final FtpResultCallback callback, final int code, final String message) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRemoteError(code, message);
            }
        });
    }

    private void failDownload(final FtpTransferCallback callback, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadFailed(code, message);
            }
        });
    }
}
