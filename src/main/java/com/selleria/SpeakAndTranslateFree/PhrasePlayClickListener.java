/*
 * Handles taps on the play buttons of a saved phrase row. Mode 0 speaks the source phrase in its
 * source language, and any other mode speaks the translation in its destination language. Both
 * branches follow the same path: refuse while the playing row reports loaded, stop whatever the
 * adapter is playing, then either start this row or, if it was the playing row, clear the playing
 * position. Starting sets the adapter's playingPosition and playingLang, the row's playing status
 * and state, and the global SelleRiaActivity.isInitializing flag, then calls the adapter's player.
 * The adapter is redrawn at the end so every row reflects the new playing position.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.widget.Toast;

import java.io.File;

public final class PhrasePlayClickListener implements View.OnClickListener {
    /**
     * 0 selects the source phrase; every other value selects the translated phrase.
     */
    public final int mode;
    public final PhraseViewHolder2 holder;
    /**
     * Adapter position of the row, compared with the adapter's playingPosition to decide between
     * starting and toggling off.
     */
    public final int position;

    public PhrasePlayClickListener(PhraseViewHolder2 holder, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int status;
        switch (this.mode) {
            case 0: {
                // Rows marked LANG_NOT_SUPPORT_STATE ignore the tap entirely, with no redraw. This
                // branch checks pendingState, while the translation branch checks currentState.
                if (holder.selectionListener.pendingState != FavoriteListDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                    // -1 means nothing is playing. If another row is playing and its item reports
                    // loaded, a warning toast is shown and the tap ends here without stopping
                    // anything or redrawing.
                    if (this.holder.adapter.playingPosition != -1) {
                        FavoriteItemState info = FavoriteAdapter.getPlayingItem(this.holder.adapter);
                        if (info != null && info.loaded != false) {
                            Toast.makeText(this.holder.adapter.context, this.holder.adapter.context.getResources().getString(R.string.offlineTranlationWaitModelDownloadProcessWarningTitle), Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    if (this.holder.adapter.playingPosition != -1) {
                        this.holder.adapter.stopPlaying();
                    }
                    // If this row is still the playing one after stopPlaying, the tap acts as a
                    // stop: playingPosition is reset to -1 and nothing new starts.
                    if (this.holder.adapter.playingPosition != this.position) {
                        status = 1;
                        // Playing requires a network connection unless isDownloadInProgress or
                        // TextToSpeechEngine.enabled is set. Otherwise nothing plays, and a Google
                        // TTS download dialog is shown if the adapter has an activity.
                        if (!ActivityRegistry.isNetworkConnected(this.holder.adapter.context) && !SelleRiaActivity.isDownloadInProgress && !TextToSpeechEngine.enabled) {
                            status = 0;
                            if (this.holder.adapter.activity != null) {
                                DownloadTtsDialog.newInstance().show(this.holder.adapter.activity.getSupportFragmentManager(), "DownloadGoogleTTSFragmentDialog");
                            }
                        }
                        // status stays 1 unless the offline check above failed; with 0 the tap
                        // only redraws the list.
                        if (status != 0) {
                            this.holder.adapter.playingPosition = this.position;
                            this.holder.adapter.playingLang = this.holder.selectionListener.info.sourceLang;
                            this.holder.selectionListener.playingStatus = FavoriteListDefClass$PlayingPhraseStatus.SOURCE_PHRASE;
                            // The state starts at INIT_STATE and moves straight to PLAYING_STATE
                            // only when a recorded audio file can be used.
                            this.holder.selectionListener.setPendingState(FavoriteListDefClass$PhrasePlayingState.INIT_STATE);
                            SelleRiaActivity.isInitializing = true;
                            boolean isVoiceAudio = false;
                            // A recorded file counts only if its path is non-null and non-empty,
                            // the file exists, and its length is above zero. A zero-byte file
                            // leaves isVoiceAudio false.
                            if (this.holder.selectionListener.info.audioSourcePhraseFileFullName != null && !this.holder.selectionListener.info.audioSourcePhraseFileFullName.equals("") && new File(this.holder.selectionListener.info.audioSourcePhraseFileFullName).exists() && new File(this.holder.selectionListener.info.audioSourcePhraseFileFullName).length() > 0) {
                                isVoiceAudio = true;
                                this.holder.selectionListener.setPendingState(FavoriteListDefClass$PhrasePlayingState.PLAYING_STATE);
                            }
                            this.holder.adapter.player.speak(this.holder.selectionListener.info.sourcePhrase, this.holder.selectionListener.info.sourceLang, this.holder.selectionListener.info.audioSourcePhraseFileFullName, isVoiceAudio, this.holder.adapter.playerCallback);
                        }
                    } else {
                        this.holder.adapter.playingPosition = -1;
                    }
                    // Redraws every row, not just this one, so the row that was playing before
                    // also updates its controls.
                    this.holder.adapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                // Mirrors the source branch, using destPhrase, destLang and audioFileFullName and
                // tagging the playback as TRANSLATED_PHRASE.
                if (holder.selectionListener.currentState != FavoriteListDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                    if (this.holder.adapter.playingPosition != -1) {
                        FavoriteItemState info = FavoriteAdapter.getPlayingItem(this.holder.adapter);
                        if (info != null && info.loaded) {
                            Toast.makeText(this.holder.adapter.context, this.holder.adapter.context.getResources().getString(R.string.offlineTranlationWaitModelDownloadProcessWarningTitle), Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    if (this.holder.adapter.playingPosition != -1) {
                        this.holder.adapter.stopPlaying();
                    }

                    if (this.holder.adapter.playingPosition != this.position) {
                        status = 1;
                        if (!ActivityRegistry.isNetworkConnected(this.holder.adapter.context) && !SelleRiaActivity.isDownloadInProgress && !TextToSpeechEngine.enabled) {
                            status = 0;
                            if (this.holder.adapter.activity != null) {
                                DownloadTtsDialog.newInstance().show(this.holder.adapter.activity.getSupportFragmentManager(), "DownloadGoogleTTSFragmentDialog");
                            }
                        }
                        if (status != 0) {
                            this.holder.adapter.playingPosition = this.position;
                            this.holder.adapter.playingLang = this.holder.selectionListener.info.destLang;
                            this.holder.selectionListener.playingStatus = FavoriteListDefClass$PlayingPhraseStatus.TRANSLATED_PHRASE;
                            this.holder.selectionListener.setCurrentState(FavoriteListDefClass$PhrasePlayingState.INIT_STATE);
                            SelleRiaActivity.isInitializing = true;
                            boolean isVoiceAudio = false;
                            if (this.holder.selectionListener.info.audioFileFullName != null && !this.holder.selectionListener.info.audioFileFullName.equals("") && new File(this.holder.selectionListener.info.audioFileFullName).exists() && new File(this.holder.selectionListener.info.audioFileFullName).length() > 0L) {
                                isVoiceAudio = true;
                                this.holder.selectionListener.setCurrentState(FavoriteListDefClass$PhrasePlayingState.PLAYING_STATE);
                            }
                            this.holder.adapter.player.speak(this.holder.selectionListener.info.destPhrase, this.holder.selectionListener.info.destLang, this.holder.selectionListener.info.audioFileFullName, isVoiceAudio, this.holder.adapter.playerCallback);
                        }
                    } else {
                        this.holder.adapter.playingPosition = -1;
                    }
                    this.holder.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
