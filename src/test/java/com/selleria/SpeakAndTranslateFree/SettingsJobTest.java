/*
 * Checks the settings screen's choices and what they switch on the main screen. @Before stores an
 * English-to-Spanish pair with auto-detect off. Every test then calls openSettings, which starts
 * the main screen, turns the network on, waits for billing, opens settings from the menu and stops
 * the main screen. After changing a choice, back() brings the main screen forward again to observe
 * the effect. The Server rule records request paths, which the tests read to see which translation
 * route was used. The shared main controller is destroyed in @After, so every test must set it
 * through openSettings.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.d_2;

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

/** The settings screen (GlobalSettingsActivity) and what its choices switch on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Recorded request paths in server.requests show whether and where a translation was sent.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private SharedPreferences prefs;
    private ActivityController<SelleRiaActivity> main;

    @Before
    public void englishToSpanishTranslateOnly() {
        prefs = TestSupport.device();
        prefs.edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putString("MAIN_LANG_STATE_NEW", "lang1").putBoolean("AUTO_DETECT", false)
                .putInt("WORKING_MODE_NEW", 222).commit();
    }

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    /** Starts the main screen online and opens the settings screen from its menu; the main screen goes to the background. */
    private GlobalSettingsActivity openSettings() throws InterruptedException {
        main = TestSupport.startMain();
        TestSupport.network(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // billing answers (it retries every 5 s until online)
        shadowOf(main.get()).clickMenuItem(R.id.menuAudioSettings);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Pausing and stopping the main screen mirrors it going into the background behind
        // settings; back() undoes this with restart and resume.
        main.pause().stop();
        return Robolectric.buildActivity(GlobalSettingsActivity.class, intent).setup().get();
    }

    /** Leaves the settings screen with Back: the main screen comes to the front again. */
    private SelleRiaActivity back(GlobalSettingsActivity settings) {
        settings.onBackPressed();
        // restart then resume runs the lifecycle calls that follow a return from another screen,
        // and the idle lets the work they post run.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    @Test
    public void phraseConfirmationSwitchedOnMakesTheNextRecognisedPhraseWaitForIt() throws Exception {
        // The speech app is prepared before the main screen starts, so a recogniser is there when
        // speak is tapped.
        TestSupport.speechApp("en-GB", "es-ES");
        GlobalSettingsActivity settings = openSettings();
        assertFalse(settings.manualPhraseBox.isChecked());
        // The click both toggles the box and stores PHRASE_ACCEPT at once, as the preference check
        // below shows.
        settings.manualPhraseBox.performClick();
        assertTrue(settings.manualPhraseBox.isChecked());
        assertTrue(prefs.getBoolean("PHRASE_ACCEPT", false));

        SelleRiaActivity activity = back(settings);
        TestSupport.tapSpeak(activity);
        TestSupport.say(activity, "good morning");
        // With confirmation on, the recognised phrase goes to AcceptPhraseActivity under request
        // code 779 instead of being translated, so no request reaches the server.
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(779, confirm.requestCode);
        assertEquals(AcceptPhraseActivity.class.getName(), confirm.intent.getComponent().getClassName());
        assertEquals(0, server.requests.size());
    }

    @Test
    public void googleSavedWithoutThePurchaseFallsBackToMicrosoft() throws Exception {
        // GOOGLE is stored without the purchase that unlocks it; opening settings rewrites it to
        // MICROSOFT and disables the Google choice.
        prefs.edit().putString("TRANSLATE_SERVER", "GOOGLE").commit();
        GlobalSettingsActivity settings = openSettings();
        assertEquals("MICROSOFT", prefs.getString("TRANSLATE_SERVER", null));
        assertTrue(settings.microsoftRadio.isChecked());
        assertFalse(settings.googleRadio.isEnabled());
        settings.premiumImage.performClick();
        assertEquals(StartDescriptionDialogAcrivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        TestSupport.translate(back(settings), "good morning");
        // The whole request list is the failure message; the first request must use the Microsoft
        // route.
        assertTrue(server.requests.toString(), server.requests.get(0).startsWith("/microsoft/Translate?"));
    }

    @Test
    public void googleChosenAfterThePurchaseTranslatesThroughGoogle() throws Exception {
        // Registered before settings opens, so the Google choice is enabled and the premium image
        // hidden.
        d_2.testPurchase("disabletranslationserverlimitsku");
        GlobalSettingsActivity settings = openSettings();
        assertTrue(settings.googleRadio.isEnabled());
        assertEquals(View.GONE, settings.premiumImage.getVisibility());
        settings.googleRadio.performClick();
        assertEquals("GOOGLE", prefs.getString("TRANSLATE_SERVER", null));

        SelleRiaActivity activity = back(settings);
        TestSupport.translate(activity, "good morning");
        // Index 0 of the history is the newest entry, the phrase just translated.
        assertEquals("bueno mañana", ((PhraseItem) activity.audioChunks.get(0)).destPhrase);
        assertTrue(server.requests.toString(), server.requests.get(0).startsWith("/google/translate?"));
    }
}
