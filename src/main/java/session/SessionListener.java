/*
 * Receives final results from the offline recognizers, indexed by recognizer, in any order and on
 * any thread. Both lists grow to fit the highest index seen. Nothing is chosen until every slot
 * below recognizers.size() holds a final text. The winner is then picked, and one delivery goes to
 * the main looper. The delivered flag makes the first delivery, whether a result or an error, the
 * only one.
 */
package session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selleria.SpeakAndTranslateFree.AudioChunkListener;
import com.selleria.SpeakAndTranslateFree.DispatchRunnable;
import com.selleria.SpeakAndTranslateFree.OfflineLanguageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import recognition.AudioSink;

/**
 * Collects the offline recognizers' results of one session. When every recognizer has its final
 * result, the best one (highest mean word confidence, else the longest text) goes to the activity
 * as a Bundle {RESULT_FINAL_STRING, RESULT_FINAL_LANG} through DispatchRunnable 6; a failure sends
 * an empty Bundle the same way, which restarts listening.
 */
public final class SessionListener implements AudioSink.RecognitionListener {
    public final OfflineLanguageManager manager;
    public ArrayList recognizers = new ArrayList();
    /**
     * Slot i holds recognizer i's trimmed final text; null means it has not answered yet.
     */
    private final ArrayList<String> finals = new ArrayList<>();
    /**
     * Mean word confidence per slot; -1.0 marks a slot with no word list or with JSON that failed
     * to parse.
     */
    private final ArrayList<Double> confidences = new ArrayList<>();
    /**
     * Set by the first deliver call; later results and errors are ignored.
     */
    private boolean delivered = false;

    public SessionListener(OfflineLanguageManager manager, int kind, List recognizers, Object callback) {
        this.manager = manager;
    }

    @Override
    public void onPartialResult(int index, String json) {
    }

    @Override
    public synchronized void onFinalResult(int index, String json) {
        // Pads both lists, so index 2 arriving first leaves slots 0 and 1 null with confidence
        // -1.0.
        while (finals.size() <= index) {
            finals.add(null);
            confidences.add(-1.0);
        }
        finals.set(index, field(json, "text"));
        confidences.set(index, meanConfidence(json));
        // Returns while any expected recognizer is still silent; the last one to answer triggers
        // the choice.
        for (int i = 0; i < recognizers.size(); i++) {
            if (i >= finals.size() || finals.get(i) == null) return;
        }
        // Empty texts are skipped. Higher confidence wins, and a tie goes to the longer text.
        // Example: ["hola" 0.8, "hello" 0.9] gives index 1; ["hi" 0.7, "hello" 0.7] also gives
        // index 1. If every text is empty, best stays -1.
        int best = -1;
        for (int i = 0; i < finals.size(); i++) {
            if (finals.get(i).equals("")) continue;
            if (best < 0 || confidences.get(i) > confidences.get(best)
                    || (confidences.get(i).equals(confidences.get(best)) && finals.get(i).length() > finals.get(best).length())) {
                best = i;
            }
        }
        Bundle bundle = new Bundle();
        if (best >= 0) {
            bundle.putString("RESULT_FINAL_STRING", finals.get(best));
            bundle.putString("RESULT_FINAL_LANG", languageOf(recognizers.get(best)));
        }
        // When no non-empty text exists, null is passed instead of the bundle.
        deliver(best >= 0 ? bundle : null);
    }

    public synchronized void onError(String message) {
        deliver(null);
    }

    /**
     * Posts through a new main-looper Handler, so DispatchRunnable 6 runs on the UI thread after
     * this call returns.
     */
    private void deliver(final Bundle bundle) {
        if (delivered) return;
        delivered = true;
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(6, new AudioChunkListener(manager), bundle));
    }

    /** The language of a recognizer: A listens to primaryLanguage, B to secondaryLanguage. */
    private String languageOf(Object recognizer) {
        // Recognizer B maps to secondaryLanguage only when autoDetect is on, and to
        // fallbackLanguage otherwise; every other object, null included, maps to primaryLanguage.
        if (recognizer != null && recognizer == manager.recognizerB) {
            return manager.autoDetect ? manager.secondaryLanguage : manager.fallbackLanguage;
        }
        return manager.primaryLanguage;
    }

    private static String field(String json, String name) {
        try {
            // A missing field or unparsable JSON gives "", which the choice treats as no result.
            return new JSONObject(json).optString(name, "").trim();
        } catch (JSONException e) {
            return "";
        }
    }

    private static double meanConfidence(String json) {
        try {
            JSONArray words = new JSONObject(json).optJSONArray("result");
            // Example: conf values 0.9 and 0.7 give 0.8; a word without conf counts as 0.
            if (words == null || words.length() == 0) return -1.0;
            double sum = 0;
            for (int i = 0; i < words.length(); i++) sum += words.getJSONObject(i).optDouble("conf", 0);
            return sum / words.length();
        } catch (JSONException e) {
            return -1.0;
        }
    }
}
