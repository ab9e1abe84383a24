package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import translationserver.TranslationServer;

/** J13 (issue 24): the translation is spoken by Android's TTS offline and by translate_tts online; voice data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeechOutputJobTest.DeviceTts.class)
public class SpeechOutputJobTest {

    /** The device's TTS engine: binds at once and offers English and Spanish voices. */
    @Implements(TextToSpeech.class)
    public static class DeviceTts extends ShadowTextToSpeech {
        static final Set<Locale> VOICES = new HashSet<>();

        @Implementation
        protected int initTts() {
            new Handler(Looper.getMainLooper()).post(() -> getOnInitListener().onInit(TextToSpeech.SUCCESS));
            return TextToSpeech.SUCCESS;
        }

        @Implementation
        protected Set<Locale> getAvailableLanguages() {
            return VOICES;
        }
    }

    private byte[] handedToPlayer;

    @Before
    public void device() {
        TestSupport.device().edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putString("MAIN_LANG_STATE_NEW", "lang1").putBoolean("AUTO_DETECT", false)
                .putInt("WORKING_MODE_NEW", 333).commit();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The device's speech app (recognition) and TTS engine service.
        ResolveInfo speechApp = new ResolveInfo();
        speechApp.activityInfo = new ActivityInfo();
        speechApp.activityInfo.packageName = "com.google.android.googlequicksearchbox";
        speechApp.activityInfo.name = "VoiceSearchActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), speechApp);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = new Bundle();
                extras.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(Arrays.asList("en-GB", "es-ES")));
                setResultExtras(extras);
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED);
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = "com.example.tts";
        engine.serviceInfo.name = "TtsService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
        for (Locale voice : new Locale[] {Locale.UK, new Locale("es", "ES")}) {
            DeviceTts.VOICES.add(voice);
            ShadowTextToSpeech.addLanguageAvailability(voice);
        }
        // The player is handed a file descriptor: keep what it can read from it.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                handedToPlayer = new FileInputStream(fd).readAllBytes();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return "fd";
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Lets the app's clock run (posted delays) while its workers finish, at most 20 s. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps speak and hands the app the recognised phrase; waits for its translation. */
    private static void speak(SelleRiaActivity activity, String phrase) throws InterruptedException {
        activity.findViewById(R.id.SpeakBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        shadowOf(activity.speechRecognizer).triggerOnResults(results);
        TestSupport.waitUntil(() -> activity.recognitionTask != null
                && activity.recognitionTask.getStatus() == AsyncTaskDonovRelease$Status.FINISHED);
    }

    @Test
    public void offlineTheTranslationIsSpokenByTheDevicesTts() throws Exception {
        // the Spanish and English translation packages were downloaded earlier
        RuntimeEnvironment.getApplication().getSharedPreferences("hms_local_models", Context.MODE_PRIVATE).edit()
                .putStringSet("installed", new HashSet<>(Arrays.asList("MLLocalTranslatorModel:en", "MLLocalTranslatorModel:es")))
                .commit();
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        try {
            SelleRiaActivity activity = main.get();
            runUntil(() -> SelleRiaActivity.playbackController.getOfflineEngine().busy);
            TestSupport.network(false);
            speak(activity, "thanks friend");
            ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            TestSupport.waitUntil(() -> tts.getLastSpokenText() != null);
            assertEquals("gracias amigo", tts.getLastSpokenText());
            assertEquals(new Locale("es", "ES"), tts.getCurrentLanguage());
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void onlineTheTranslationIsDownloadedFromTranslateTtsAndPlayed() throws Exception {
        TranslationServer server = new TranslationServer();
        server.start(8089);
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        try {
            SelleRiaActivity activity = main.get();
            TestSupport.network(true);
            speak(activity, "good morning");
            GoogleTranslateTtsEngine cloud = SelleRiaActivity.playbackController.getCloudEngine();
            TestSupport.waitUntil(() -> cloud.mediaPlayer != null);
            String request = server.requests.get(server.requests.size() - 1);
            assertTrue(request, request.startsWith("/translate_tts?") && request.contains("client=tw-ob"));
            byte[] answer;
            try (InputStream in = new URL("http://127.0.0.1:8089" + request).openStream()) {
                answer = in.readAllBytes();
            }
            File written = new File(BaseTtsEngine.getTempAudioDir(activity), "TTSResult.mp3");
            assertArrayEquals(answer, Files.readAllBytes(written.toPath()));
            assertArrayEquals(answer, handedToPlayer);
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(cloud.mediaPlayer).getState());
        } finally {
            main.pause().stop().destroy();
            server.stop();
        }
    }

    @Test
    public void theSettingsVoiceDataPanelOpensTheEnginesInstaller() throws Exception {
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.example.tts";
        installer.activityInfo.name = "InstallVoices";
        Intent install = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(install, installer);
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        shadowOf(main.get()).clickMenuItem(R.id.menuAudioSettings);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        GlobalSettingsActivity settings = Robolectric.buildActivity(GlobalSettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.ttsSettingsPanel).performClick();
        assertEquals(install.getAction(), shadowOf(settings).getNextStartedActivity().getAction());
        main.pause().stop().destroy();
    }
}
