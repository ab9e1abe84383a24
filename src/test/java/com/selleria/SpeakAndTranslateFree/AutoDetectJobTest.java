/*
 * Tests that the main screen picks the source language by itself when both language toggles are
 * off, using a fake translation and speech server and a scripted microphone. Each test writes
 * shared preferences before it starts the activity, turns the network on, then types or speaks
 * phrases and reads the newest PhraseItem at index 0 of audioChunks. The speak helper records the
 * last text-to-speech request first. It then waits until a different one has been served and
 * isTtsPending is false, so it returns only after the answer has been spoken.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Both language toggles off, typed text is translated from whichever of the two
 * languages it is in; so is speech, from a fresh start (two recognisers side by side, one per language),
 * also after a typed translation.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDetectJobTest {

    /**
     * The rule gives each test its own server: requests records every path it served, and heard
     * sets what the speech server will recognise next.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * voiceMillis sets how long the fake audio source gives voice; 0 gives silence.
     */
    private final TestSupport.Microphone microphone = new TestSupport.Microphone();
    private SharedPreferences prefs;

    @Before
    public void freshInstall() {
        // The app reads these preferences when it starts, so every edit must be committed before
        // startMain.
        prefs = TestSupport.device();
        ShadowAudioRecord.setSourceProvider(microphone);
        // Every clip reports a 300 ms duration and no preparation delay, so spoken answers end
        // quickly once the looper advances.
        ShadowMediaPlayer.setMediaInfoProvider(audio -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @Test
    public void typedTextIsTranslatedFromTheLanguageItIsWrittenIn() throws Exception {
        prefs.edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putBoolean("AUTO_DETECT", true).putString("MAIN_LANG_STATE_NEW", "automatic").commit();
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        TestSupport.network(true);
        assertEquals("automatic", activity.detectionMode);

        TestSupport.translate(activity, "Where is the train station, my friend?");
        // New rows are put at the front, so index 0 always holds the latest translation; the
        // speech test sees an older row move to index 1.
        PhraseItem english = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("en-GB", english.sourceLang);
        assertEquals("es-ES", english.destLang);
        assertEquals("Dónde es el tren estación, mi amigo?", english.destPhrase);

        TestSupport.translate(activity, "¿Dónde está la estación de tren, mi amigo?");
        PhraseItem spanish = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("es-ES", spanish.sourceLang);
        // The same settings reverse the direction: Spanish input gives Spanish as the source and
        // English as the target.
        assertEquals("en-GB", spanish.destLang);

        TestSupport.translate(activity, "good night my friend"); // a short phrase: English is among the possible languages
        PhraseItem shortPhrase = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("en-GB", shortPhrase.sourceLang);
        assertEquals("bueno noche mi amigo", shortPhrase.destPhrase);
        main.pause().stop().destroy();
    }

    /** The last translate_tts request served: what was spoken last. */
    private String lastSpoken() {
        // reduce keeps the last matching path, or "" if no speech request has been served yet, so
        // the first comparison in speak still works.
        return server.requests.stream().filter(r -> r.startsWith("/translate_tts?")).reduce("", (a, b) -> b);
    }

    /** The user taps speak and says phrase in language (as the app asks the speech server); waits until the answer is spoken. */
    private void speak(SelleRiaActivity activity, String language, String phrase) throws InterruptedException {
        // Taken before the tap so the wait below can tell the new answer's request apart from the
        // previous one.
        String spoken = lastSpoken();
        server.heard(language, phrase);
        // One second of voice gives the recorder speech to send to the speech server.
        microphone.voiceMillis = 1000;
        TestSupport.tapSpeak(activity);
        // Both conditions are needed: a new speech request alone may arrive while the answer is
        // still pending playback.
        TestSupport.runUntil(() -> !lastSpoken().equals(spoken) && !activity.isTtsPending);
        assertFalse(activity.isTtsPending);
    }

    @Test
    public void speechIsTranslatedFromTheLanguageItIsSpokenInOnDefaultSettings() throws Exception {
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        TestSupport.network(true);
        // The spoken-translation mode makes every answer produce a speech request, which speak
        // waits on.
        activity.findViewById(R.id.mode2Btn).performClick(); // speak and listen: the translation is spoken
        // A typed row first, so speech detection is tested after a typed translation; rows counts
        // it and the rows already there.
        TestSupport.translate(activity, "where is the train station"); // a typed phrase first
        int rows = activity.audioChunks.size();

        speak(activity, "ko", "감사합니다 친구");
        assertEquals(rows + 1, activity.audioChunks.size());
        PhraseItem korean = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("감사합니다 친구", korean.sourcePhrase);
        // The speech server answered with the short code "ko", but the row stores "ko-KR", the
        // code the app uses for that language.
        assertEquals("ko-KR", korean.sourceLang);
        assertEquals("thanks friend", korean.destPhrase);
        assertEquals("en-GB", korean.destLang);
        // The answer is spoken in the target language: the speech request carries the translated
        // text as q and the target code as tl.
        assertTrue(lastSpoken(), lastSpoken().contains("q=thanks+friend&tl=en-GB"));

        speak(activity, "en-GB", "where is the water");
        PhraseItem english = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("en-GB", english.sourceLang);
        assertEquals("어디 이다 그 물", english.destPhrase);
        assertEquals("ko-KR", english.destLang);
        assertTrue(lastSpoken(), lastSpoken().contains("&tl=ko-KR"));
        // The same Korean row object has moved down one place behind the new English row.
        assertEquals(korean, activity.audioChunks.get(1));

        // nothing said: after a second of listening the user ends the recording (in automatic mode the
        // favourites button does)
        microphone.voiceMillis = 0;
        // With voiceMillis 0 the recording has only silence, so recognition is expected to fail.
        TestSupport.tapSpeak(activity);
        // Waits until the recorder has processed the amount the preceding comment treats as a
        // second of listening, and only then ends the recording.
        TestSupport.runUntil(() -> activity.autoRecognitionHelper.recorder.processedBytes >= 32000);
        activity.findViewById(R.id.FavoriteBtn).performClick();
        TextView message = activity.findViewById(R.id.tvErrorMessage);
        TestSupport.runUntil(() -> message.getText().length() > 0);
        assertEquals(activity.getString(R.string.speechNotRecognizedError), message.getText().toString());
        // The failed recognition adds no row: the count is the typed row plus the two spoken ones.
        assertEquals(rows + 2, activity.audioChunks.size());
        main.pause().stop().destroy();
    }

    @Test
    public void speechInALanguageWithAnotherIdentificationCodeIsTranslatedFromIt() throws Exception {
        // Hebrew is stored under the code iw-IL.
        prefs.edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "iw-IL").commit();
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        TestSupport.network(true);
        activity.findViewById(R.id.mode2Btn).performClick();
        // The speech server reports "he", yet the row must carry iw-IL, the code set in LANGUAGE2.
        speak(activity, "he", "איפה תחנת הרכבת");
        PhraseItem hebrew = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("איפה תחנת הרכבת", hebrew.sourcePhrase);
        assertEquals("iw-IL", hebrew.sourceLang);
        assertEquals("en-GB", hebrew.destLang);
        main.pause().stop().destroy();
    }
}
