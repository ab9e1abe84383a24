/*
 * Advances one download request on a SpeechQueue, reached through the owner's target, after an FTP
 * step reports back. onSuccess always calls continueTransfer: mode 0 deletes any local copy and
 * downloads the remote file to fileInfo.localPath, and any other mode lists the remote files, or
 * fails the request with code 4 if the queue is not initialised. Remote errors fail the request
 * with code 2. A destroyed queue ends every path without any call.
 */
package com.selleria.SpeakAndTranslateFree;

import ftpClientLib.EZFtpFile;

import java.io.File;
import java.util.Date;

public final class FtpDownloadCallback implements ftpcallbacks.FtpResultCallback {
    public final TaskRunnable owner;
    public final DownloadRequest fileInfo;
    public final int mode;

    public FtpDownloadCallback(TaskRunnable owner, DownloadRequest fileInfo, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.fileInfo = fileInfo;
    }

    public final void continueTransfer() {
        switch (mode) {
            case 0:
                // Returns silently, without failing the request, when the queue is destroyed or
                // not initialised.
                if ((((SpeechQueue)owner.target).destroyed)||(!((SpeechQueue)owner.target).initialized)) return;
                // Remove an existing local copy before downloading
                if ((fileInfo.localPath != null) && (!fileInfo.localPath.equals(""))) {
                    File currentFile = new File(fileInfo.localPath);
                    if (currentFile.exists()) currentFile.delete();
                }
                ((SpeechQueue)owner.target).engine.downloadFile(new EZFtpFile(fileInfo.fileName, fileInfo.remotePath, 0, fileInfo.fileSize, new Date()), fileInfo.localPath, new ActivityCallback(this, 8));
                break;
            default:
                if ((((SpeechQueue)owner.target).destroyed)) return;
                if (((SpeechQueue)owner.target).initialized)
                ((SpeechQueue)owner.target).engine.listFiles(new ActivityCallback(this, 9));
                else {
                    // The message names both file and path; a fileName a.wav in /x gives "Cannot
                    // download the file a.wav in path /x".
                    SpeechQueue.failRequest(((SpeechQueue)owner.target), fileInfo, 4,String.format("Cannot download the file %s in path %s", fileInfo.fileName, fileInfo.remotePath));
                }
        }
    }

    @Override
    public final void onSuccess(Object s) {
        switch (mode) {
            case 0:
                // Both branches are identical; the difference between modes lies entirely in
                // continueTransfer.
                continueTransfer();
                break;
            default:
                continueTransfer();
        }
    }
    @Override
    public final void onRemoteError(int errorCode, String desc) {
        // Unless destroyed, both modes fail the request with code 2 and the same message.
        switch (mode) {
            case 0:
                if (((SpeechQueue) owner.target).destroyed) return;
                // desc is the server's text; remotePath /x with desc "denied" gives "Cannot change
                // directory to /x with error message: denied!".
                SpeechQueue.failRequest(((SpeechQueue) owner.target), fileInfo, 2, String.format("Cannot change directory to %s with error message: %s!", fileInfo.remotePath, desc));
            break;
            default:
                if (((SpeechQueue)owner.target).destroyed) return;
                SpeechQueue.failRequest(((SpeechQueue)owner.target), fileInfo, 2,String.format("Cannot change directory to %s with error message: %s!", fileInfo.remotePath, desc));

        }
    }
}
