/*
 * Plain value object carrying one download's source, size, target and outcome listener.
 */
package com.selleria.SpeakAndTranslateFree;

/**
 * One file to fetch through SpeechQueue: the remote folder, the file name in it, its size (0 or
 * less when unknown, then it is looked up in the folder listing), the local target file and the
 * listener told of the outcome (onReady on success, onFinished when aborted, onError on failure).
 */
public final class DownloadRequest {
    public final String remotePath;
    public final String fileName;
    /**
     * Not final, so a missing size can be filled in from the folder listing.
     */
    public long fileSize;
    public final String localPath;
    public final RecognitionCallback listener;

    public DownloadRequest(String remotePath, String fileName, long fileSize, String localPath, RecognitionCallback listener) {
        this.remotePath = remotePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.localPath = localPath;
        this.listener = listener;
    }
}
