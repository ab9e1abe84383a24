/*
 * Plays a phrase row's text aloud when its play button is tapped: variant 0 plays the translated
 * text, any other value the source text. Both branches run the same steps against the
 * PhraseViewHolder's PhraseListAdapter, which holds the shared playback state: the playing row in
 * lastPosition, the language in pendingText, and the PlaybackController. A tap first stops any
 * current playback, then either starts this row or, if this row was the one playing, leaves it
 * stopped. Before speaking it copies the phrase's saved audio into a temp path and tells the
 * controller whether that file is usable.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import java.io.File;

public final class PhrasePlayClickListener2 implements View.OnClickListener {
    // 0 plays the translated phrase, any other value plays the source phrase
    public final int variant;
    public final PhraseViewHolder itemHolder;
    /**
     * Adapter position of the row, compared with the adapter's lastPosition to tell a start from a
     * stop.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        int i = this.variant;
        int i2 = this.position;
        PhraseViewHolder phraseViewHolder = this.itemHolder;
        switch (i) {
            case 0:
                int appFlag = SpeakAndTranslateApp.DEFAULT_FLAG;
                // Nothing happens, not even a redraw, when the adapter has no player or no engine
                // accepts the destination language.
                if (phraseViewHolder.adapter.player != null ? phraseViewHolder.adapter.player.anyEngineAccepts(phraseViewHolder.phrase.destLang) : false) {
                    PhraseListAdapter adapter = phraseViewHolder.adapter;
                    // Any row already playing, shown by lastPosition not being -1, is stopped
                    // first.
                    if (adapter.lastPosition != -1) {
                        adapter.stopPlayback();
                    }
                    PhraseListAdapter adapter2 = phraseViewHolder.adapter;
                    // lastPosition is read after stopPlayback; when it still equals this row the
                    // tap acts as a stop and only resets lastPosition to -1. For example, tapping
                    // row 5 while row 3 plays stops row 3 and starts row 5, while tapping row 3
                    // again stops it.
                    int i3 = adapter2.lastPosition;
                    if (i3 != i2) {
                        boolean networkConnected = ActivityRegistry.isNetworkConnected(adapter2.context);
                        boolean z = true;
                        // Playback goes ahead with a network connection, a download in progress,
                        // or TextToSpeechEngine.enabled. Otherwise the dialog is shown, but only
                        // when the adapter has an activity, and nothing plays.
                        if (networkConnected || SelleRiaActivity.isDownloadInProgress || TextToSpeechEngine.enabled) {
                        } else {
                            if (phraseViewHolder.adapter.activity != null) {
                                DownloadTtsDialog.newInstance().show(phraseViewHolder.adapter.activity.getSupportFragmentManager(), "DownloadGoogleTTSFragmentDialog");
                            }
                            z = false;
                        }
                        if (z) {
                            // pendingText receives the language code, not the phrase text.
                            phraseViewHolder.adapter.pendingText = phraseViewHolder.phrase.destLang;
                            phraseViewHolder.adapter.lastPosition = i2;
                            phraseViewHolder.phrase.playingStatus = PhraseDefClass$PlayingPhraseStatus.TRANSLATED_PHRASE;
                            PhraseItem obj = phraseViewHolder.phrase;
                            // INIT_STATE is neither IDLE_STATE nor LANG_NOT_SUPPORT_STATE, so
                            // isSourcePlaying becomes true here.
                            PhraseDefClass$PhrasePlayingState r10 = PhraseDefClass$PhrasePlayingState.INIT_STATE;
                            obj.lastPlayingState = r10;
                            if (r10 != PhraseDefClass$PhrasePlayingState.IDLE_STATE && r10 != PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                                phraseViewHolder.phrase.isSourcePlaying = true;
                            }
                            // Set before speak is called, so it is already true during the call.
                            SelleRiaActivity.isInitializing = true;
                            // The saved audio is copied into the temp path only when it exists, is
                            // non-empty and a temp path is set; a failed copy is ignored and the
                            // check below decides what to play.
                            if (phraseViewHolder.phrase.audioFileName != null && !phraseViewHolder.phrase.audioFileName.equals("")) {
                                if (new java.io.File(phraseViewHolder.phrase.audioFileName).exists()) {
                                    if (new java.io.File(phraseViewHolder.phrase.audioFileName).length() > 0) {
                                        if (phraseViewHolder.phrase.tempSourceAudioPath != null && !phraseViewHolder.phrase.tempSourceAudioPath.equals("")) {
                                            try {
                                                ActivityRegistry.copyFile(phraseViewHolder.phrase.audioFileName, phraseViewHolder.phrase.tempSourceAudioPath);
                                            } catch (Exception unused) {
                                            }
                                        }
                                    }
                                }
                            }
                            // True only when the temp file exists with a non-zero length; it moves
                            // the state to PLAYING_STATE and tells speak to use that file.
                            boolean z2 = phraseViewHolder.phrase.tempSourceAudioPath != null && !phraseViewHolder.phrase.tempSourceAudioPath.equals("") && new File(phraseViewHolder.phrase.tempSourceAudioPath).exists() && new File(phraseViewHolder.phrase.tempSourceAudioPath).length() > 0;
                            if (z2) {
                                PhraseItem obj2 = phraseViewHolder.phrase;
                                PhraseDefClass$PhrasePlayingState r32 = PhraseDefClass$PhrasePlayingState.PLAYING_STATE;
                                obj2.lastPlayingState = r32;
                                if (r32 != PhraseDefClass$PhrasePlayingState.IDLE_STATE && r32 != PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                                    phraseViewHolder.phrase.isSourcePlaying = true;
                                }
                            }
                            PhraseListAdapter adapter3 = phraseViewHolder.adapter;
                            // selectedIndex is set to 1 on both branches.
                            adapter3.selectedIndex = 1;
                            PlaybackController obj3 = adapter3.player;
                            PhraseItem phraseItemState = phraseViewHolder.phrase;
                            // Speaks the destination text in the destination language, passing the
                            // temp path, whether it is usable, and the adapter's callback.
                            obj3.speak(phraseItemState.destPhrase, phraseItemState.destLang, phraseViewHolder.phrase.tempSourceAudioPath, z2, phraseViewHolder.adapter.playerCallback);
                        }
                    } else {
                        adapter2.lastPosition = -1;
                    }
                    // The list is redrawn after a start, a stop or a refused start, so the play
                    // buttons match lastPosition.
                    phraseViewHolder.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                int appFlag2 = SpeakAndTranslateApp.DEFAULT_FLAG;
                // Same flow as the translated branch but with the source language and text,
                // sourcePhraseAudioFileName copied into tempPhraseAudioPath, and playingState in
                // place of lastPlayingState.
                if (phraseViewHolder.adapter.player != null ? phraseViewHolder.adapter.player.anyEngineAccepts(phraseViewHolder.phrase.sourceLang) : false) {
                    PhraseListAdapter adapter4 = phraseViewHolder.adapter;
                    if (adapter4.lastPosition != -1) {
                        adapter4.stopPlayback();
                    }
                    PhraseListAdapter adapter5 = phraseViewHolder.adapter;
                    int i4 = adapter5.lastPosition;
                    if (i4 != i2) {
                        boolean networkConnected2 = ActivityRegistry.isNetworkConnected(adapter5.context);
                        boolean z3 = true;
                        // Same rule as above: without a network, a download in progress or the TTS
                        // engine flag, only the download dialog is offered and nothing plays.
                        if (networkConnected2 || SelleRiaActivity.isDownloadInProgress || TextToSpeechEngine.enabled) {
                        } else {
                            if (phraseViewHolder.adapter.activity != null) {
                                DownloadTtsDialog.newInstance().show(phraseViewHolder.adapter.activity.getSupportFragmentManager(), "DownloadGoogleTTSFragmentDialog");
                            }
                            z3 = false;
                        }
                        if (z3) {
                            phraseViewHolder.adapter.pendingText = phraseViewHolder.phrase.sourceLang;
                            phraseViewHolder.adapter.lastPosition = i2;
                            phraseViewHolder.phrase.playingStatus = PhraseDefClass$PlayingPhraseStatus.SOURCE_PHRASE;
                            PhraseItem obj4 = phraseViewHolder.phrase;
                            PhraseDefClass$PhrasePlayingState r33 = PhraseDefClass$PhrasePlayingState.INIT_STATE;
                            obj4.playingState = r33;
                            if (r33 != PhraseDefClass$PhrasePlayingState.IDLE_STATE && r33 != PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                                phraseViewHolder.phrase.isSourcePlaying = true;
                            }
                            SelleRiaActivity.isInitializing = true;
                            if (phraseViewHolder.phrase.sourcePhraseAudioFileName != null && !phraseViewHolder.phrase.sourcePhraseAudioFileName.equals("")) {
                                if (new java.io.File(phraseViewHolder.phrase.sourcePhraseAudioFileName).exists()) {
                                    if (new java.io.File(phraseViewHolder.phrase.sourcePhraseAudioFileName).length() > 0) {
                                        if (phraseViewHolder.phrase.tempPhraseAudioPath != null && !phraseViewHolder.phrase.tempPhraseAudioPath.equals("")) {
                                            try {
                                                ActivityRegistry.copyFile(phraseViewHolder.phrase.sourcePhraseAudioFileName, phraseViewHolder.phrase.tempPhraseAudioPath);
                                            } catch (Exception unused2) {
                                            }
                                        }
                                    }
                                }
                            }
                            boolean z4 = phraseViewHolder.phrase.tempPhraseAudioPath != null && !phraseViewHolder.phrase.tempPhraseAudioPath.equals("") && new File(phraseViewHolder.phrase.tempPhraseAudioPath).exists() && new File(phraseViewHolder.phrase.tempPhraseAudioPath).length() > 0;
                            if (z4) {
                                PhraseItem obj5 = phraseViewHolder.phrase;
                                PhraseDefClass$PhrasePlayingState r34 = PhraseDefClass$PhrasePlayingState.PLAYING_STATE;
                                obj5.playingState = r34;
                                if (r34 != PhraseDefClass$PhrasePlayingState.IDLE_STATE && r34 != PhraseDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
                                    phraseViewHolder.phrase.isSourcePlaying = true;
                                }
                            }
                            PhraseListAdapter adapter6 = phraseViewHolder.adapter;
                            adapter6.selectedIndex = 1;
                            PlaybackController obj6 = adapter6.player;
                            PhraseItem phraseItemState2 = phraseViewHolder.phrase;
                            obj6.speak(phraseItemState2.sourcePhrase, phraseItemState2.sourceLang, phraseViewHolder.phrase.tempPhraseAudioPath, z4, phraseViewHolder.adapter.playerCallback);
                        }
                    } else {
                        // A second tap on the playing row only clears the playing position.
                        adapter5.lastPosition = -1;
                    }
                    phraseViewHolder.adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }

    /**
     * The position comes before the variant in the argument list.
     */
    public PhrasePlayClickListener2(PhraseViewHolder phraseViewHolder, int i, int i2) {
        this.variant = i2;
        this.itemHolder = phraseViewHolder;
        this.position = i;
    }
}
