/*
 * Translates the recognized text blocks of a photo on a background task, shows progress as a
 * percentage of translated lines, and at the end either shows an error or writes the joined
 * translation back into the activity's static translatedContent and draws it over the photo. The
 * TranslateManager path starts one block at a time with a BlockTranslationCallback and blocks on
 * lock between blocks. The ActivityRegistry path translates each block inline and publishes
 * progress. onPreExecute and onPostExecute pair a screen-orientation call with an auto-orientation
 * call on the same activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.languages.LanguageItem;
import app.languages.TranslateManager;
import evtaVio.GraphicOverlay;
import evtaVio.TranslatedBlockOverlay;
import evtaVio.TranslatedTextContent;

/**
 * Translates every text block of a photo, either through TranslateManager one block at a time or
 * synchronously through ActivityRegistry. The Boolean result is true on failure.
 */
public final class PhotoTranslateTask extends AsyncTaskHost {
    /**
     * Held weakly so a running task does not keep the activity reachable; every UI step reaches it
     * through get().
     */
    public WeakReference<PhotoTranslateActivity> activityRef = null;
    public String sourceLang;
    public String destLang;
    /**
     * translatedLines counts lines finished on the ActivityRegistry path; totalLines is the line
     * count of all blocks, summed in the constructor, and their ratio drives the percentage.
     */
    public int translatedLines = 0;
    public int totalLines = 0;
    /**
     * failed becomes the result of doInBackground unless cancellation or a stop request overrides
     * it.
     */
    public boolean failed = false;
    /**
     * Holds the block translations joined by newlines; onPostExecute stores and displays it.
     */
    public String resultText = null;
    /**
     * After starting each TranslateManager block, doInBackground waits on this lock until
     * blockDone is set. Whoever completes the block has to set it and notify, or the worker stays
     * blocked.
     */
    public final Object lock = new Object();
    /**
     * blockDone is reset to false after each wait, so one completion signal releases exactly one
     * block. stopRequested ends a wait only if lock is also notified after it is set.
     */
    public boolean blockDone = false;
    public boolean stopRequested = false;

    public PhotoTranslateTask(PhotoTranslateActivity photoTranslateActivity) {
        this.activityRef = new WeakReference<>(photoTranslateActivity);
        // If translatedContent is null at construction, totalLines stays 0.
        if (PhotoTranslateActivity.translatedContent != null) {
            Iterator<TranslatedTextContent.TranslatedBlock> it = PhotoTranslateActivity.translatedContent.getTranslatedBlocks().iterator();
            while (it.hasNext()) {
                this.totalLines += it.next().getTranslatedLines().size();
            }
        }
    }

    @Override // com.selleria.SpeakAndTranslateFree.AsyncTaskHost
    public final Object doInBackground(Object[] _tcs) {
        // Only the first element of the argument array is used.
        TranslatedTextContent _tc = ((TranslatedTextContent[]) _tcs)[0];
        this.sourceLang = _tc.getSourceLang();
        this.destLang = _tc.getDestLang();
        this.resultText = "";

        if (this.activityRef == null) {
            this.failed = true;
        } else {
            boolean _isTargetLangAvailable = false;

            // The TranslateManager path is chosen when offline mode is on, or when neither
            // online-only nor offline mode is set and both languages pass isSupported with their
            // mapped codes present in getLanguages(false). A null language list makes both
            // languages unavailable.
            if (this.activityRef.get().onlineTranslationOnly) {
                _isTargetLangAvailable = false;
            } else if (SelleRiaActivity.isOfflineModeEnabled) {
                _isTargetLangAvailable = false;
            } else {
                String _srcLN = TranslateManager.mapLanguage(this.sourceLang);
                String _dstLN = TranslateManager.mapLanguage(this.destLang);
                ArrayList<LanguageItem> _availableLanguages = TranslateManager.getLanguages(false);
                boolean _isSrcLangAvailable = false;
                boolean _isDstLangAvailable = false;
                if (_availableLanguages != null) {
                    for (LanguageItem languageItem : _availableLanguages) {
                        if (TranslateManager.isSupported(this.sourceLang) && languageItem.code.equals(_srcLN)) {
                            _isSrcLangAvailable = true;
                        }
                        if (TranslateManager.isSupported(this.destLang) && languageItem.code.equals(_dstLN)) {
                            _isDstLangAvailable = true;
                        }
                    }
                }
                _isTargetLangAvailable = _isSrcLangAvailable && _isDstLangAvailable;
            }

            if (SelleRiaActivity.isOfflineModeEnabled || _isTargetLangAvailable) {
                // Without a TranslateManager instance the task fails before any block is started.
                if (TranslateManager.instance == null) {
                    this.failed = true;
                    return true;
                } else {
                    for (TranslatedTextContent.TranslatedBlock _tb : _tc.getTranslatedBlocks()) {
                        TranslateManager.translate(_tb.getText(), this.sourceLang, this.destLang, new BlockTranslationCallback(this, _tb));

                        // A set failed flag ends the loop without waiting; execution falls through
                        // to the join below, and the final return still reports the failure.
                        if (this.failed) {
                            break;
                        }

                        // An interrupt ends the wait without a completion, yet blockDone is still
                        // reset and the loop moves on to the next block.
                        synchronized (this.lock) {
                            try {
                                // A block completed before this point has already set blockDone.
                                while (!this.blockDone && !this.stopRequested) {
                                    this.lock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            this.blockDone = false;
                        }

                        if (isCancelled() || this.stopRequested) {
                            this.failed = true;
                            return true;
                        }
                    }

                    if (isCancelled() || this.stopRequested) {
                        this.failed = true;
                        return true;
                    } else {
                        // Joins the translated text each block now holds, with a newline between
                        // blocks but none after the last, so blocks translated to "Hola" and
                        // "Adiós" give "Hola\nAdiós".
                        this.resultText = "";

                        for (int i = 0; i < _tc.getTranslatedBlocks().size(); i++) {
                            TranslatedTextContent.TranslatedBaseTextElement _tb = _tc.getTranslatedBlocks().get(i);
                            this.resultText += _tb.getTranslatedText();

                            if (i < _tc.getTranslatedBlocks().size() - 1) {
                                this.resultText += "\n";
                            }
                        }
                    }
                }
            } else {
                try {
                    if (isCancelled() || this.stopRequested) {
                        this.failed = true;
                        return true;
                    } else {
                        this.resultText = "";

                        // Each block is translated and stored on the block, the counter grows by
                        // that block's line count and is published, and the text is appended under
                        // the same newline rule.
                        for (int i = 0; i < _tc.getTranslatedBlocks().size(); ++i) {
                            TranslatedTextContent.TranslatedBlock _tb = _tc.getTranslatedBlocks().get(i);
                            if (!isCancelled() && !this.stopRequested) {
                                String _tt = "";

                                // The Microsoft server uses translateWithFallback with the
                                // activity's analytics; any other server uses translateText.
                                if (SelleRiaActivity.translateServer == SelleRiaActivity.TranslateServer.MICROSOFT) {
                                    _tt = ActivityRegistry.translateWithFallback(_tb.getText(), this.sourceLang, this.destLang, this.activityRef.get().analytics);
                                } else {
                                    FirebaseAnalytics analytics = this.activityRef.get().analytics;
                                    _tt = ActivityRegistry.translateText(_tb.getText(), this.sourceLang, this.destLang);
                                }

                                _tb.setTranslatedText(_tt);

                                this.translatedLines += _tb.getTranslatedLines().size();
                                this.publishProgress(new Integer[]{this.translatedLines});
                                this.resultText += _tt;

                                if (i < _tc.getTranslatedBlocks().size() - 1) {
                                    this.resultText += "\n";
                                }
                            } else {
                                this.failed = true;
                                return true;
                            }
                        }
                    }
                } catch (Exception ssboe) {
                    // Any exception stops the remaining blocks and marks failure; text collected
                    // so far stays in resultText.
                    this.failed = true;
                }
            }

            // Cancellation or a stop request always yields true, whatever failed says.
            if (isCancelled() || this.stopRequested) {
                this.failed = true;
                return true;
            } else {
                return this.failed;
            }
        }

        // Reached only when activityRef is null.
        return true;
    }

    /**
     * Orientation is restored first. The UI is updated only when the task was neither cancelled
     * nor stopped and translatedContent still exists, while processingTask is cleared whenever the
     * activity is still alive.
     */
    @Override // com.selleria.SpeakAndTranslateFree.AsyncTaskHost
    public final void onPostExecute(Object obj) {
        boolean failed = ((Boolean) obj);

        if (this.activityRef != null) {
            ActivityRegistry.applyAutoOrientation(this.activityRef.get());
        }

        if (!isCancelled() && !this.stopRequested && this.activityRef != null && PhotoTranslateActivity.translatedContent != null) {
            if (this.activityRef.get() != null) {
                if (this.activityRef.get().processingFrame != null) {
                    this.activityRef.get().processingFrame.setVisibility(View.GONE);
                }

                if (failed) {
                    if (this.activityRef.get().errorTv != null) {
                        this.activityRef.get().errorTv.setVisibility(View.VISIBLE);
                        this.activityRef.get().errorTv.bringToFront();
                        this.activityRef.get().errorTv.setText(R.string.photo_text_translate_error);
                    }
                } else {
                    // On success resultText and the overlay's image size are written into
                    // translatedContent before postprocessingTranslatedBlocks runs, and a
                    // TranslatedBlockOverlay over that content is then added to the overlay.
                    this.activityRef.get().translationDetailsLayout.setVisibility(View.GONE);
                    this.activityRef.get().translateResultLayout.setVisibility(View.VISIBLE);
                    this.activityRef.get().photoHintBtn.setVisibility(View.VISIBLE);
                    this.activityRef.get().photoHintBtn.setText(this.activityRef.get().getResources().getString(R.string.photoLayerBtnHint2));

                    String _text = this.resultText;
                    PhotoTranslateActivity.translatedContent.setText(this.resultText);
                    PhotoTranslateActivity.translatedContent.setImageWidth(this.activityRef.get().graphicOverlay.getImageWidth());
                    PhotoTranslateActivity.translatedContent.setImageHeight(this.activityRef.get().graphicOverlay.getImageHeight());
                    PhotoTranslateActivity.translatedContent.postprocessingTranslatedBlocks();
                    this.activityRef.get().destLangTvPhrase.setText(_text);
                    GraphicOverlay overlay = this.activityRef.get().graphicOverlay;
                    TranslatedBlockOverlay blockOverlay = new TranslatedBlockOverlay(this.activityRef.get().graphicOverlay, PhotoTranslateActivity.translatedContent);
                    // The overlay's graphics list is changed only under its own lock, and
                    // postInvalidate then requests a redraw.
                    synchronized (overlay.lock) {
                        overlay.graphics.add(blockOverlay);
                    }
                    this.activityRef.get().graphicOverlay.postInvalidate();
                    this.activityRef.get().translateResultLayout.bringToFront();
                }

                this.activityRef.get().processingTask = null;
            }
        } else if (this.activityRef != null && this.activityRef.get() != null) {
            this.activityRef.get().processingTask = null;
        }
    }

    /**
     * Resets the counter and the label to 0% before any progress can be published.
     */
    @Override // com.selleria.SpeakAndTranslateFree.AsyncTaskHost
    public final void onPreExecute() {
        ActivityRegistry.applyScreenOrientation(this.activityRef.get());
        this.translatedLines = 0;
        this.activityRef.get().processingPercentTv.setText("0%");
    }

    @Override // com.selleria.SpeakAndTranslateFree.AsyncTaskHost
    public final void onProgressUpdate(Object[] objArr) {
        Integer[] numArr = (Integer[]) objArr;

        if (!isCancelled() && !this.stopRequested) {
            // The percentage is truncated: 3 of 8 lines gives 37.5 and shows 37%.
            int percent = (int) (((double) numArr[0] / this.totalLines) * 100D);

            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().processingPercentTv.setText(String.format("%d", percent) + "%");
            }
        }
    }

    @Override // com.selleria.SpeakAndTranslateFree.AsyncTaskHost
    public final void onCancelled() {
        super.onCancelled();
    }
}
