/*
 * Drives a full speak-translate-speak round against the recording server, under Robolectric.
 * @Before stores an English-to-Spanish pair and prepares the speech app. It gives every media file
 * a 300 ms duration with no preparation delay, and captures the bytes the player reads from its
 * file descriptor into handedToPlayer. start() runs the main screen with the network on. Each test
 * taps speak and feeds phrases through TestSupport.say. waitSpoken then waits until the expected
 * number of translate_tts requests has been made and isTtsPending clears. The checks cover the
 * history list, the localHistoryListTable row count, the recorded request paths and the spoken
 * audio bytes.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertArrayEquals;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Tap speak, say a phrase; it is translated, listed first in the history and spoken
 * (online: the translate_tts audio is saved and played; offline: SpeechOutputJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakTranslateJobTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private SharedPreferences prefs;
    private ActivityController<SelleRiaActivity> main;
    /**
     * Overwritten by the transform on each playback, so it holds the last audio handed to the
     * player.
     */
    private byte[] handedToPlayer;

    @Before
    public void englishToSpanishSpeakAndListen() {
        prefs = TestSupport.device();
        prefs.edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putString("MAIN_LANG_STATE_NEW", "lang1").putBoolean("AUTO_DETECT", false)
                .putInt("WORKING_MODE_NEW", 333).commit();
        TestSupport.speechApp("en-GB", "es-ES");
        // MediaInfo(300, 0) is a 300 ms duration and no preparation delay, so playback ends after
        // 300 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(audio -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The player is handed a file descriptor: keep what it can read from it.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                handedToPlayer = new FileInputStream(fd).readAllBytes();
            } catch (IOException e) {
                // An IOException is wrapped in AssertionError so a failed read fails the test.
                throw new AssertionError(e);
            }
            return "fd";
        });
    }

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    private SelleRiaActivity start() throws InterruptedException {
        main = TestSupport.startMain();
        TestSupport.network(true);
        return main.get();
    }

    /** Waits until the translation has been spoken (the translate_tts audio played to its end). */
    private void waitSpoken(SelleRiaActivity activity, int ttsRequests) throws InterruptedException {
        // Counts all translate_tts requests made so far in the test, so the second phrase waits
        // for a total of 2, not 1.
        TestSupport.waitUntil(() -> server.requests.stream().filter(r -> r.startsWith("/translate_tts?")).count() >= ttsRequests);
        // Up to 40 rounds: each sleeps 50 ms of real time for background threads and advances the
        // looper 100 ms for posted playback work. That allows 2 s real and 4 s looper time before
        // the assertion fails.
        for (int i = 0; i < 40 && activity.isTtsPending; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(activity.isTtsPending);
    }

    private static long savedRows() {
        // Counts saved history rows through the database of the static adRequestHelper.
        return DatabaseUtils.queryNumEntries(SelleRiaActivity.adRequestHelper.getReadableDatabase(), "localHistoryListTable");
    }

    @Test
    public void twoPhrasesInSpeakAndListenModeAreTranslatedListedSavedAndSpoken() throws Exception {
        SelleRiaActivity activity = start();
        // Baselines taken at start make the later checks independent of any history already
        // present.
        int rows = activity.audioChunks.size();
        long saved = savedRows();
        TestSupport.tapSpeak(activity);
        // The recogniser is asked for en-GB, the first language, since MAIN_LANG_STATE_NEW is
        // lang1.
        assertEquals("en-GB", shadowOf(activity.speechRecognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        TestSupport.say(activity, "good morning");
        waitSpoken(activity, 1);
        // After speaking, the toggle is unchecked again, so the next tap starts a new listen.
        assertFalse(((ToggleButton) activity.findViewById(R.id.SpeakBtn)).isChecked());
        TestSupport.tapSpeak(activity);
        TestSupport.say(activity, "where is the station");
        waitSpoken(activity, 2);

        assertEquals(rows + 2, activity.audioChunks.size());
        assertEquals(saved + 2, savedRows());
        // The newest phrase sits at index 0, the first phrase at index 1.
        PhraseItem last = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("where is the station", last.sourcePhrase);
        assertEquals("en-GB", last.sourceLang);
        assertEquals("dónde es el estación", last.destPhrase);
        assertEquals("es-ES", last.destLang);
        assertEquals("bueno mañana", ((PhraseItem) activity.audioChunks.get(1)).destPhrase);
        // spoken: the translate_tts answer for the translation is saved as TTSResult.mp3 and handed to the player
        String spoken = server.requests.get(server.requests.size() - 1);
        // q carries the URL-encoded translation and tl the target language.
        assertTrue(spoken, spoken.contains("q=d%C3%B3nde+es+el+estaci%C3%B3n&tl=es-ES"));
        byte[] answer;
        // The same path is requested again to get the server's answer bytes. Both the saved
        // TTSResult.mp3 and the bytes handed to the player must equal them.
        try (InputStream in = new URL("http://127.0.0.1:8089" + spoken).openStream()) {
            answer = in.readAllBytes();
        }
        assertArrayEquals(answer, Files.readAllBytes(new File(BaseTtsEngine.getTempAudioDir(activity), "TTSResult.mp3").toPath()));
        assertArrayEquals(answer, handedToPlayer);
    }

    @Test
    public void dialogueModeListensNextInTheOtherLanguageAndAnswersInTheFirst() throws Exception {
        // Working mode 111 switches to the mode in which the next listen uses the other language.
        prefs.edit().putInt("WORKING_MODE_NEW", 111).commit();
        SelleRiaActivity activity = start();
        TestSupport.tapSpeak(activity);
        TestSupport.say(activity, "good morning");
        waitSpoken(activity, 1);
        // The extra 500 ms lets the recogniser start listening again in Spanish without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("es-ES", shadowOf(activity.speechRecognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // No tap here: the screen is already listening in Spanish.
        TestSupport.say(activity, "agua por favor");
        waitSpoken(activity, 2);
        PhraseItem answer = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("es-ES", answer.sourceLang);
        assertEquals("en-GB", answer.destLang);
        assertTrue(server.requests.get(server.requests.size() - 1).contains("&tl=en-GB"));
    }

    @Test
    public void sameLanguageOnBothSidesIsRefusedWithItsMessage() throws Exception {
        // Both sides set to en-GB makes the speak tap be refused with a toast.
        prefs.edit().putString("LANGUAGE2", "en-GB").commit();
        SelleRiaActivity activity = start();
        TestSupport.tapSpeak(activity);
        assertEquals(activity.getString(R.string.sameLanguages), ShadowToast.getTextOfLatestToast());
        assertFalse(((ToggleButton) activity.findViewById(R.id.SpeakBtn)).isChecked());
        // No recogniser intent means listening never started.
        assertNull(shadowOf(activity.speechRecognizer).getLastRecognizerIntent());
    }

    @Test
    public void aTranslationLongerThanOneSpeechRequestIsSpokenWhole() throws Exception {
        SelleRiaActivity activity = start();
        TestSupport.tapSpeak(activity);
        TestSupport.say(activity, "good morning my friend where is the train station please tell me where is the water and where is the station");
        // A translation this long needs at least two translate_tts requests.
        waitSpoken(activity, 2);
        String translation = ((PhraseItem) activity.audioChunks.get(0)).destPhrase;
        assertTrue(translation, translation.length() > 90);
        // Takes the q parameter of every translate_tts request, decodes it and joins the pieces
        // with single spaces. Equality with the translation shows the pieces cover it whole and in
        // order, split at single spaces.
        String spoken = server.requests.stream().filter(r -> r.startsWith("/translate_tts?"))
                .map(r -> URLDecoder.decode(r.replaceAll(".*[?&]q=([^&]*).*", "$1"), StandardCharsets.UTF_8))
                .collect(Collectors.joining(" "));
        assertEquals(translation, spoken);
    }
}
