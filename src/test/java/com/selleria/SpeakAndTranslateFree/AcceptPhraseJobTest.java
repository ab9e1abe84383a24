/*
 * Drives the phrase-confirmation path end to end under Robolectric. Setup stores English to
 * Spanish in mode 222 with PHRASE_ACCEPT on. speakAndConfirm speaks a phrase, expects request 779
 * and builds AcceptPhraseActivity from that intent. answer returns the confirmation screen's
 * result to the main screen. Each test then checks history rows and how many requests reached the
 * test server.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** With PHRASE_ACCEPT on, a recognised phrase waits on AcceptPhraseActivity (request 779). */
@RunWith(RobolectricTestRunner.class)
public class AcceptPhraseJobTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private ActivityController<SelleRiaActivity> main;
    private ShadowActivity.IntentForResult request;

    @Before
    public void englishToSpanishWithConfirmation() {
        // Language 1 is the main one, auto detection is off and every phrase must be confirmed;
        // the settings are committed before any activity starts.
        TestSupport.device().edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putString("MAIN_LANG_STATE_NEW", "lang1").putBoolean("AUTO_DETECT", false)
                .putInt("WORKING_MODE_NEW", 222).putBoolean("PHRASE_ACCEPT", true).commit();
        TestSupport.speechApp("en-GB", "es-ES");
    }

    @After
    public void close() {
        // main is assigned inside speakAndConfirm, so every test must call it before this
        // teardown.
        main.pause().stop().destroy();
    }

    /** Speaks "good morning" on the main screen; returns the confirmation screen it opened, started. */
    private AcceptPhraseActivity speakAndConfirm() throws InterruptedException {
        main = TestSupport.startMain();
        // The network is switched on only after the start, just before speaking.
        TestSupport.network(true);
        SelleRiaActivity activity = main.get();
        TestSupport.tapSpeak(activity);
        TestSupport.say(activity, "good morning");
        // Taking the next started activity consumes it, so the request is read only once.
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(779, request.requestCode);
        // Building from the request's own intent lets the confirmation screen show the recognised
        // text.
        AcceptPhraseActivity confirm = Robolectric.buildActivity(AcceptPhraseActivity.class, request.intent).setup().get();
        assertEquals("good morning", ((TextView) confirm.findViewById(R.id.tvRecognizedSpeech)).getText().toString());
        return confirm;
    }

    /** Hands the confirmation screen's result back to the main screen and waits for a translation it starts. */
    private SelleRiaActivity answer(AcceptPhraseActivity confirm) throws InterruptedException {
        SelleRiaActivity activity = main.get();
        // Feeds the confirmation screen's code and data back as the result of request 779.
        shadowOf(activity).receiveResult(request.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        // Runs the main-thread work the result queued, before the wait for a translation.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitForTranslation(activity);
        return activity;
    }

    @Test
    public void acceptedPhraseIsTranslatedIntoAHistoryRow() throws Exception {
        AcceptPhraseActivity confirm = speakAndConfirm();
        // The row count is taken before answering, so the assertions measure only this phrase.
        int rows = main.get().audioChunks.size();
        confirm.findViewById(R.id.btn_acceptPhrase).performClick();
        SelleRiaActivity activity = answer(confirm);
        assertEquals(rows + 1, activity.audioChunks.size());
        // Index 0 is the newest row.
        assertEquals("bueno mañana", ((PhraseItem) activity.audioChunks.get(0)).destPhrase);
        assertEquals(1, server.requests.size()); // mode 222 translates only: nothing is spoken
    }

    @Test
    public void phraseIsSentOnWhenTheCountdownRunsOut() throws Exception {
        AcceptPhraseActivity confirm = speakAndConfirm();
        int rows = main.get().audioChunks.size();
        // Advancing the clock 16 s lets the countdown finish, so the screen closes by itself with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        SelleRiaActivity activity = answer(confirm);
        assertEquals(rows + 1, activity.audioChunks.size());
    }

    @Test
    public void cancelledPhraseGivesNoRow() throws Exception {
        AcceptPhraseActivity confirm = speakAndConfirm();
        int rows = main.get().audioChunks.size();
        confirm.findViewById(R.id.btn_deniedPhrase).performClick();
        SelleRiaActivity activity = answer(confirm);
        assertEquals(rows, activity.audioChunks.size());
        // Denying also ends the listening session: no recognition task remains and the speak
        // toggle is off.
        assertNull(activity.recognitionTask);
        assertFalse(((ToggleButton) activity.findViewById(R.id.SpeakBtn)).isChecked());
        // A denied phrase sends no request at all.
        assertEquals(0, server.requests.size());
    }
}
