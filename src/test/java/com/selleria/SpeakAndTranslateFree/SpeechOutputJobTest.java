/*
 * Drives the main screen through one spoken phrase with the network off and checks that the
 * device's text-to-speech engine speaks the translation in the target locale. It also checks that
 * the settings screen's voice data panel starts the engine's install-data activity. The DeviceTts
 * shadow and ttsEngine give every test an engine that binds at once and reports a fixed set of
 * voices. The @Before writes the language prefs and registers the speech app before any screen is
 * built, so the main screen finds them when it is created.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Offline, the translation is spoken by Android's TTS; the settings' voice data panel
 * (online, translate_tts: SpeakTranslateJobTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeechOutputJobTest.DeviceTts.class)
public class SpeechOutputJobTest {

    /** The device's TTS engine: binds at once and offers English and Spanish voices. */
    @Implements(TextToSpeech.class)
    public static class DeviceTts extends ShadowTextToSpeech {
        /**
         * Static so that the static ttsEngine helper can fill it before any TextToSpeech exists;
         * getAvailableLanguages hands out this same set.
         */
        static final Set<Locale> VOICES = new HashSet<>();

        @Implementation
        protected int initTts() {
            // onInit is posted rather than called directly, so the app's listener runs only once a
            // test idles the main looper, after the constructor has returned.
            new Handler(Looper.getMainLooper()).post(() -> getOnInitListener().onInit(TextToSpeech.SUCCESS));
            return TextToSpeech.SUCCESS;
        }

        @Implementation
        protected Set<Locale> getAvailableLanguages() {
            return VOICES;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceWithSpeechAppAndTtsEngine() {
        // With LANGUAGE1 en-GB, LANGUAGE2 es-ES, lang1 as the main side and auto-detect off, the
        // test expects English speech to come out as Spanish.
        TestSupport.device().edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putString("MAIN_LANG_STATE_NEW", "lang1").putBoolean("AUTO_DETECT", false)
                .putInt("WORKING_MODE_NEW", 333).commit();
        TestSupport.speechApp("en-GB", "es-ES");
        ttsEngine(Locale.UK, new Locale("es", "ES"));
    }

    /** The device has a TTS engine with these voices (with the DeviceTts shadow). */
    static void ttsEngine(Locale... voices) {
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = "com.example.tts";
        engine.serviceInfo.name = "TtsService";
        // Registering a service for the TTS service action lets the platform's engine lookup find
        // an installed engine.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
        for (Locale voice : voices) {
            DeviceTts.VOICES.add(voice);
            // addLanguageAvailability makes the shadow report each locale as available when the
            // app checks it, in step with the voices getAvailableLanguages lists.
            ShadowTextToSpeech.addLanguageAvailability(voice);
        }
    }

    /** Lets the app's clock run (posted delays) while its workers finish, at most 20 s. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds each sleep 50 ms of real time and move the looper clock 100 ms: about 10 s of
        // wall time and 20 s of app time, so delayed posts fire while background threads progress.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void offlineTheTranslationIsSpokenByTheDevicesTts() throws Exception {
        // the Spanish and English translation packages were downloaded earlier
        app.getSharedPreferences("hms_local_models", Context.MODE_PRIVATE).edit()
                .putStringSet("installed", new HashSet<>(Arrays.asList("MLLocalTranslatorModel:en", "MLLocalTranslatorModel:es")))
                .commit();
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        // Moves the clock on until the playback controller's offline engine reports busy, before
        // the network goes down and speech starts.
        runUntil(() -> SelleRiaActivity.playbackController.getOfflineEngine().busy);
        TestSupport.network(false);
        TestSupport.tapSpeak(activity);
        TestSupport.say(activity, "thanks friend");
        // The last TextToSpeech instance created is the one the app speaks through, and its shadow
        // records the last text and language.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        TestSupport.waitUntil(() -> tts.getLastSpokenText() != null);
        assertEquals("gracias amigo", tts.getLastSpokenText());
        // The current language shows that the app set the voice to the target locale before
        // speaking, not only that it spoke.
        assertEquals(new Locale("es", "ES"), tts.getCurrentLanguage());
        main.pause().stop().destroy();
    }

    @Test
    public void theSettingsVoiceDataPanelOpensTheEnginesInstaller() throws Exception {
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.example.tts";
        installer.activityInfo.name = "InstallVoices";
        Intent install = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        // Registering an activity for ACTION_INSTALL_TTS_DATA makes the install intent resolvable,
        // so the settings screen is able to start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(install, installer);
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        shadowOf(main.get()).clickMenuItem(R.id.menuAudioSettings);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // The settings screen is built from the very intent the menu started, so any extras on
        // that intent reach it.
        GlobalSettingsActivity settings = Robolectric.buildActivity(GlobalSettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.ttsSettingsPanel).performClick();
        // Only the action is compared, because the started intent may also name a package or a
        // component.
        assertEquals(install.getAction(), shadowOf(settings).getNextStartedActivity().getAction());
        main.pause().stop().destroy();
    }
}
