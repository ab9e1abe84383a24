/*
 * The handler runs on the main looper, so a phrase posted from any thread is translated from the
 * UI thread. handleMessage checks the message and picks the direction from the phrase's language.
 * It then replaces the activity's tracked task with a new TranslateResultTask on the thread pool.
 */
package androidx.appcompat.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selleria.SpeakAndTranslateFree.AsyncTaskDonovRelease$Status;
import com.selleria.SpeakAndTranslateFree.AsyncTaskHost;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;
import com.selleria.SpeakAndTranslateFree.TranslateResultTask;

/**
 * The main activity's message handler. Message 1 carries a recognised phrase in its data
 * ("RESULT_STRING", "RESULT_LANG"), sent by SelleRiaActivity.openAcceptPhrase or, after the
 * confirmation screen, by onActivityResult; the phrase is translated from its language into the
 * other language of the pair, and TranslateResultTask shows, stores and speaks the result.
 */
public class k_2 extends Handler {
    public final SelleRiaActivity activity;

    public k_2(SelleRiaActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        // msg.obj can name another activity instance; otherwise the one given at construction is
        // used.
        SelleRiaActivity target = msg.obj instanceof SelleRiaActivity ? (SelleRiaActivity) msg.obj : this.activity;
        Bundle data = msg.getData();
        if (target == null || target.isFinishing() || data == null) {
            return;
        }
        String phrase = data.getString("RESULT_STRING");
        String lang = data.getString("RESULT_LANG");
        // An empty or missing phrase starts no task and leaves currentText untouched.
        if (phrase == null || phrase.equals("")) {
            return;
        }
        String sourceLang;
        String targetLang;
        // With language1Code en and language2Code de: RESULT_LANG de translates de to en, en
        // translates en to de, a missing or empty value translates en to de, and a third language
        // such as fr translates fr to de.
        if (lang != null && lang.equals(SelleRiaActivity.language2Code)) {
            sourceLang = SelleRiaActivity.language2Code;
            targetLang = SelleRiaActivity.language1Code;
        } else {
            sourceLang = (lang == null || lang.equals("")) ? SelleRiaActivity.language1Code : lang;
            targetLang = SelleRiaActivity.language2Code;
        }
        target.currentText = phrase;
        AsyncTaskHost running = target.recognitionTask;
        // At most one translation is tracked; a running one is replaced.
        if (running != null && running.getStatus() == AsyncTaskDonovRelease$Status.RUNNING) {
            running.cancel(true);
        }
        target.recognitionTask = new TranslateResultTask(target);
        target.recognitionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{phrase, sourceLang, targetLang, "NO"});
    }
}
