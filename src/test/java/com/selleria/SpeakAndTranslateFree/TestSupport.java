/*
 * Shared Robolectric helpers: a per-test device reset, host setup, a local server rule, a
 * simulated microphone, and user actions on the main screen that each wait for the app's
 * asynchronous work. device() must run first in every @Before, because it resets process-wide
 * statics that outlive each test's application. The start helpers then build the main screen and
 * poll until its start-up task has ended and the connection bus has a state. network, translate,
 * tapSpeak and say act on that screen and drain the main looper, so posted callbacks run before
 * the test asserts anything.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.languages.ModelManager;
import app.languages.TranslateManager;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.d_2;
import com.canhub.cropper.BitmapUtils;
import com.google.android.gms.internal.mlkit_vision_common.t8_2;
import com.google.android.material.navigation.NavigationView;
import com.huawei.hms.mlsdk.common.MLApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import translationserver.TranslationServer;

/** Shared helpers of the job tests. */
final class TestSupport {
    /**
     * Private: the class holds only static helpers and nested types, and is never instantiated.
     */
    private TestSupport() {
    }

    /**
     * Every test class's @Before: a fresh install on a device with 2 GB free (no low-memory screen), the
     * microphone allowed and the privacy policy accepted. Robolectric gives each test a new application,
     * prefs and files, but the app's static fields live as long as the JVM: they are set back to what a
     * new process has, and the stand-ins' test switches are turned off. Returns the app's prefs.
     */
    static SharedPreferences device() {
        host();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2 shifted left 30 bits is 2,147,483,648 bytes, so 2 GiB is reported as available memory.
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Granting RECORD_AUDIO up front keeps the permission prompt out of every flow.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit rather than apply, so the value is written before the activity reads it.
        prefs.edit().putBoolean("IS_PRIVACY_POLICY_ACCEPTED", true).commit();
        // spinners report a selection at layout, as on a device (Robolectric's default calls the listener at once)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");

        // the process statics: the ListsDB helpers (history, favourites, widgets), the favourites list,
        // the microphone state, the network bus, and the translation-model set (the ML SDK keeps its
        // model record in this test's storage once it has the app, as its init provider gives it)
        SelleRiaActivity.adRequestHelper = null;
        SelleRiaActivity.favoriteEntries = null;
        SelleRiaActivity.isMicrophoneReady = false;
        ActivityRegistry.externalStorageState = "NOT_SETTED_STATE_IN_SAT_PROJECT";
        LanguageRegistry.adConfig = null;
        ConnectionBus.instance = null;
        MLApplication.initialize(app);
        ModelManager.models = null;
        ModelManager.instance = null;
        ModelManager.downloading = null;
        TranslateManager.instance = null;
        t8_2.a_4 = null; // the Dropbox client of a stored token
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear(); // the cropper's file roots: this test's folders
        // the stand-ins: no purchase, no ad fill, nobody signed in
        d_2.clearTestPurchases();
        r3.g_2.testFill = false;
        m4.j_2.signOut();
        return prefs;
    }

    /**
     * The host's part that a device does before the app's first screen (the start and every test):
     * external storage is mounted, the manifest's lifecycle provider is created, so that
     * ProcessLifecycleOwner follows the app's screens, and the GPU's largest texture is known (the host
     * has no EGL: the image cropper's question dies in UnsatisfiedLinkError and no picture loads; it
     * is given as a phone answers, 4096).
     */
    static void host() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ProcessLifecycleOwner lives as long as the JVM: as in a new process, no screen has started yet
        ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ((LifecycleRegistry) process.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // The counters and sent flags are set as in a fresh owner (zero started and resumed
        // screens, pause and stop already dispatched), so the first activity start moves the owner
        // forward again.
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        // Creating the initializer provider attaches the process owner to this test's new
        // application.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ReflectionHelpers.setStaticField(BitmapUtils.class, "mMaxTextureSize", 4096);
    }

    /**
     * The stand-in of the translation and speech servers at the app's address (res/values/servers.xml),
     * up during each test of a class that holds it as {@code @Rule public final TestSupport.Server server}.
     */
    static final class Server extends ExternalResource {
        /**
         * JUnit makes a new test-class instance for each test, so each test gets a fresh server
         * and a fresh request list.
         */
        private final TranslationServer server = new TranslationServer();
        /** The requests served, as "path?query". */
        final List<String> requests = server.requests;

        @Override
        protected void before() throws IOException {
            // The fixed port 8089 must match the address the app is configured to use.
            server.start(8089);
        }

        @Override
        protected void after() {
            // A test that already called stop() gets it called a second time here.
            stop();
        }

        /** The speaker says phrase in language (as the app asks the speech server for it). */
        void heard(String language, String phrase) {
            server.heard(language, phrase);
        }

        /** The server goes down. */
        void stop() {
            server.stop();
        }
    }

    /** Runs the main looper while the app's workers finish (at most 20 s). */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 50 ms give up to 20 s of real time; idle() runs only tasks that are
        // already due and never moves the clock, so delayed posts stay pending.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app's clock run (posted delays) while the microphone and the app's workers go on, at most 20 s. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds sleep 10 s of real time in all, while the looper clock moves 100 ms per
        // round, 20 s in all.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The device's microphone at a microphone's pace (16 kHz, 16-bit mono): each recording hears 0.3 s
     * of room noise, then a voice for voiceMillis, then room noise.
     */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSourceProvider, ShadowAudioRecord.AudioRecordSource {
        /**
         * The fixed seed makes the noise the same on every run.
         */
        private final Random noise = new Random(1);
        private AudioRecord recording;
        private long sample;
        int voiceMillis;

        @Override
        public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
            // A new AudioRecord restarts the sample count, so every recording opens with the same
            // noise lead-in.
            if (record != recording) {
                recording = record;
                sample = 0;
            }
            return this;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // Two bytes per sample; the loop ends when fewer than two bytes remain in the
            // requested range.
            for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                // 4800 samples at 16 kHz is 0.3 s, and each millisecond is 16 samples, so
                // voiceMillis 1000 makes samples 4800 to 20799 voiced.
                boolean voice = sample >= 4800 && sample < 4800 + voiceMillis * 16L;
                // The voice is a 220 Hz sine wave of amplitude 6000; the noise is nextInt(61)
                // minus 30, which runs from -30 to 30.
                int value = voice ? (int) (6000 * Math.sin(sample * 2 * Math.PI * 220 / 16000)) : noise.nextInt(61) - 30;
                // Little-endian 16-bit PCM: the low byte goes first, then the high byte.
                data[i] = (byte) value;
                data[i + 1] = (byte) (value >> 8);
            }
            try {
                // At 16 kHz and 16 bits a second holds 32 bytes per millisecond, so size/32 ms
                // keeps real-time pace; for example, 3200 bytes sleep 100 ms.
                Thread.sleep(size / 32);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the reading thread can still see it.
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /** Starts the main screen and waits for its start-up work and first network check. */
    static ActivityController<SelleRiaActivity> startMain() throws InterruptedException {
        ActivityController<SelleRiaActivity> controller = Robolectric.buildActivity(SelleRiaActivity.class).setup();
        // A non-null connected means the bus has reported its first result, whether up or down.
        waitUntil(() -> SelleRiaActivity.backgroundTask == null
                && ConnectionBus.instance != null && ConnectionBus.instance.connected != null);
        return controller;
    }

    /**
     * Starts the main screen with the network up from the first moment (billing connects only once the
     * bus reports the network), then lets 5 s of looper time pass: billing answers, ads load.
     */
    static ActivityController<SelleRiaActivity> startOnline() throws InterruptedException {
        // Set before the screen is built, so the bus already reports the network as up when the
        // screen first reads it.
        ConnectionBus online = new ConnectionBus(); // no periodic DNS check: the test is the network
        online.connected = true;
        ConnectionBus.instance = online;
        ActivityController<SelleRiaActivity> controller = Robolectric.buildActivity(SelleRiaActivity.class).setup();
        waitUntil(() -> SelleRiaActivity.backgroundTask == null);
        // 5 s of looper time lets the delayed billing and ad callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return controller;
    }

    /**
     * The network comes up or goes down: the bus tells its listeners, as InternetCheckTask does, and
     * stops its own periodic check (this machine has no DNS: from now on the test is the network).
     */
    static void network(boolean connected) {
        ConnectionBus bus = ConnectionBus.instance;
        // Holding the bus lock keeps the bus's own code from changing connected or the listeners
        // in the middle of this update.
        synchronized (bus.lock) {
            // Removing checkRunnable keeps the periodic check from overwriting the state set here.
            bus.handler.removeCallbacks(bus.checkRunnable);
            bus.connected = connected;
            for (Object listener : bus.listeners) {
                ((BoolCallback) listener).setEnabled(connected);
            }
        }
        // Runs the main-thread work the listeners posted before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer entry on the main screen; returns the intent of the screen it opens. */
    static Intent drawer(SelleRiaActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Consumes the next started intent, which is null if the tap opened nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A moment later (history rows are keyed by the time) the user types the text into the main screen's
     * field and taps translate; waits for the translation.
     */
    static void translate(SelleRiaActivity activity, String text) throws InterruptedException {
        // Moves the clock on one second, so this row's time key differs from the key of the row
        // before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) activity.findViewById(R.id.SpeakTextFieldEdit)).setText(text);
        activity.findViewById(R.id.translate_btn).performClick();
        waitForTranslation(activity);
    }

    /** Waits for the main screen's translation task (if one started) to end. */
    static void waitForTranslation(SelleRiaActivity activity) throws InterruptedException {
        // A null task covers the case where nothing started, such as an empty field.
        waitUntil(() -> activity.recognitionTask == null
                || activity.recognitionTask.getStatus() == AsyncTaskDonovRelease$Status.FINISHED);
    }

    /** The device's speech app: it handles RECOGNIZE_SPEECH and answers the language-details broadcast with these languages. */
    static void speechApp(String... languages) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "com.google.android.googlequicksearchbox";
        recogniser.activityInfo.name = "VoiceSearchActivity";
        // Makes the recognise-speech intent resolvable, so the app finds a recogniser installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = new Bundle();
                extras.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(Arrays.asList(languages)));
                // setResultExtras passes the language list back to the sender of an ordered
                // broadcast.
                setResultExtras(extras);
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED);
    }

    /** Taps the main screen's speak toggle and lets the recogniser start (400 ms later). */
    static void tapSpeak(SelleRiaActivity activity) {
        activity.findViewById(R.id.SpeakBtn).performClick();
        // 500 ms covers the 400 ms start delay with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The listening recogniser hears the phrase; waits for the translation it starts (if any). */
    static void say(SelleRiaActivity activity, String phrase) throws InterruptedException {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        // The results are fed straight to the recogniser's listener through its shadow, with no
        // audio involved.
        shadowOf(activity.speechRecognizer).triggerOnResults(results);
        // Runs the callbacks the results posted, so the translation task can start before the wait
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
        waitForTranslation(activity);
    }
}
