/*
 * Runs one of three actions on the FavoriteAdapter held in the owner's target field, chosen by
 * mode: 0 resets playback, 1 starts speaking the phrase at the adapter's playingPosition, and any
 * other value handles a TTS failure. The speaking path picks the translated or the source phrase
 * from the item's playingStatus and hands the text, language and audio file name to the adapter's
 * player together with the adapter's playerCallback. The error path reads the error state of the
 * player's current engine. It then shows a long toast or an offline-download dialog, and resets
 * playback unless the dialog was shown. Every path casts target.target to FavoriteAdapter, so the
 * owner must wrap one or run() throws ClassCastException.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import util.EventBundleFactory;

public final class ActionRunnable
 implements java.lang.Runnable {
        public final int mode;
        /**
         * The wrapper whose target field holds the FavoriteAdapter that every branch acts on.
         */
        public final AudioCallbackAdapter owner;

        public ActionRunnable(AudioCallbackAdapter owner, int mode) {
            this.mode = mode;
            this.owner = owner;
        }

        @Override
        public final void run() {
            int mode = this.mode;
            AudioCallbackAdapter target = this.owner;

            switch (mode) {
                case 0:
                    FavoriteAdapter.resetPlayback((FavoriteAdapter) target.target);
                    return;
                case 1: {
                    ArrayList v = ((FavoriteAdapter) target.target).items;
                    // A null or empty items list makes mode 1 do nothing: no phrase is spoken and
                    // no item is refreshed.
                    if (v != null && v.size() > 0) {
                        FavoriteAdapter adapter = (FavoriteAdapter) target.target;
                        int selected = adapter.playingPosition;
                        // An out-of-range playingPosition plays nothing and refreshes no item.
                        if (selected >= 0 && selected < adapter.items.size()) {
                            int handle = adapter.playingPosition;
                            FavoriteItemState item = (FavoriteItemState) adapter.items.get(handle);
                            FavoriteListDefClass$PlayingPhraseStatus playingPhraseStatus = item.playingStatus;
                            FavoriteListDefClass$PlayingPhraseStatus destPhraseStatus =
                                    FavoriteListDefClass$PlayingPhraseStatus.TRANSLATED_PHRASE;
                            FavoriteListInfClassV2 info = item.info;
                            // A translated phrase sets the item's current state and a source
                            // phrase its pending state. An item with any other playingStatus is
                            // not spoken but is still refreshed below.
                            if (playingPhraseStatus == destPhraseStatus) {
                                item.setCurrentState(
                                        FavoriteListDefClass$PhrasePlayingState.PLAYING_STATE);
                                String destPhrase = info.destPhrase;
                                String destLang = info.destLang;
                                String audioFileFullName = info.audioFileFullName;
                                adapter.player.speak(destPhrase, destLang, audioFileFullName, true, adapter.playerCallback);

                            } else if (playingPhraseStatus == FavoriteListDefClass$PlayingPhraseStatus.SOURCE_PHRASE) {
                                item.setPendingState(FavoriteListDefClass$PhrasePlayingState.PLAYING_STATE);
                                String sourcePhrase = info.sourcePhrase;
                                String sourceLang = info.sourceLang;
                                String audioFileFullName = info.audioSourcePhraseFileFullName;
                                adapter.player.speak(sourcePhrase, sourceLang, audioFileFullName, true, adapter.playerCallback);
                            }
                            // Runs after either speak call, so the row is rebound with the state
                            // that was just set.
                            adapter.notifyItemChanged(adapter.playingPosition);
                        }
                    }
                    return;
                }
                default: {
                    // The analytics event is logged only while SelleRiaActivity.appInstance is
                    // set; the toast or dialog and the reset below run either way.
                    if (SelleRiaActivity.appInstance != null) {
                        Bundle bundle = EventBundleFactory.createBundle("fb_market_type_field", "GOOGLE");
                        ((FavoriteAdapter) target.target).analytics.logEvent("EVENT_TTS_AUDIO_GET_ERROR", bundle);
                    }

                    androidx.recyclerview.widget.RecyclerView.Adapter adapterRef = target.target;
                    BaseTtsEngine engine = ((FavoriteAdapter) adapterRef).player.currentEngine;
                    TextToSpeechAbstracEngine$ErrorState state;
                    // With no current engine the state counts as NORMAL_WORKING. That matches none
                    // of the named branches, so the generic error toast is shown and playback is
                    // reset.
                    if (engine == null) {
                        state = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
                    } else {
                        state = engine.errorState;
                    }

                    TextToSpeechAbstracEngine$ErrorState fetchError = TextToSpeechAbstracEngine$ErrorState.FILE_NOT_FOUND_ERROR;
                    // Cleared only when the download dialog is shown; every other outcome ends
                    // with resetPlayback.
                    boolean allow = true;

                   // The duration value 1 equals Toast.LENGTH_LONG, here and in each branch below.
                   if (state == fetchError) {
                    Context errUsbNotFoundCtx = ((FavoriteAdapter) adapterRef).context;
                    String errUsbNotFoundMsg = errUsbNotFoundCtx.getResources().getString(R.string.errorDisconnectUSB);
                    Toast.makeText(errUsbNotFoundCtx, errUsbNotFoundMsg, 1).show();

                } else if (state == TextToSpeechAbstracEngine$ErrorState.CONNECTING_ERROR) {
                    Context errTtsServiceCtx = ((FavoriteAdapter) adapterRef).context;
                    String errTtsServiceMsg = errTtsServiceCtx.getResources().getString(R.string.errorResultNetworkError);
                    Toast.makeText(errTtsServiceCtx, errTtsServiceMsg, 1).show();

                } else if (state == TextToSpeechAbstracEngine$ErrorState.NO_PACKAGE_INSTALLED) {
                    FavoriteAdapter langErrAdapter = (FavoriteAdapter) adapterRef;
                    // playingLang must be non-null here. With no code or no activity, this
                    // branch shows no toast and playback is reset.
                    if (!langErrAdapter.playingLang.equals("")) {
                        AppCompatActivity uiActivity = langErrAdapter.activity;
                        if (uiActivity != null) {
                            // The dialog gets the playing language as lang1Code, and
                            // setCancelable(false) keeps it from closing on back press or an
                            // outside touch.
                            OfflineDownloadDialog dialog = OfflineDownloadDialog.newInstance(uiActivity, 4);
                            dialog.lang1Code = langErrAdapter.playingLang;
                            dialog.lang1SizeMb = -1L;
                            dialog.setCancelable(false);
                            dialog.resultListener = new ActivityCallback(this, 4);
                            dialog.show(langErrAdapter.activity.getSupportFragmentManager(), "OfflineDownloadFragmentDialog");
                            allow = false;
                        }
                    }
                } else if (state == TextToSpeechAbstracEngine$ErrorState.ENGINE_UNSTABLE) {
                    Context unstableEngineCtx = ((FavoriteAdapter) adapterRef).context;
                    String unstableEngineMsg = unstableEngineCtx.getResources().getString(R.string.errorTTSEngineUnavailable);
                    Toast.makeText(unstableEngineCtx, unstableEngineMsg, 1).show();
                } else {
                    Context genericErrCtx = ((FavoriteAdapter) adapterRef).context;
                    String genericErrMsg = genericErrCtx.getResources().getString(R.string.error);
                    Toast.makeText(genericErrCtx, genericErrMsg, 1).show();
                }

                if (allow) {
                    FavoriteAdapter.resetPlayback((FavoriteAdapter) adapterRef);
                }
                return;
                }
        }
            }
}
