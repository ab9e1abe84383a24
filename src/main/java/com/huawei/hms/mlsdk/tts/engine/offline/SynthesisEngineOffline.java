/*
 * Offline speech synthesis engine that loads a local voice model and drives an on-device TTS
 * client. setConfig looks up the newest model file for the voice, builds options and starts
 * InitTask in the background; every outcome of that chain ends in signalReady, which wakes threads
 * blocked in startSynthesis. startSynthesis then registers the task id in activeTasks, installs an
 * audio callback that turns chunks into start, range and audio events, and queues a
 * PendingTaskRunnable on the TaskExecutor to call speak. stopSynthesis and the runnable both
 * remove ids from activeTasks under its monitor, so whichever runs first reports completion and
 * the other finds the id gone.
 */
package com.huawei.hms.mlsdk.tts.engine.offline;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.mlkit.tts.common.TtsCancelParcel;
import com.huawei.hms.mlkit.tts.common.TtsOptionsParcel;
import com.huawei.hms.mlkit.tts.common.TtsTextParcel;
import com.huawei.hms.mlsdk.audio.AbstractSynthesisEngine;
import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.audio.TaskExecutor;
import com.huawei.hms.mlsdk.audio.TtsEvent;
import com.huawei.hms.mlsdk.audio.TtsLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.model.download.MLLocalModelManager;
import com.huawei.hms.mlsdk.tts.MLTtsLocalModel;
import com.huawei.hms.mlsdk.tts.client.DynamicTtsDelegate;
import com.huawei.hms.mlsdk.tts.client.RemoteOnDeviceUtil;
import com.huawei.hms.mlsdk.tts.client.TtsClientManager;
import com.huawei.hms.mlsdk.tts.engine.annotation.KeepTTS;
import com.huawei.hms.mlsdk.tts.engine.common.TtsSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SynthesisEngineOffline extends AbstractSynthesisEngine {

    /**
     * Stored in the metadata bundle under the ml-computer-tts service-name key when options are
     * built.
     */
    private static final String TTS_PACKAGE = "ml-computer-tts3.12.0.301";

    private DynamicTtsDelegate ttsClient;

    /**
     * Ids of tasks started but not yet completed or stopped; every access in this class
     * synchronizes on the list itself, except the size read in the stop log.
     */
    private final List<String> activeTasks = new ArrayList<>();

    /**
     * Index of the latest audio chunk; -1 means none yet, so the first chunk becomes 0 and
     * triggers the start event. It belongs to the engine, not to a request, and startSynthesis
     * resets it.
     */
    private int chunkIndex = -1;

    /**
     * Start and end of the last reported range, used by the audio callback to avoid repeating a
     * range.
     */
    private int rangeStart = 0;

    private int rangeEnd = 0;

    /**
     * Set only by InitTask after a successful initialize; shutdown calls TtsClientManager.shutdown
     * only while it is true.
     */
    private boolean initialized = false;

    private final Lock lock = new ReentrantLock();

    private Condition readyCondition = lock.newCondition();

    /**
     * True once the current initialization attempt has finished either way; written under lock so
     * readyCondition waiters see it, and reset by setConfig.
     */
    private volatile boolean readySignalled = false;

    private long initStartTime;

    /**
     * Zero until InitSuccessListener records a finish time; while zero, startSynthesis waits for
     * readiness.
     */
    private long initFinishTime = 0;

    private MLLocalModelManager modelManager;

    /**
     * Runs on the TaskExecutor: it does nothing when isSupported returns true for its task id,
     * otherwise it speaks and then completes the task if it is still active.
     */
    public class PendingTaskRunnable implements Runnable {

        private String text;

        private TtsEvent request;

        public PendingTaskRunnable(TtsEvent request) {
            this.request = request;
            this.text = request.getTaskId();
        }

        @Override
        public void run() {
            if (SynthesisEngineOffline.this.isSupported(text)) {
                return;
            }

            speakRequest(request);
            // stopSynthesis may already have reported completion and cleared the list; checking
            // membership under the same monitor prevents a second onComplete for that id.
            synchronized (activeTasks) {
                if (activeTasks.contains(text)) {
                    if (SynthesisEngineOffline.this.listener != null) {
                        SynthesisEngineOffline.this.listener.onComplete(text);
                    }
                    activeTasks.remove(text);
                }
            }
        }
    }

    @KeepTTS
    public SynthesisEngineOffline() {
        // Defaults are speed 1.0, a 16000 Hz sample rate, pitch 1.0 and volume 1.0; setConfig
        // replaces this object.
        this.ttsConfig =
                new TtsSettings().setSpeed(1.0f).setSampleRate(16000).setPitch(1.0f).setVolume(1.0f);
        this.modelManager = MLLocalModelManager.getInstance();
    }

    public void setConfig(TtsSettings ttsConfig) {
        this.ttsConfig = ttsConfig;
        // Clearing both fields makes the next startSynthesis block until this configuration's
        // initialization signals.
        this.initFinishTime = 0;
        this.readySignalled = false;
        // With no voice, no model lookup or initialization is started, and readiness is
        // signalled at once.
        if (TextUtils.isEmpty(ttsConfig.getVoice())) {
            signalReady(this);
            return;
        }
        // The lookup is asynchronous, so setConfig returns before the model is found and readiness
        // is reported through the listeners below.
        modelManager.getRecentModelFile(new MLTtsLocalModel.Factory(this.ttsConfig.getVoice()).create())
                .addOnSuccessListener(
                        new OnSuccessListener<File>() {
                            @Override
                            public void onSuccess(File file) {
                                if (file != null) {
                                    try {
                                        // get model file path
                                        ttsConfig.setText(file.getCanonicalPath());
                                        TtsLog.verbose(
                                                "SynthesisEngine",
                                                "filePath==" + ttsConfig.getText());

                                        Bundle metaData = MLApplication.getInstance().toBundle();
                                        metaData.putString(
                                                "com.huawei.hms.client.service.name:ml-computer-tts",
                                                TTS_PACKAGE);

                                        // init model
                                        TtsOptionsParcel options =
                                                new TtsOptionsParcel(
                                                        metaData,
                                                        ttsConfig.getVoice(),
                                                        ttsConfig.getLanguage(),
                                                        ttsConfig.getPitch(),
                                                        ttsConfig.getVolume(),
                                                        ttsConfig.getSpeed(),
                                                        "",
                                                        ttsConfig.getText());

                                        // A null client means no initialization can run, so
                                        // readiness is signalled at once instead of leaving
                                        // waiters blocked.
                                        ttsClient = RemoteOnDeviceUtil.getRemoteOnDeviceTts(ttsConfig.getVoice());
                                        if (ttsClient != null) {
                                            // Initialization runs on a background thread; both
                                            // InitSuccessListener and InitFailureListener end in
                                            // signalReady.
                                            Tasks.callInBackground(new InitTask(SynthesisEngineOffline.this, options))
                                                    .addOnSuccessListener(
                                                            new InitSuccessListener(SynthesisEngineOffline.this))
                                                    .addOnFailureListener(
                                                            new InitFailureListener(SynthesisEngineOffline.this));
                                        } else {
                                            signalReady(SynthesisEngineOffline.this);
                                        }
                                    } catch (IOException | RuntimeException exception) {
                                        TtsLog.verbose(
                                                "SynthesisEngine",
                                                LogUtil.createBuilder("IOException: ")
                                                        .append(exception.getMessage())
                                                        .toString());
                                        signalReady(SynthesisEngineOffline.this);
                                    }
                                } else {
                                    TtsLog.verbose("SynthesisEngine", "file not found");
                                    signalReady(SynthesisEngineOffline.this);
                                }
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                TtsLog.verbose(
                                        "SynthesisEngine",
                                        LogUtil.createBuilder("Exception:")
                                                .append(e.getMessage())
                                                .toString());
                                signalReady(SynthesisEngineOffline.this);
                            }
                        });
    }

    /**
     * Runs on the executor thread: it calls speak only when isSupported is false for the task id
     * and a client exists, then sends event code 1 carrying isSupported's result, read again after
     * speaking, as interrupted along with the playback flag.
     */
    private void speakRequest(TtsEvent request) {
        String taskId = request.getTaskId();
        TtsTextParcel ttsTextParcel =
                new TtsTextParcel(
                        taskId, request.getLocale(), request.getSpeaker(), request.getText());
        if (!isSupported(request.getTaskId()) && ttsClient != null) {
            ttsClient.speak(MLApplication.getInstance().getAppContext(), ttsTextParcel);
        }

        boolean isInterrupted = isSupported(taskId);
        Bundle bundle = new Bundle();
        bundle.putBoolean("interrupted", isInterrupted);
        bundle.putBoolean("playExter", request.isExternalPlayback());
        onEvent(request.getTaskId(), 1, bundle);
    }

    /**
     * Blocks until readiness is signalled when no finish time is recorded or the clock has not
     * passed it: right after setConfig initFinishTime is 0, so the call waits, while after a
     * success at time T a call at T+5 skips the lock. An interrupt is only logged, and the call
     * proceeds.
     */
    @Override
    public void startSynthesis(final TtsEvent request) {
        long nowTime = System.currentTimeMillis();
        // wait until the model initialization has signalled completion
        if (this.initFinishTime == 0 || nowTime <= this.initFinishTime) {
            lock.lock();
            try {
                while (!readySignalled) {
                    readyCondition.await();
                }
            } catch (InterruptedException e) {
                TtsLog.verbose(
                        "SynthesisEngine",
                        "InterruptedException:" + e.getMessage());
            } finally {
                lock.unlock();
            }
        }
        // These fields are per engine, so each new request starts its chunk count and range
        // tracking from scratch.
        this.chunkIndex = -1;
        this.rangeStart = 0;
        this.rangeEnd = 0;
        TtsLog.verbose(
                "SynthesisEngine",
                "startSpeechSynthesis|event=" + request);

        if (listener != null) {
            listener.onStart(request.getTaskId());
        }

        // The id is registered before the runnable is queued, so the runnable's completion check
        // can find it.
        synchronized (activeTasks) {
            activeTasks.add(request.getTaskId());
        }

        // set audio callback
        AudioCallback audioCallback =
                new AudioCallback() {
                    @Override
                    public void onAudio(byte[] buffer, int start, int end) {
                        // The first chunk sends event code 0 and reports its range
                        // unconditionally.
                        SynthesisEngineOffline.this.chunkIndex += 1;
                        if (SynthesisEngineOffline.this.chunkIndex == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("playExter", request.isExternalPlayback());
                            onEvent(request.getTaskId(), 0, bundle);
                            reportRange(start, end, request);
                        }

                        // Later chunks report only when playback is not external and both start
                        // and end differ from the last range: after (0,5), a chunk (0,7) is
                        // skipped because its start matches, while (6,9) is reported.
                        if (!request.isExternalPlayback()
                                && rangeStart != start
                                && rangeEnd != end) {
                            reportRange(start, end, request);
                        }

                        TtsLog.verbose(
                                "SynthesisEngine",
                                LogUtil.createBuilder("audio result = ")
                                        .append(Arrays.toString(buffer))
                                        .toString());
                        SynthesisEngineOffline.this.onAudio(
                                request, buffer, 2, start, end, SynthesisEngineOffline.this.chunkIndex);
                    }
                };
        // The callback is installed on this thread before the runnable is queued, so speak already
        // has it.
        if (ttsClient != null) {
            ttsClient.setAudioCallback(audioCallback);
        }

        PendingTaskRunnable task = new PendingTaskRunnable(request);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Wakes every thread waiting in startSynthesis. The lock must be held around signal, as
     * Condition requires.
     */
    public static void signalReady(SynthesisEngineOffline engine) {
        engine.lock.lock();
        try {
            // The flag persists, so a startSynthesis arriving after the signal sees it true and
            // never awaits.
            engine.readySignalled = true;
            engine.readyCondition.signalAll();
        } finally {
            engine.lock.unlock();
        }
    }

    /**
     * Sends event code 2 with the start and end indexes and the playback flag, then records the
     * range for the comparison in the audio callback.
     */
    private void reportRange(int start, int end, TtsEvent request) {
        Bundle bundle = new Bundle();
        bundle.putInt("startIndex", start);
        bundle.putInt("endIndex", end);
        bundle.putBoolean("playExter", request.isExternalPlayback());
        onEvent(request.getTaskId(), 2, bundle);
        this.rangeStart = start;
        this.rangeEnd = end;
    }

    @Override
    public void stopSynthesis() {
        TtsLog.info(
                "SynthesisEngine",
                LogUtil.createBuilder("stopSpeechSynthesis taskRecording:")
                        .append(activeTasks.size())
                        .toString());
        synchronized (activeTasks) {
            // Each active id is added to supportedSpeakers and reported complete; the whole
            // supportedSpeakers collection is then passed to cancel.
            for (int i = 0; i < activeTasks.size(); i++) {
                supportedSpeakers.add(activeTasks.get(i));
                if (listener != null) {
                    listener.onComplete(activeTasks.get(i));
                }
            }
            if (ttsClient != null) {
                ttsClient.cancel(new TtsCancelParcel(this.supportedSpeakers));
            }
            // Clearing under the same monitor keeps PendingTaskRunnable from reporting these ids
            // complete again.
            activeTasks.clear();
        }
    }

    @Override
    public void shutdown() {
        if (initialized) {
            TtsClientManager.shutdown();
            initialized = false;
        }
    }

    void setInitStartTime(long initStartTime) {
        this.initStartTime = initStartTime;
    }

    long getInitStartTime() {
        return initStartTime;
    }

    void setInitFinishTime(long initFinishTime) {
        this.initFinishTime = initFinishTime;
    }

    long getInitFinishTime() {
        return initFinishTime;
    }

    /**
     * Returns the whole settings object; InitSuccessListener uses it to log the voice.
     */
    TtsSettings getNameConfig() {
        return ttsConfig;
    }

    DynamicTtsDelegate getTtsClient() {
        return ttsClient;
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
