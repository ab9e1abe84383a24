/*
 * Drives the PhraseListAdapter row at lastPosition after AudioCallbackAdapter posts a TTS event to
 * the adapter's handler. The adapter's lastPosition, selectedIndex and pendingText carry state
 * between successive posts, together with each item's playingStatus, isLoading and isPlaying
 * flags. At the end of playback the row is reset. When audio is prepared, selectedIndex 1 starts
 * one side playing, and selectedIndex 2 advances a favorite save that synthesizes each side in
 * turn before copying both temp files. On an error the row is reset and the current engine's
 * errorState is reported.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import util.EventBundleFactory;

/**
 * Runs the follow-up to a TTS callback for a PhraseListAdapter row; mode 0 handles the end of
 * playback, 1 audio that is prepared but not played yet, anything else an error. The callback's target must be a PhraseListAdapter or the
 * cast throws.
 */
public final class PhrasePlayRunnable implements Runnable {
    public final int mode;
    public final AudioCallbackAdapter callback;

    public PhrasePlayRunnable(AudioCallbackAdapter callback, int mode) {
        super();
        this.mode = mode;
        this.callback = callback;
    }

    // mode 0: playback over, 1: audio prepared (play it or take the next save step), other: error
    @Override
    public final void run() {
        int kind = this.mode;
        // This flag is cleared only for NO_PACKAGE_INSTALLED, where the download dialog takes the
        // place of the analytics event.
        boolean logError = true;
        switch (kind) {
            case 0: {
                PhraseListAdapter adapter = (PhraseListAdapter) this.callback.target;
                // A value of -1 marks no active row, and the index is also checked against the
                // current list size so a position past the end is never read.
                if (adapter.lastPosition >= 0) {
                    ArrayList items = adapter.items;
                    if (items != null && items.size() != 0) {
                        if (adapter.lastPosition < adapter.items.size()) {
                            ((PhraseItem) adapter.items.get(adapter.lastPosition)).resetPlayingState();
                            adapter.notifyItemChanged(adapter.lastPosition);
                        }
                    }
                }
                // These resets run whether or not a row was found.
                adapter.lastPosition = -1;
                SelleRiaActivity.isInitializing = false;
                // An empty pendingText means the error path has no language to offer in a download
                // dialog.
                adapter.pendingText = "";
                return;
            }
            case 1: {
                PhraseListAdapter adapter = (PhraseListAdapter) this.callback.target;
                int selectedIndex = adapter.selectedIndex;
                // 1: play the phrase, 2: synthesize both sides and save them to favorites
                if (selectedIndex == 1) {
                    if (adapter.lastPosition >= 0) {
                        ArrayList items = adapter.items;
                        if (items != null && items.size() > 0) {
                            // An index past the end is dropped to -1 and nothing is played.
                            if (adapter.lastPosition >= adapter.items.size()) {
                                adapter.lastPosition = -1;
                            } else {
                                PhraseItem item = (PhraseItem) adapter.items.get(adapter.lastPosition);
                                PhraseDefClass$PlayingPhraseStatus status = item.playingStatus;
                                if (status == PhraseDefClass$PlayingPhraseStatus.TRANSLATED_PHRASE) {
                                    PhraseDefClass$PhrasePlayingState state = PhraseDefClass$PhrasePlayingState.PLAYING_STATE;
                                    item.lastPlayingState = state;
                                    // The state here is PLAYING_STATE, so the test passes and
                                    // isSourcePlaying is set.
                                    if (state != PhraseDefClass$PhrasePlayingState.IDLE_STATE
                                            && state != PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                                        item.isSourcePlaying = true;
                                    }
                                    item.isPlaying = true;
                                    // The translated phrase goes with tempSourceAudioPath, the
                                    // same file the save branch copies to audioFileName. The
                                    // fourth argument is true here, while the save steps pass
                                    // false.
                                    adapter.player.speak(item.destPhrase, item.destLang, item.tempSourceAudioPath, true, adapter.playerCallback);
                                } else if (status == PhraseDefClass$PlayingPhraseStatus.SOURCE_PHRASE) {
                                    PhraseDefClass$PhrasePlayingState state = PhraseDefClass$PhrasePlayingState.PLAYING_STATE;
                                    item.playingState = state;
                                    if (state != PhraseDefClass$PhrasePlayingState.IDLE_STATE
                                            && state != PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                                        item.isSourcePlaying = true;
                                    }
                                    // The source side sets isLoading where the translated side
                                    // sets isPlaying.
                                    item.isLoading = true;
                                    adapter.player.speak(item.sourcePhrase, item.sourceLang, item.tempPhraseAudioPath, true, adapter.playerCallback);
                                }
                                // For any other playingStatus, the row is only refreshed.
                                adapter.notifyItemChanged(adapter.lastPosition);
                            }
                        }
                    }
                    // This reset happens even when no row was found, so a later prepared event
                    // matches neither branch.
                    adapter.selectedIndex = 0;
                } else if (selectedIndex == 2) {
                    // Every engine of the player is paused before the save sequence continues.
                    PlaybackController player = adapter.player;
                    if (player != null) {
                        ArrayList engines = player.engines;
                        // A null or empty engine list skips the pause.
                        if (engines != null && engines.size() > 0) {
                            for (BaseTtsEngine engine : (ArrayList<BaseTtsEngine>) engines) {
                                engine.pause();
                            }
                        }
                    }
                    if (adapter.lastPosition >= 0) {
                        ArrayList items = adapter.items;
                        if (items != null && items.size() > 0) {
                            if (adapter.lastPosition >= adapter.items.size()) {
                                adapter.lastPosition = -1;
                            } else {
                                // Both temp paths are read once here: sourcePath receives the
                                // translated side and phrasePath the source side, as the speak
                                // calls below show.
                                PhraseItem item = (PhraseItem) adapter.items.get(adapter.lastPosition);
                                PhraseDefClass$PlayingPhraseStatus status = item.playingStatus;
                                PhraseDefClass$PlayingPhraseStatus translated = PhraseDefClass$PlayingPhraseStatus.TRANSLATED_PHRASE;
                                String phrasePath = item.tempPhraseAudioPath;
                                String sourcePath = item.tempSourceAudioPath;
                                // Worked order: a row at TRANSLATED_PHRASE with isLoading false
                                // sets isPlaying, switches to SOURCE_PHRASE and synthesizes the
                                // source into phrasePath. The next prepared event finds
                                // SOURCE_PHRASE with isPlaying true, so it sets isLoading and
                                // copies both files. A row starting at SOURCE_PHRASE runs the
                                // mirror image, so the two flags record which sides are done.
                                if (status == translated) {
                                    item.isPlaying = true;
                                    if (item.isLoading) {
                                        File source = new File(sourcePath);
                                        File phrase = new File(phrasePath);
                                        try {
                                            // Only temp files that exist and are non-empty are
                                            // copied; a missing side is skipped and the favorite
                                            // is still added.
                                            if (source.exists() && source.length() > 0L) {
                                                ActivityRegistry.copyFile(sourcePath, item.audioFileName);
                                            }
                                            if (phrase.exists() && phrase.length() > 0L) {
                                                ActivityRegistry.copyFile(phrasePath, item.sourcePhraseAudioFileName);
                                            }
                                            item.addToFavorites();
                                            item.favState = PhraseDefClass$AddInFavState.FAV_ON;
                                            if (adapter.context != null) {
                                                ActivityRegistry.updateWidgets(adapter.context.getApplicationContext());
                                            }
                                        } catch (IOException e) {
                                            item.index = -1;
                                            item.favState = PhraseDefClass$AddInFavState.FAV_OFF;
                                        }
                                        // Finishing the save clears lastPosition and
                                        // selectedIndex, so later prepared events do nothing for
                                        // this row.
                                        adapter.notifyItemChanged(adapter.lastPosition);
                                        adapter.lastPosition = -1;
                                        adapter.selectedIndex = 0;
                                    } else {
                                        item.playingStatus = PhraseDefClass$PlayingPhraseStatus.SOURCE_PHRASE;
                                        // The next prepared event for this synthesis re-enters
                                        // with SOURCE_PHRASE set.
                                        adapter.player.speak(item.sourcePhrase, item.sourceLang, phrasePath, false, adapter.playerCallback);
                                    }
                                } else if (status == PhraseDefClass$PlayingPhraseStatus.SOURCE_PHRASE) {
                                    // Reaching SOURCE_PHRASE in save mode means the source side is
                                    // ready. So isLoading is set before checking whether the
                                    // translated side, flagged by isPlaying, is done too.
                                    item.isLoading = true;
                                    if (item.isPlaying) {
                                        File source = new File(sourcePath);
                                        File phrase = new File(phrasePath);
                                        try {
                                            if (source.exists() && source.length() > 0L) {
                                                ActivityRegistry.copyFile(sourcePath, item.audioFileName);
                                            }
                                            if (phrase.exists() && phrase.length() > 0L) {
                                                ActivityRegistry.copyFile(phrasePath, item.sourcePhraseAudioFileName);
                                            }
                                            item.addToFavorites();
                                            item.favState = PhraseDefClass$AddInFavState.FAV_ON;
                                            if (adapter.context != null) {
                                                ActivityRegistry.updateWidgets(adapter.context.getApplicationContext());
                                            }
                                        } catch (IOException e) {
                                            item.index = -1;
                                            item.favState = PhraseDefClass$AddInFavState.FAV_OFF;
                                        }
                                        adapter.notifyItemChanged(adapter.lastPosition);
                                        adapter.lastPosition = -1;
                                        adapter.selectedIndex = 0;
                                    } else {
                                        item.playingStatus = translated;
                                        // The translated side is written to sourcePath, the file
                                        // later copied to audioFileName.
                                        adapter.player.speak(item.destPhrase, item.destLang, sourcePath, false, adapter.playerCallback);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                PhraseListAdapter adapter = (PhraseListAdapter) this.callback.target;
                // Unlike mode 0, the row is touched only while the adapter still has a context.
                if (adapter.context != null && adapter.lastPosition >= 0) {
                    ArrayList items = adapter.items;
                    if (items != null && items.size() != 0) {
                        if (adapter.lastPosition < adapter.items.size()) {
                            PhraseItem item = (PhraseItem) adapter.items.get(adapter.lastPosition);
                            item.resetPlayingState();
                            // In save mode the failed synthesis still completes the favorite: both
                            // progress flags are set and addToFavorites runs without any file
                            // copy.
                            if (adapter.selectedIndex == 2) {
                                item.isLoading = true;
                                item.isPlaying = true;
                                item.addToFavorites();
                                item.favState = PhraseDefClass$AddInFavState.FAV_ON;
                                Context context = adapter.context;
                                if (context != null) {
                                    ActivityRegistry.updateWidgets(context.getApplicationContext());
                                }
                            }
                            adapter.notifyItemChanged(adapter.lastPosition);
                        }
                    }
                }
                // These are cleared for every error, whether or not a row was updated.
                adapter.lastPosition = -1;
                SelleRiaActivity.isInitializing = false;
                // Without a context, no message or event is produced.
                if (adapter.context != null) {
                    PlaybackController player = adapter.player;
                    if (player != null) {
                        BaseTtsEngine currentEngine = player.currentEngine;
                        TextToSpeechAbstracEngine$ErrorState errorState;
                        // With no current engine the error counts as NORMAL_WORKING and gets the
                        // generic error toast.
                        if (currentEngine == null) {
                            errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
                        } else {
                            errorState = currentEngine.errorState;
                        }

                        // Each errorState picks its own message, and the USB and network cases
                        // leave pendingText as it is.
                        if (errorState == TextToSpeechAbstracEngine$ErrorState.FILE_NOT_FOUND_ERROR) {
                            Context context = adapter.context;
                            // Duration 1 is Toast.LENGTH_LONG.
                            Toast.makeText(context, context.getResources().getString(R.string.errorDisconnectUSB), 1).show();
                        } else if (errorState == TextToSpeechAbstracEngine$ErrorState.CONNECTING_ERROR) {
                            Context context = adapter.context;
                            Toast.makeText(context, context.getResources().getString(R.string.errorResultNetworkError), 1).show();
                        } else if (errorState == TextToSpeechAbstracEngine$ErrorState.NO_PACKAGE_INSTALLED) {
                            // pendingText serves as the language code for the mode 4 download
                            // dialog, and an empty value shows nothing. This branch keeps
                            // pendingText, while the unstable and generic branches clear it.
                            if (!adapter.pendingText.equals("")) {
                                AppCompatActivity activity = adapter.activity;
                                if (activity != null) {
                                    OfflineDownloadDialog dialog = OfflineDownloadDialog.newInstance(activity, 4);
                                    dialog.lang1Code = adapter.pendingText;
                                    dialog.lang1SizeMb = -1L;
                                    dialog.setCancelable(false);
                                    // The dialog's result goes to ActivityCallback with mode 0,
                                    // built from this runnable.
                                    dialog.resultListener = new ActivityCallback(this, 0);
                                    dialog.show(adapter.activity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
                                }
                            }
                            logError = false;
                        } else if (errorState == TextToSpeechAbstracEngine$ErrorState.ENGINE_UNSTABLE) {
                            Context context = adapter.context;
                            Toast.makeText(context, context.getResources().getString(R.string.errorTTSEngineUnavailable), 1).show();
                            adapter.pendingText = "";
                        } else {
                            Context context = adapter.context;
                            Toast.makeText(context, context.getResources().getString(R.string.error), 1).show();
                            adapter.pendingText = "";
                        }

                        // The event is passed with a market-type bundle to analytics.a, only when
                        // appInstance is set and logError was not cleared.
                        if (SelleRiaActivity.appInstance != null && logError) {
                            Bundle analyticsBundle = EventBundleFactory.bundleOf("fb_market_type_field", "GOOGLE");
                            adapter.analytics.a(analyticsBundle, "EVENT_TTS_AUDIO_GET_ERROR");
                        }
                    }
                }
                return;
            }
        }
    }
}
