/*
 * Background OCR over one bitmap, trying the OCR language codes one at a time. Each attempt builds
 * a fresh analyzer, analyses the frame and wraps the blocks in a RecognitionResult. A non-empty
 * text is sent for language identification, and the worker thread blocks on lock until a listener
 * sets identificationDone. The loop stops at the first attempt that leaves result non-null. The
 * recognizer is held only weakly, and the task gives up once it is gone. onPostExecute reports
 * either the result or an error through the callback.
 */
package ocr;

import android.graphics.Bitmap;
import android.util.SparseArray;

import androidx.appcompat.app.j0;

import billing.SubscriptionQueryListener;

import com.google.android.gms.internal.mlkit_language_id_common.m8_2;
import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;
import com.selleria.SpeakAndTranslateFree.AsyncTaskHost;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class TextRecognitionTask extends AsyncTaskHost {

    public final Bitmap bitmap;

    /**
     * Weak, so a pending task does not keep its TextRecognizer alive; a cleared reference makes
     * every stage return or report nothing.
     */
    public WeakReference recognizerRef = null;

    /**
     * Divisor applied to every coordinate in RecognitionResult; 1.0 leaves the engine's
     * coordinates unchanged.
     */
    public float scale = 1.0f;

    public final ArrayList ocrLanguages;

    public final LanguageIdentifierImpl languageIdentifier = m8_2.t(new m8.a(Float.valueOf(0.5f), null));

    /**
     * Guards identificationDone between this worker and the identification listeners, and
     * serialises onPostExecute with them.
     */
    public final Object lock = new Object();

    /** Set by the identification listeners before they notify lock. */
    public boolean identificationDone = false;

    /**
     * Read after each attempt; the first attempt that leaves it non-null ends the language loop.
     */
    public RecognitionResult result = null;

    public j0 callback = null;

    public TextRecognitionTask(TextRecognizer textRecognizer, Bitmap bitmap, ArrayList arrayList, float f, j0 callback) {
        this.recognizerRef = new WeakReference(textRecognizer);
        this.bitmap = bitmap;
        this.ocrLanguages = arrayList;
        this.scale = f;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] voidParams = (Void[]) params;
        // Stage marker {1, 0, 0}, sent before any analysis; onPostExecute sends {2, 0, 0} on
        // success.
        publishProgress(new Integer[]{1, 0, 0});
        WeakReference weakReference = this.recognizerRef;
        if (weakReference != null && weakReference.get() != null) {
            Iterator it = this.ocrLanguages.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (isCancelled()) {
                    return null;
                }
                MLFrame mLFrameFromBitmap = MLFrame.fromBitmap(this.bitmap);
                // Each language gets its own analyzer in local OCR mode 1 with that code, and the
                // analyzer is stopped after the attempt.
                MLTextAnalyzer mLTextAnalyzerCreate = new MLTextAnalyzer.Factory(((TextRecognizer) this.recognizerRef.get()).context).setLocalOCRMode(1).setLanguage(str).create();
                SparseArray<MLText.Block> sparseArrayAnalyseFrame = mLTextAnalyzerCreate.analyseFrame(mLFrameFromBitmap);
                // Checked again after analysis, so a task cancelled during it returns null without
                // building a result.
                if (isCancelled()) {
                    return null;
                }
                WeakReference weakReference2 = this.recognizerRef;
                if (weakReference2 == null || weakReference2.get() == null) {
                    return null;
                }
                // The language label is the requestedLanguages entry at the position of this code
                // in ocrLanguages; for a repeated code, indexOf gives its first position.
                RecognitionResult recognitionResult = new RecognitionResult(sparseArrayAnalyseFrame, this.scale, (String) ((TextRecognizer) this.recognizerRef.get()).requestedLanguages.get(this.ocrLanguages.indexOf(str)));
                // Empty text skips identification and the wait, so the loop moves on to the next
                // code.
                if (recognitionResult.text != null && !recognitionResult.text.equals("")) {
                    Task pendingTask = this.languageIdentifier.b(recognitionResult.text);
                    LanguageCodeMapper languageCodeMapper = new LanguageCodeMapper(this, str, recognitionResult);
                    // The success listener runs on the main thread, while this worker thread waits
                    // below for a listener to signal.
                    pendingTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, languageCodeMapper);
                    pendingTask.addOnFailureListener(new SubscriptionQueryListener(this));
                    // Wait until a language identification listener releases the lock
                    synchronized (this.lock) {
                        try {
                            // Returns once a listener has set identificationDone, also when it
                            // did so before this point.
                            while (!this.identificationDone) {
                                this.lock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Reset so the wait for the next language blocks until its own
                        // identification finishes. An interrupt also ends the wait, after which
                        // the flag is reset and the loop goes on.
                        this.identificationDone = false;
                    }
                }
                try {
                    // An IOException while stopping the analyzer is ignored and does not end the
                    // loop.
                    mLTextAnalyzerCreate.stop();
                } catch (IOException unused) {
                }
                if (this.result != null) {
                    return this.result;
                }
            }
            // After every code has been tried this is still null if no attempt stored a result.
            return this.result;
        }
        // Reached when the recognizer has already been collected.
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        RecognitionResult recognitionResult = (RecognitionResult) obj;
        // A cancelled task reports nothing, neither result nor error.
        if (isCancelled()) {
            return;
        }
        synchronized (this.lock) {
            WeakReference weakReference = this.recognizerRef;
            if (weakReference != null && weakReference.get() != null) {
                // A null result and a result with no blocks both take the error path; blocks is
                // never null because RecognitionResult always creates it.
                if (recognitionResult != null && recognitionResult.blocks.size() > 0) {
                    if (this.callback != null) {
                        ((RecognizerBase) this.callback.b).onProgress(new Integer[]{2, 0, 0});
                        this.callback.b(recognitionResult);
                    }
                } else if (this.callback != null) {
                    // The error depends on how many codes were tried: two or more gives the
                    // no-text error, and exactly one gives the one-language error.
                    if (this.ocrLanguages.size() >= 2) {
                        ((RecognizerBase) this.callback.b).onError(new Exception("HUAWEI_NO_TEXT_FOUND_EXCEPTION"));
                    } else {
                        ((RecognizerBase) this.callback.b).onError(new Exception("HUAWEI_NO_ONELANG_DETECT_EXCEPTION"));
                    }
                }
            }
        }
    }

    @Override
    public final void onProgressUpdate(Object[] objArr) {
        Integer[] numArr = (Integer[]) objArr;
        WeakReference weakReference = this.recognizerRef;
        // Progress is dropped when the recognizer is gone or no callback was given.
        if (weakReference != null && weakReference.get() != null && this.callback != null) {
            ((RecognizerBase) this.callback.b).onProgress(numArr);
        }
    }
}
