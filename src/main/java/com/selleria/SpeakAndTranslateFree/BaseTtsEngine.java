/*
 * Base for the app's text-to-speech engines. Subclasses implement speaking, stopping, pausing,
 * release and the two language checks, and the shared fields hold per-engine state. The final
 * notify methods pass one outcome to every registered TtsCallback and then empty the list, so a
 * caller must register again for the next request. Two static helpers give the folders where
 * synthesized audio is written, one for temporary files and one for favourites. Both prefer
 * app-specific external storage and fall back to the app's private internal storage.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseTtsEngine {
    /**
     * Starts as NORMAL_WORKING; only subclasses change it, since nothing in this class reads or
     * writes it afterwards.
     */
    public TextToSpeechAbstracEngine$ErrorState errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
    public boolean busy = false;
    public boolean stopRequested = false;
    /**
     * Raw list that the notify methods cast element by element to TtsCallback, so any other
     * element type makes them throw ClassCastException; while it is null, nobody is notified.
     */
    public ArrayList listeners = null;
    public MediaPlayer mediaPlayer = null;

    /**
     * Returns a folder path that ends in a separator and creates the folder when it is missing, or
     * returns null when context is null. If storage is mounted read-write and an external files
     * dir exists, the path is <external files dir>/tempSpeakAndTranslate/SavedTTSAudioFilesFree/.
     * Otherwise it is SavedTTSAudioFilesFree/ inside the folder Context.getDir returns, which
     * Android names app_tempSpeakAndTranslate in the app's data directory.
     */
    public static String getTempAudioDir(Context context) {
        String internalPath = null;
        if (context != null) {
            boolean isExternalMounted = false;
            String state = ActivityRegistry.getStorageState();
            // Only MEDIA_MOUNTED sets the flag; read-only and every other state leave it false,
            // which selects internal storage.
            if (Environment.MEDIA_MOUNTED.equals(state))
                isExternalMounted = true;
            else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
                isExternalMounted = false;

            if (isExternalMounted) {
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(externalFilesDir.getAbsolutePath());
                    FileUtils.appendAll(builder, File.separator, "tempSpeakAndTranslate", File.separator, "SavedTTSAudioFilesFree");
                    builder.append(File.separator);
                    internalPath = builder.toString();
                    File tempFile = new File(internalPath);
                    if (!tempFile.exists())
                        tempFile.mkdirs();
                } else {
                    // getExternalFilesDir can return null even while the state reports mounted, so
                    // this branch falls back to the same internal folder as the unmounted case.
                    File tempDir = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
                    File tempDirAudio = new File(tempDir, "SavedTTSAudioFilesFree" + File.separator);
                    if (!tempDirAudio.exists())
                        tempDirAudio.mkdirs();
                    internalPath = tempDir.getAbsolutePath() + File.separator +
                            "SavedTTSAudioFilesFree" + File.separator;
                }
            } else {
                File tempDir = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
                File tempDirAudio = new File(tempDir, "SavedTTSAudioFilesFree" + File.separator);
                if (!tempDirAudio.exists())
                    tempDirAudio.mkdirs();
                internalPath = tempDir.getAbsolutePath() + File.separator +
                        "SavedTTSAudioFilesFree" + File.separator;
            }
        }
        return internalPath;
    }

    /**
     * Resolves the folder exactly as getTempAudioDir does, but the leaf is
     * SavedFavTTSAudioFilesFree, so saved favourite audio sits beside the temporary audio under
     * the same parent instead of mixing with it.
     */
    public static String getFavAudioDir(Context context) {
        String internalPath = null;
        if (context != null) {
            boolean isExternalMounted = false;
            String state = ActivityRegistry.getStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state))
                isExternalMounted = true;
            else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
                isExternalMounted = false;
            File tempFile;
            File externalFilesDir;
            if (isExternalMounted) {
                externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(externalFilesDir.getAbsolutePath());
                    FileUtils.appendAll(builder, File.separator, "tempSpeakAndTranslate", File.separator, "SavedFavTTSAudioFilesFree");
                    builder.append(File.separator);
                    internalPath = builder.toString();
                    tempFile = new File(internalPath);
                    if (!tempFile.exists())
                        tempFile.mkdirs();
                } else {
                    File tempDir = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
                    tempFile = new File(tempDir, "SavedFavTTSAudioFilesFree" + File.separator);
                    if (!tempFile.exists())
                        tempFile.mkdirs();
                    internalPath = tempDir.getAbsolutePath() + File.separator + "SavedFavTTSAudioFilesFree" + File.separator;
                }
            } else {
                File tempDir = context.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);
                tempFile = new File(tempDir, "SavedFavTTSAudioFilesFree" + File.separator);
                if (!tempFile.exists())
                    tempFile.mkdirs();
                internalPath = tempDir.getAbsolutePath() + File.separator + "SavedFavTTSAudioFilesFree" + File.separator;
            }
        }
        return internalPath;
    }

    public abstract boolean canSpeakLanguage(String language);

    public abstract boolean hasVoice(String language);

    public abstract void speak(String text, String language, String filePath, boolean speakNow, TtsCallback callback);

    public abstract void stop();

    public abstract void pause();

    public abstract void release();

    /**
     * Calls onError on each listener and then empties the list, so those listeners are not called
     * again for a later request. It also clears stopRequested so the next speak starts with no
     * pending stop.
     */
    public final void notifyError() {
        if (listeners != null) {
            for (TtsCallback notifyListener : (ArrayList<TtsCallback>)listeners) {
                notifyListener.onError();
            }
            listeners.clear();
        }
        stopRequested = false;
    }

    /**
     * Unlike the error and completion paths, this one leaves stopRequested as it is.
     */
    public final void notifyStopped() {
        if (listeners != null) {
            for (TtsCallback notifyListener : (ArrayList<TtsCallback>)listeners) {
                notifyListener.onStopped();
            }
            listeners.clear();
        }
    }

    /**
     * Works like notifyError but reports completion; all three notify methods ignore the boolean
     * that the callbacks return.
     */
    public final void notifyCompleted() {
        if (listeners != null) {
            for (TtsCallback notifyListener : (ArrayList<TtsCallback>)listeners) {
                notifyListener.onCompleted();
            }
            listeners.clear();
        }
        stopRequested = false;
    }
}
