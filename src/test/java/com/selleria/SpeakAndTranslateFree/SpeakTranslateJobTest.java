package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import translationserver.TranslationServer;

/** J1 (issue 11): tap speak, say a phrase; it is translated, listed first in the history and spoken. */
@RunWith(RobolectricTestRunner.class)
public class SpeakTranslateJobTest {

    private SharedPreferences prefs;
    private final TranslationServer server = new TranslationServer();
    private ActivityController<SelleRiaActivity> main;

    @Before
    public void device() throws Exception {
        prefs = TestSupport.device();
        prefs.edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putString("MAIN_LANG_STATE_NEW", "lang1").putBoolean("AUTO_DETECT", false)
                .putInt("WORKING_MODE_NEW", 333).commit();
        TestSupport.speechApp("en-GB", "es-ES");
        ShadowMediaPlayer.setMediaInfoProvider(audio -> new ShadowMediaPlayer.MediaInfo(300, 0));
        server.start(8089);
    }

    @After
    public void close() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    private SelleRiaActivity start() throws InterruptedException {
        main = TestSupport.startMain();
        TestSupport.network(true);
        return main.get();
    }

    /** Taps the speak toggle and lets the recogniser start (400 ms later). */
    private static void tapSpeak(SelleRiaActivity activity) {
        activity.findViewById(R.id.SpeakBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits until the translation has been spoken (the translate_tts audio played to its end). */
    private void waitSpoken(SelleRiaActivity activity, int ttsRequests) throws InterruptedException {
        TestSupport.waitUntil(() -> server.requests.stream().filter(r -> r.startsWith("/translate_tts?")).count() >= ttsRequests);
        for (int i = 0; i < 40 && activity.isTtsPending; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(activity.isTtsPending);
    }

    private static long savedRows() {
        return DatabaseUtils.queryNumEntries(SelleRiaActivity.adRequestHelper.getReadableDatabase(), "localHistoryListTable");
    }

    @Test
    public void twoPhrasesInSpeakAndListenModeAreTranslatedListedSavedAndSpoken() throws Exception {
        SelleRiaActivity activity = start();
        int rows = activity.audioChunks.size();
        long saved = savedRows();
        tapSpeak(activity);
        assertEquals("en-GB", shadowOf(activity.speechRecognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        TestSupport.say(activity, "good morning");
        waitSpoken(activity, 1);
        assertFalse(((ToggleButton) activity.findViewById(R.id.SpeakBtn)).isChecked());
        tapSpeak(activity);
        TestSupport.say(activity, "where is the station");
        waitSpoken(activity, 2);

        assertEquals(rows + 2, activity.audioChunks.size());
        assertEquals(saved + 2, savedRows());
        PhraseItem last = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("where is the station", last.sourcePhrase);
        assertEquals("en-GB", last.sourceLang);
        assertEquals("dónde es el estación", last.destPhrase);
        assertEquals("es-ES", last.destLang);
        assertEquals("bueno mañana", ((PhraseItem) activity.audioChunks.get(1)).destPhrase);
        String spoken = server.requests.get(server.requests.size() - 1);
        assertTrue(spoken, spoken.contains("q=d%C3%B3nde+es+el+estaci%C3%B3n&tl=es-ES"));
    }

    @Test
    public void dialogueModeListensNextInTheOtherLanguageAndAnswersInTheFirst() throws Exception {
        prefs.edit().putInt("WORKING_MODE_NEW", 111).commit();
        SelleRiaActivity activity = start();
        tapSpeak(activity);
        TestSupport.say(activity, "good morning");
        waitSpoken(activity, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("es-ES", shadowOf(activity.speechRecognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        TestSupport.say(activity, "agua por favor");
        waitSpoken(activity, 2);
        PhraseItem answer = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("es-ES", answer.sourceLang);
        assertEquals("en-GB", answer.destLang);
        assertTrue(server.requests.get(server.requests.size() - 1).contains("&tl=en-GB"));
    }

    @Test
    public void sameLanguageOnBothSidesIsRefusedWithItsMessage() throws Exception {
        prefs.edit().putString("LANGUAGE2", "en-GB").commit();
        SelleRiaActivity activity = start();
        tapSpeak(activity);
        assertEquals(activity.getString(R.string.sameLanguages), ShadowToast.getTextOfLatestToast());
        assertFalse(((ToggleButton) activity.findViewById(R.id.SpeakBtn)).isChecked());
        assertNull(shadowOf(activity.speechRecognizer).getLastRecognizerIntent());
    }
}
