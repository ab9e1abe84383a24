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
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.languages.ModelManager;

import com.huawei.hms.mlsdk.common.MLApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared helpers of the job tests. */
final class TestSupport {
    private TestSupport() {
    }

    /** A device with 2 GB free (no low-memory screen), the microphone allowed and the privacy policy accepted; returns the app's prefs. */
    static SharedPreferences device() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("IS_PRIVACY_POLICY_ACCEPTED", true).commit();
        SelleRiaActivity.adRequestHelper = null; // a fresh install: the static ListsDB helper of an earlier test is dropped
        // ... and the static translation-model set an earlier test filled: loaded again from this device's model
        // record, which the ML SDK keeps in the app's storage once it has the app (as its init provider gives it)
        MLApplication.initialize(app);
        ModelManager.models = null;
        if (ModelManager.instance != null) {
            ModelManager.instance.state = 0;
        }
        return prefs;
    }

    /** Runs the main looper while the app's workers finish (at most 20 s). */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the main screen and waits for its start-up work and first network check. */
    static ActivityController<SelleRiaActivity> startMain() throws InterruptedException {
        ActivityController<SelleRiaActivity> controller = Robolectric.buildActivity(SelleRiaActivity.class).setup();
        waitUntil(() -> SelleRiaActivity.backgroundTask == null
                && ConnectionBus.instance != null && ConnectionBus.instance.connected != null);
        return controller;
    }

    /** Types the text into the main screen's field, taps translate and waits for the translation task to end. */
    static void translate(SelleRiaActivity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.SpeakTextFieldEdit)).setText(text);
        activity.findViewById(R.id.translate_btn).performClick();
        waitUntil(() -> activity.recognitionTask == null
                || activity.recognitionTask.getStatus() == AsyncTaskDonovRelease$Status.FINISHED);
    }

    /**
     * The network comes up or goes down: the bus tells its listeners, as InternetCheckTask does, and
     * stops its own periodic check (this machine has no DNS: from now on the test is the network).
     */
    static void network(boolean connected) {
        ConnectionBus bus = ConnectionBus.instance;
        synchronized (bus.lock) {
            bus.handler.removeCallbacks(bus.checkRunnable);
            bus.connected = connected;
            for (Object listener : bus.listeners) {
                ((BoolCallback) listener).setEnabled(connected);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the main screen with the network up from the first moment (billing connects only once the
     * bus reports the network), then lets 5 s of looper time pass: billing answers, ads load.
     */
    static ActivityController<SelleRiaActivity> startOnline() throws InterruptedException {
        ConnectionBus online = new ConnectionBus(); // no periodic DNS check: the test is the network
        online.connected = true;
        ConnectionBus.instance = online;
        ActivityController<SelleRiaActivity> controller = Robolectric.buildActivity(SelleRiaActivity.class).setup();
        waitUntil(() -> SelleRiaActivity.backgroundTask == null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        return controller;
    }

    /** The device's speech app: it handles RECOGNIZE_SPEECH and answers the language-details broadcast with these languages. */
    static void speechApp(String... languages) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "com.google.android.googlequicksearchbox";
        recogniser.activityInfo.name = "VoiceSearchActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = new Bundle();
                extras.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(Arrays.asList(languages)));
                setResultExtras(extras);
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED);
    }

    /** The listening recogniser hears the phrase; waits for the translation task it starts (if any). */
    static void say(SelleRiaActivity activity, String phrase) throws InterruptedException {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        shadowOf(activity.speechRecognizer).triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> activity.recognitionTask == null
                || activity.recognitionTask.getStatus() == AsyncTaskDonovRelease$Status.FINISHED);
    }
}
