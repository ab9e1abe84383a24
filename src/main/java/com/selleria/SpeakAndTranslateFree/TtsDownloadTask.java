/*
 * Downloads speech audio for a text in the background from the URL in R.string.translate_tts_url
 * and, when asked, plays it. doInBackground takes four string parameters: text, language code,
 * target path and a play flag. It splits the text into chunks of at most 90 characters, requests
 * each chunk in turn and appends every response to one output file, recording failures in the
 * engine's errorState and analytics. onPreExecute sets engine.stopRequested, and onPostExecute
 * then plays the file with a new MediaPlayer, reports a stop, or reports an error through the
 * engine.
 */
package com.selleria.SpeakAndTranslateFree;

import android.media.MediaPlayer;
import android.os.Bundle;

import util.EventBundleFactory;
import util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import java.net.HttpURLConnection;

public final class TtsDownloadTask extends AsyncTaskHost {
    public final GoogleTranslateTtsEngine engine;
    /**
     * Parsed from the fourth parameter; when true, onPostExecute plays the downloaded file,
     * otherwise it only reports a stop.
     */
    public boolean playAfterDownload;

    public TtsDownloadTask(GoogleTranslateTtsEngine engine) {
        super();
        this.playAfterDownload = false;
        this.engine = engine;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String text = (String) params[0];
        String googleLangCode = (String) params[1];
        String filePathToDownload = (String) params[2];
        // Boolean.valueOf returns true only for "true", ignoring case; any other string, including
        // null, gives false.
        playAfterDownload = Boolean.valueOf((String) params[3]).booleanValue();
        // An empty path falls back to TTSResult.mp3 in the engine's temp audio folder.
        if (filePathToDownload.equals("")) {
            filePathToDownload = FileUtils.concat(new StringBuilder().append(BaseTtsEngine.getTempAudioDir(engine.context)), File.separator, "TTSResult.mp3");
        }
        File destFile = new File(filePathToDownload);
        FileOutputStream outputStream = null;
        try {
            // The file is opened once here, so each chunk below is appended into the same file in
            // order.
            outputStream = new FileOutputStream(destFile);
        } catch (FileNotFoundException e) {
            engine.errorState = TextToSpeechAbstracEngine$ErrorState.FILE_NOT_FOUND_ERROR;
            if (SelleRiaActivity.appInstance != null) {
                Bundle bundle = EventBundleFactory.create("fb_market_type_field", "GOOGLE");
                engine.analytics.logEvent(bundle, "EVENT_TTS_FILENOTFOUND_GET_ERROR");
            }
            // Returning null with errorState set lets onPostExecute report the error.
            return null;
        }
        // Split the text into chunks of up to 90 characters, cut at word boundaries
        boolean lastChunkFlag = false;
        int nextAnchorPos = 90;
        int previousAnchorPos = 0;
        int translatedTextLength = text.length();
        int maxSize = 90;
        ArrayList<String> arrayList = new ArrayList<>(5);
        // Texts shorter than 90 characters go as one chunk. Longer texts are cut at the last space
        // inside each 90-character window, and the space at the cut is skipped. For a
        // 200-character text whose last space in the first window is at 85, the first chunk is
        // characters 0 to 84 and the next window is 86 to 176.
        if (text.length() < 90) {
            arrayList.add(text);
        } else {
            while (!lastChunkFlag) {
                if (nextAnchorPos > translatedTextLength) {
                    // The final window ends at the text end and is taken as it is, without looking
                    // for a space.
                    nextAnchorPos = translatedTextLength;
                    lastChunkFlag = true;
                }
                String temp = text.substring(previousAnchorPos, nextAnchorPos);
                if (!lastChunkFlag) {
                    int index = temp.lastIndexOf(" ");
                    if (index != -1) {
                        nextAnchorPos = index;
                    }
                    // When no space is found, nextAnchorPos still holds an absolute position,
                    // which after the first window exceeds the window length. Clamping then takes
                    // the whole window, and no character is skipped because index is -1.
                    if (nextAnchorPos > temp.length()) {
                        nextAnchorPos = temp.length();
                    }
                    temp = temp.substring(0, nextAnchorPos);
                    previousAnchorPos += nextAnchorPos + (index != -1 ? 1 : 0);
                    nextAnchorPos = previousAnchorPos + maxSize;
                }
                // An empty piece can appear. A 180-character text with no spaces is cut at 90,
                // then from 90 to 180, and the last window is substring(180, 180); that empty
                // string is not added.
                if (temp.length() > 0) {
                    arrayList.add(temp);
                }
            }
        }
        String fileName = null;
        int textLength = arrayList.size();
        for (int textIndex = 0; textIndex < textLength; textIndex++) {
            boolean downloadSucceed = false;
            try {
                // Each chunk is its own request with total=1 and idx=0, and textlen is the chunk
                // length. The text, language and fixed values are URL-encoded as UTF-8.
                engine.ttsUrl = engine.context.getResources().getString(R.string.translate_tts_url) + "?ie=" + URLEncoder.encode("UTF-8", "utf-8") + "&q=" + URLEncoder.encode(arrayList.get(textIndex), "utf-8") + "&tl=" + URLEncoder.encode(googleLangCode, "utf-8") + "&total=" + URLEncoder.encode(String.valueOf(1), "utf-8") + "&idx=" + URLEncoder.encode(String.valueOf(0), "utf-8") + "&textlen=" + URLEncoder.encode(String.valueOf(arrayList.get(textIndex).length()), "utf-8") + "&client=" + URLEncoder.encode("tw-ob", "utf-8");
                engine.requestUrl = new URL(engine.ttsUrl);
                HttpURLConnection httpsConn = (HttpURLConnection) engine.requestUrl.openConnection();
                httpsConn.setDoInput(true);
                httpsConn.setUseCaches(false);
                httpsConn.setRequestProperty("Accept-Charset", "UTF-8");
                httpsConn.setRequestProperty("connection", "close");
                httpsConn.setRequestProperty("Accept", "audio/mpeg");
                httpsConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.2 (KHTML, like Gecko) Chrome/15.0.872.0 Safari/535.2");
                httpsConn.connect();
                // Checked after connecting and before reading; a cancel or engine.stopRequested2
                // ends the task with null.
                if (isCancelled() || engine.stopRequested2) {
                    return null;
                }
                InputStream iStream = httpsConn.getInputStream();
                BufferedInputStream bufInputStream = new BufferedInputStream(iStream);
                byte[] data = new byte[512];
                // stays set when the task is cancelled before the chunk is fully read
                boolean stopDownload = true;
                // Copies the response 512 bytes at a time. A write failure sets FILE_WRITE_ERROR,
                // but the copy continues.
                while (!isCancelled()) {
                    int totalByt = bufInputStream.read(data, 0, 512);
                    // End of stream closes the connection and marks the chunk as done, unless a
                    // cancel arrived meanwhile.
                    if (totalByt == -1) {
                        bufInputStream.close();
                        httpsConn.disconnect();
                        downloadSucceed = !isCancelled();
                        stopDownload = false;
                        break;
                    }
                    try {
                        outputStream.write(data, 0, totalByt);
                    } catch (IOException e2) {
                        engine.errorState = TextToSpeechAbstracEngine$ErrorState.FILE_WRITE_ERROR;
                    }
                }
                if (stopDownload) {
                    return null;
                }
                // fileName is overwritten by each chunk, so the returned value reflects whether
                // the last chunk downloaded.
                if (downloadSucceed) {
                    fileName = filePathToDownload;
                } else {
                    fileName = null;
                }
            } catch (IOException e3) {
                // Any network or stream error on a chunk sets CONNECTING_ERROR and logs an event
                // when the app instance exists. The loop then moves on to the next chunk.
                engine.errorState = TextToSpeechAbstracEngine$ErrorState.CONNECTING_ERROR;
                if (SelleRiaActivity.appInstance != null) {
                    Bundle bundle2 = EventBundleFactory.create("fb_market_type_field", "GOOGLE");
                    engine.analytics.logEvent(bundle2, "EVENT_TTS_AUDIO_GET_ERROR");
                }
                fileName = null;
            }
        }
        try {
            outputStream.close();
        } catch (IOException e4) {
        }
        return fileName;
    }

    @Override
    public final void onPostExecute(Object fileName) {
        String localFileName = (String) fileName;
        // A successful, uncancelled download resets errorState to NORMAL_WORKING before playing or
        // reporting.
        if (!isCancelled() && localFileName != null) {
            engine.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
            if (playAfterDownload) {
                try {
                    engine.mediaPlayer = new MediaPlayer();
                    // The stream supplies its file descriptor to setDataSource and is closed right
                    // after; prepare then loads the audio before start.
                    FileInputStream fis = new FileInputStream(localFileName);
                    engine.mediaPlayer.setDataSource(fis.getFD());
                    fis.close();
                    engine.mediaPlayer.prepare();
                    engine.mediaPlayer.setVolume(1.0f, 1.0f);
                    engine.mediaPlayer.start();
                    // Listeners are attached after start. Completion goes to
                    // PlaybackCompletionListener, and errors go to MediaErrorListener along with
                    // the file name.
                    engine.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(engine));
                    engine.mediaPlayer.setOnErrorListener(new MediaErrorListener(this, localFileName));
                } catch (Exception e) {
                    engine.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
                    engine.notifyError();
                }
            } else {
                engine.stopRequested = false;
                engine.notifyStopped();
            }
        } else if (localFileName != null || engine.errorState == TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING) {
        } else {
            // Reached only when the result is null and errorState is not NORMAL_WORKING. A
            // cancelled task with a file, or a null result with no recorded error, notifies
            // nothing.
            engine.stopRequested = false;
            engine.notifyError();
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onPreExecute() {
        // Set before the background work starts; onPostExecute clears it again before notifying a
        // stop or an error.
        engine.stopRequested = true;
    }
}
