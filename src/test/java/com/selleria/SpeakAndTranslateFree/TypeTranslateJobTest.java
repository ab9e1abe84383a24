/*
 * Checks the typed-text translation flow on the main screen. An online translation through the
 * local server adds a history row and leaves the offline counter alone. An offline one with both
 * local models downloaded uses those models and lowers the counter. An empty field starts nothing,
 * and a downed server shows the error toast. The @Before sets Spanish to English, the offline test
 * overrides the pair before starting, and every test calls start once, which the @After relies on
 * to destroy the screen.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.languages.TranslateManager;

/** Type a phrase, tap translate; online over the server stand-in, offline over the Huawei translator. */
@RunWith(RobolectricTestRunner.class)
public class TypeTranslateJobTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private SharedPreferences prefs;
    private ActivityController<SelleRiaActivity> main;

    @Before
    public void spanishToEnglish() {
        prefs = TestSupport.device();
        prefs.edit().putString("LANGUAGE1", "es-ES").putString("LANGUAGE2", "en-GB")
                .putString("MAIN_LANG_STATE_NEW", "lang1").commit();
    }

    @After
    public void close() {
        // main is set only by start, so every test must call start or this line fails.
        main.pause().stop().destroy();
    }

    /** The main screen with the network up or down. */
    private SelleRiaActivity start(boolean online) throws InterruptedException {
        main = TestSupport.startMain();
        // Replaces whatever the first network check reported with the state the test needs.
        TestSupport.network(online);
        return main.get();
    }

    private static int historyRows(SelleRiaActivity activity) {
        // The item count of the history list's adapter; tests compare it before and after to count
        // the new rows.
        return ((RecyclerView) activity.findViewById(R.id.listDestLangDialog)).getAdapter().getItemCount();
    }

    @Test
    public void onlineTranslationBecomesAHistoryRowAndLeavesTheOfflineCounter() throws Exception {
        SelleRiaActivity activity = start(true);
        int rows = historyRows(activity);
        TestSupport.translate(activity, "hola amigo");
        // The test expects the newest phrase at index 0.
        PhraseItem row = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("hola amigo", row.sourcePhrase);
        assertEquals("hello friend", row.destPhrase);
        assertEquals("en-GB", row.destLang);
        assertEquals(rows + 1, historyRows(activity));
        // Unpaid, the server is Microsoft's (loadPurchaseState), asked first by translateWithFallback.
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/microsoft/Translate?"));
        // 25 is both the default and the expected value: an online translation leaves the counter
        // unwritten or at its starting 25.
        assertEquals(25, prefs.getInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25));
        assertNull(ShadowToast.getLatestToast());
    }

    /** No network, both Huawei translation models downloaded: the local translator is used and counted. */
    @Test
    public void offlineTranslationUsesTheLocalModelsAndCountsDown() throws Exception {
        prefs.edit().putString("LANGUAGE1", "fr-FR").putString("LANGUAGE2", "de-DE").commit();
        SelleRiaActivity activity = start(false);
        // Marks both language models as downloaded so that the offline path has them; the idle
        // that follows runs the posted completion.
        TranslateManager.downloadModel("fr-FR", activity.getString(R.string.huawei_api_key));
        TranslateManager.downloadModel("de-DE", activity.getString(R.string.huawei_api_key));
        shadowOf(Looper.getMainLooper()).idle();
        int rows = historyRows(activity);
        TestSupport.translate(activity, "merci ami");
        PhraseItem row = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("danke freund", row.destPhrase);
        assertEquals(rows + 1, historyRows(activity));
        // From a fresh 25, one offline translation takes the count to 24, both stored and shown on
        // screen.
        assertEquals(24, prefs.getInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25));
        assertEquals("24", ((TextView) activity.findViewById(R.id.offlineTranslationUsageTv)).getText().toString());
        // An empty request list shows that nothing went online.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void clearedFieldTranslatesNothing() throws Exception {
        SelleRiaActivity activity = start(true);
        int rows = historyRows(activity);
        ((EditText) activity.findViewById(R.id.SpeakTextFieldEdit)).setText("hola");
        activity.findViewById(R.id.clear_text_btn).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.SpeakTextFieldEdit)).getText().toString());
        activity.findViewById(R.id.translate_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No task was created for the empty text.
        assertNull(activity.recognitionTask);
        assertEquals(rows, historyRows(activity));
    }

    @Test
    public void unreachableServerShowsTheTranslateErrorToast() throws Exception {
        // Stopped before the screen starts, so every translation request fails.
        server.stop();
        SelleRiaActivity activity = start(true);
        int rows = historyRows(activity);
        TestSupport.translate(activity, "hola");
        assertEquals(rows, historyRows(activity));
        assertEquals(activity.getString(R.string.translateError), ShadowToast.getTextOfLatestToast());
    }
}
