/*
 * Schedules text-to-speech tasks on an online or offline synthesis engine, plays or forwards the
 * audio produced, and relays lifecycle, range, warning and error callbacks to a SynthesisListener.
 * Public calls such as speak, pause, resume and stop post messages to a HandlerThread created in
 * start2, which queues tasks and applies control actions. A second looper thread, launched through
 * TaskExecutor, runs a wait loop that either starts the next queued task on the engine or
 * processes the next queued audio segment. Engine callbacks feed segments into a concurrent queue,
 * player callbacks update the drained flag, and both wake the loop through notifyStartThread. A
 * task stays in a synchronized map from addTask until a ready segment for it is processed or
 * clearData runs, and addSegment drops segments for tasks missing from that map.
 */
package com.huawei.hms.mlsdk.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.tts.MLTtsAudioFragment;
import com.huawei.hms.mlsdk.tts.MLTtsConfig;
import com.huawei.hms.mlsdk.tts.MLTtsError;
import com.huawei.hms.mlsdk.tts.MLTtsSpeaker;
import com.huawei.hms.mlsdk.tts.MLTtsWarn;
import com.huawei.hms.mlsdk.tts.engine.common.SpeakerProvider;
import com.huawei.hms.mlsdk.tts.engine.common.TtsSettings;
import com.huawei.hms.mlsdk.tts.engine.offline.SynthesisEngineOffline;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SpeechSynthesisController {
    /**
     * Chooses between offlineEngine and onlineEngine at every engine call; only the three-argument
     * constructor sets it.
     */
    private boolean offlineMode = false;

    /**
     * Keeps the scheduling loop alive. notifyStartThread sets it true and clearData sets it false,
     * so a stop ends the loop until the next notification restarts it. While false, startNextTask
     * does nothing and processNextSegment drops content segments.
     */
    private volatile boolean running = false;

    /**
     * Once shutdown sets it, nothing clears it: rejectIfShutdown refuses further calls, getHandler
     * returns null, and the loop quits its Looper.
     */
    private volatile boolean shutdown = false;

    /**
     * True while one content segment is being written or decoded. It keeps
     * isSegmentInProgressPending false, so decoded segments are handled one at a time; the
     * decoder's onText clears it.
     */
    private volatile boolean segmentInProgress = false;

    /**
     * Bit 0 of the speak mode requests flush. For example, mode 5 (binary 101) is flush plus
     * stream, while mode 4 is not flush.
     */
    private boolean isFlushMode(int mode) {
        return (mode & 1) == 1;
    }

    /**
     * Engine and player error codes mapped to MLTtsError IDs. Both tables are filled in start2, so
     * an error that arrives earlier falls back to the defaults in the callbacks.
     */
    private Map<Integer, Integer> engineErrorCodes = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> playerErrorCodes = new HashMap<Integer, Integer>();
    SpeechSynthesisEngine onlineEngine;
    SynthesisEngineOffline offlineEngine;
    /**
     * The player receives local audio and the player events 0, 1 and 2. currentDecoder is replaced
     * for each decoded segment and is stopped by clearData.
     */
    AudioPlayer playbackController;
    AudioDecoder currentDecoder;
    private SynthesisListener listener;

    /**
     * Tasks are enqueued on ControllerThread by addTask and polled by the loop thread in
     * startNextTask.
     */
    private RequestQueue taskQueue;
    private ControllerLooper controllerLooper;
    /**
     * The control thread and its handler are created in start2 and used by every public control
     * method, so those methods fail if start2 has not run.
     */
    private HandlerThread controllerThread = null;
    private Handler controllerHandler = null;

    /**
     * Receives engine callbacks. Audio and lifecycle events become SpeechConfig segments queued
     * through addSegment, while onStart and onDone toggle engineFree, which gates the next
     * startNextTask.
     */
    private EngineListener engineListener = new EngineListener() {
        @Override
        public void onAudioAvailable(String taskId, SpeechConfig speechConfig) {
            addSegment(speechConfig);
        }

        @Override
        public void onWarn(String taskId, int warnId, String warnMsg) {
            listener.onDispatchWarn(taskId, new MLTtsWarn.Builder()
                    .setWarnId(warnId)
                    .setWarnMsg(warnMsg)
                    .setExtension(null)
                    .build());
        }

        @Override
        public void onStart(String taskId) {
            listener.onDispatchSynthesisStart(taskId);
            // Marking the engine busy keeps isReadyToStartSynthesis false, so a second task cannot
            // start while this one is being synthesized.
            engineFree = false;
        }

        @Override
        public void onDone(String taskId) {
            listener.onDispatchSynthesisEnd(taskId);
            // Freeing the engine and waking the loop lets the next queued task start, provided
            // playback has drained or the task plays externally.
            engineFree = true;
            notifyStartThread();
        }

        @Override
        public void onError(String taskId, int errorCode, String errorMsg) {
            TtsLog.error("SpeechSynthesisController", "Receive engine error taskId[" + taskId +
                    "] errorCode[" + errorCode + "] errorMsg[" + errorMsg + "]");
            engineFree = true;
            int mlSdkErrCode;
            String extension;
            // Known codes use the table from initErrorCodes. Unknown codes whose decimal form
            // begins with 7 map to 11304 and all others to 11399, so 7999 gives 11304 and 500
            // gives 11399.
            if (engineErrorCodes.containsKey(errorCode)) {
                mlSdkErrCode = engineErrorCodes.get(errorCode);
            } else {
                if (String.valueOf(errorCode).startsWith("7")) {
                    mlSdkErrCode = 11304;
                } else {
                    mlSdkErrCode = 11399;
                }
            }
            // Codes below 1000 get a leading zero in the extension, so 104 becomes "0104", while
            // 7005 stays "7005".
            if (errorCode < 1000) {
                extension = "0" + errorCode;
            } else {
                extension = String.valueOf(errorCode);
            }
            MLTtsError ttsError = new MLTtsError.Builder()
                    .setErrorId(mlSdkErrCode)
                    .setErrorMsg(errorMsg)
                    .setExtension(extension)
                    .build();
            listener.onDispatchError(taskId, ttsError);

            // An engine error ends the task as interrupted
            Bundle bundle = new Bundle();
            // With this flag the END handler below builds an end segment with state -1, the same
            // segment an interrupted END event produces.
            bundle.putBoolean("interrupted", true);
            onEvent(taskId, 1, bundle);
        }

        @Override
        public void onEvent(String taskId, int eventType, Bundle bundle) {
            // Each event becomes a marker segment with empty audio whose text field carries the
            // task ID. The playExter flag becomes the stream flag, which stops processNextSegment
            // from driving the local player for that segment.
            switch (eventType) {
                // START is queued as a muted segment; processNextSegment resets segmentIndex for
                // it and sends player event 0.
                case 0:
                    TtsLog.info("SpeechSynthesisController", "Receive START taskId [" + taskId + "]");
                    boolean isOutside = bundle.getBoolean("playExter");
                    addSegment(new SpeechConfig.Builder()
                            .setText(taskId)
                            .setAudio(new byte[]{})
                            .setMuted(true)
                            .setStream(isOutside)
                            .build());
                    break;

                case 1:
                    boolean interrupted = bundle.getBoolean("interrupted");
                    boolean isExternalPlayer = bundle.getBoolean("playExter");
                    TtsLog.info("SpeechSynthesisController", "Receive END taskId [" + taskId + "] " +
                            "interrupted [" + interrupted + "]");
                    int state;
                    // END carries state -1 when interrupted and 1 otherwise.
                    if (interrupted) {
                        state = -1;
                    } else {
                        state = 1;
                    }
                    addSegment(new SpeechConfig.Builder()
                            .setText(taskId)
                            .setAudio(new byte[]{})
                            .setState(state)
                            .setStream(isExternalPlayer)
                            .build());
                    break;

                case 2:
                    int startIndex = bundle.getInt("startIndex");
                    int endIndex = bundle.getInt("endIndex");
                    boolean isExternalRange = bundle.getBoolean("playExter");
                    TtsLog.info("SpeechSynthesisController", "Receive RANGE_START [" + taskId + "] " +
                            "setRangeStartIndex[" + startIndex + "] setRangeLen[" + endIndex + "]");
                    // The range bounds travel in the pitch and volume fields of a loop-flagged
                    // segment. processNextSegment reads them back into the bundle it sends with
                    // player event 2.
                    addSegment(new SpeechConfig.Builder()
                            .setText(taskId)
                            .setAudio(new byte[]{})
                            .setLoop(true)
                            .setPitch(startIndex)
                            .setVolume(endIndex)
                            .setStream(isExternalRange)
                            .build());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Set by the loop thread around condition.await, so notifyStartThread signals only while the
     * loop is blocked; it is read and written under lock.
     */
    private boolean threadWaiting = false;

    /**
     * True when the player has nothing left to play, and false from a player start or a pause
     * until onStop or onDone. Tasks with local playback start only while it is true.
     */
    private boolean audioDrained = true;

    /**
     * False between the engine's onStart and its onDone or onError; isReadyToStartSynthesis
     * requires it to be true.
     */
    private boolean engineFree = true;

    /**
     * The lock guards the loop's wait and the signal sent in notifyStartThread. condition is what
     * the loop awaits when neither a task nor a segment is ready.
     */
    private Lock lock = new ReentrantLock();

    private Condition condition = lock.newCondition();

    /**
     * Maps each active task ID to its text length; membership in this map is what isTaskActive
     * tests. It is guarded by synchronizing on the map itself.
     */
    private final Map<String, Integer> taskTextLengths = new HashMap<>();

    /**
     * Receives player callbacks. startedTasks makes onDispatchStart fire once per task, and
     * restricts stop, pause and resume dispatches to tasks that have already started.
     */
    private SynthesisCallback playerListener = new SynthesisCallback() {
        Set<String> startedTasks = new HashSet<String>();
        // Holds audioDrained as it was at pause, so onResume can restore it.
        boolean drainedBeforePause;

        @Override
        public void onStop(String taskId, boolean interrupted) {
            TtsLog.verbose("SpeechSynthesisController", "AudioPlay onStop " + taskId);
            // Marking the player drained and waking the loop lets a waiting task with local
            // playback start.
            audioDrained = true;
            if (startedTasks.contains(taskId)) {
                listener.onDispatchStop(taskId, interrupted);
                startedTasks.remove(taskId);
            }
            notifyStartThread();
        }

        @Override
        public void onPause(String taskId) {
            if (startedTasks.contains(taskId)) {
                // Forcing audioDrained false while paused keeps isReadyToStartSynthesis false for
                // local-playback tasks, so no new synthesis begins during a pause.
                drainedBeforePause = audioDrained;
                audioDrained = false;
                listener.onDispatchPause(taskId);
            }
        }

        @Override
        public void onResume(String taskId) {
            if (startedTasks.contains(taskId)) {
                audioDrained = drainedBeforePause;
                listener.onDispatchResume(taskId);
            }
        }

        @Override
        public void onStart(String taskId) {
            TtsLog.verbose("SpeechSynthesisController", "AudioPlay onStart " + taskId);
            audioDrained = false;
            if (!startedTasks.contains(taskId)) {
                listener.onDispatchStart(taskId);
                startedTasks.add(taskId);
            }
        }

        @Override
        public void onRangeStart(String taskId, int start, int end) {
            TtsLog.verbose("SpeechSynthesisController", "onRangeStart taskId[" + taskId + "] " +
                    "start[" + start + ", " + end + "]");
            listener.onDispatchRangeStart(taskId, start, end);
        }

        @Override
        public void onError(String taskId, int errorCode, String errorMsg) {
            TtsLog.verbose("SpeechSynthesisController", "Receive player error taskId[" + taskId +
                    "] errorCode[" + errorCode + "] errorMsg[" + errorMsg + "]");
            String extension;
            int mlSdkErrCode;
            // Known player codes map through playerErrorCodes and keep errorMsg as the message.
            // Unknown codes become 11399 with the message "Unknown Error". For example, 200 gives
            // 11305 with the player's message, while 250 gives 11399.
            if (playerErrorCodes.containsKey(errorCode)) {
                mlSdkErrCode = playerErrorCodes.get(errorCode);
            } else {
                mlSdkErrCode = 11399;
            }
            if (playerErrorCodes.containsKey(errorCode)) {
                extension = errorMsg;
            } else {
                extension = "Unknown Error";
            }
            MLTtsError ttsError = new MLTtsError.Builder()
                    .setErrorId(mlSdkErrCode)
                    .setErrorMsg(extension)
                    .build();
            listener.onDispatchError(taskId, ttsError);
        }

        @Override
        public void onDone(String taskId) {
            audioDrained = true;
            notifyStartThread();
        }
    };

    private MLTtsConfig config;
    /**
     * Runs the scheduling loop on the ControllerLooper thread when message 2 arrives. The loop
     * continues until running or shutdown ends it, so a single message 2 can drive many tasks and
     * segments.
     */
    public class ControllerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            TtsLog.info("SpeechSynthesisController", "ControllerHandler handleMessage: " + msg.what);
            if (msg.what == 2) {
                while (running && !shutdown) {
                    lock.lock();
                    try {
                        // Sleeps while there is no startable task, no pending segment and no
                        // shutdown. The InterruptedException is swallowed, so an interrupt only
                        // causes the conditions to be checked again.
                        while (!isReadyToStartSynthesis() && !isSegmentInProgressPending() && !shutdown) {
                            try {
                                threadWaiting = true;
                                condition.await();
                                threadWaiting = false;
                            } catch (InterruptedException interruptedException) {
                                interruptedException.getMessage();
                            }
                        }
                        // A loop woken after running was cleared leaves here instead of acting.
                        if (!running) {
                            break;
                        }
                        // Starting synthesis takes priority over segment processing when both are
                        // possible.
                        if (isReadyToStartSynthesis()) {
                            startNextTask();
                        } else if (isSegmentInProgressPending()) {
                            processNextSegment();
                        } else {
                            TtsLog.error("SpeechSynthesisController", "It should never go here!!");
                        }
                    } finally {
                        lock.unlock();
                    }
                }
                TtsLog.info("SpeechSynthesisController", "ControllerHandler run over");
                // Only shutdown quits the Looper. After a plain stop the thread keeps it, so a
                // later message 2 can restart the loop.
                if (shutdown) {
                    Looper.myLooper().quit();
                }
            }
        }
    }

    /**
     * Gives the scheduling loop its own Looper and ControllerHandler; start2 runs it on
     * TaskExecutor.
     */
    public class ControllerLooper implements Runnable{
        private final CountDownLatch latch = new CountDownLatch(1);

        private ControllerHandler handler;

        /**
         * Returns null after shutdown, and also before run has created the handler; in both cases
         * notifyStartThread posts nothing.
         */
        public ControllerHandler getHandler() {
            if (shutdown) {
                return null;
            }
            return handler;
        }

        @Override
        public void run() {
            // Looper.prepare is skipped when the thread already has a Looper, which avoids the
            // exception prepare throws on a second call.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // The handler is created only once; a second run keeps the existing handler.
            if (handler == null) {
                handler = new ControllerHandler();
                latch.countDown();
            }
            Looper.loop();
        }
    }

    /**
     * Fills the engine table used by engineListener.onError; several codes share 11304. start2
     * calls it in both modes.
     */
    private void initErrorCodes() {
        engineErrorCodes.put(7001, 11306);
        engineErrorCodes.put(7010, 11307);
        engineErrorCodes.put(7002, 11301);
        engineErrorCodes.put(7003, 11304);
        engineErrorCodes.put(7008, 11304);
        engineErrorCodes.put(7009, 11304);
        engineErrorCodes.put(7006, 11304);
        engineErrorCodes.put(7011, 11306);
        engineErrorCodes.put(7005, 11303);
        engineErrorCodes.put(100, 11304);
        engineErrorCodes.put(101, 11304);
        engineErrorCodes.put(102, 11304);
        engineErrorCodes.put(103, 11398);
        engineErrorCodes.put(104, 11302);
        engineErrorCodes.put(105, 11302);
        engineErrorCodes.put(198, 11398);
        engineErrorCodes.put(199, 11399);
    }

    /**
     * A task is active from addTask until its ready segment is processed or clearData runs.
     */
    private boolean isTaskActive(String taskId) {
        synchronized (taskTextLengths) {
            return taskTextLengths.containsKey(taskId);
        }
    }

    /**
     * addSegment and the loop thread both use this queue without the lock, which is why it is a
     * ConcurrentLinkedQueue.
     */
    private volatile Queue<SpeechConfig> audioSegmentQueue = new ConcurrentLinkedQueue<>();

    /**
     * Handles one queued segment per call, under the loop's lock. Marker segments (ready, muted,
     * loop) become player events and return at once. Content segments are either written directly
     * or passed through an AudioDecoder, which finishes asynchronously.
     */
    private void processNextSegment() {
        if (!isSegmentInProgressPending())
            return;
        TtsLog.verbose("SpeechSynthesisController", "isAudioDrain=" + audioDrained + "; isEngineFree=" + engineFree);

        // The queue can be emptied between the pending check and poll, for example by clearData on
        // ControllerThread, so null is tolerated.
        SpeechConfig audioSegment = audioSegmentQueue.poll();
        if (audioSegment == null) {
            return;
        }
        String taskId = audioSegment.getText();
        // For a ready segment, non-stream tasks get player event 1 and a final write. The task
        // then leaves taskTextLengths, and completion is reported unless the segment is flagged as
        // an error.
        if (audioSegment.isReady()) {
            if(!audioSegment.isStream()) {
                playbackController.notifyEvent(1, taskId, null);
                playbackController.write(audioSegment);
            }
            if (isTaskActive(taskId)) {
                TtsLog.info("SpeechSynthesisController", "TaskId:" + taskId + "is Exist");
                synchronized (taskTextLengths) {
                    if (!audioSegment.isError()) {
                        listener.onDispatchSynthesisComplete(taskId, audioSegment.isError());
                    }
                    TtsLog.info("SpeechSynthesisController", "processSegment one audioSegment.isEndInterrupted(): " + audioSegment.isError());
                    taskTextLengths.remove(taskId);
                }
            }
            return;
        }

        // A muted segment restarts the frame offset count at 0 and, for local playback, sends
        // player event 0.
        if (audioSegment.isMuted()) {
            segmentIndex = 0;
            if(!audioSegment.isStream()) {
                playbackController.notifyEvent(0, taskId, null);
            }
            return;
        }

        if (audioSegment.isLoop() && !audioSegment.isStream()) {
            Bundle bundle = new Bundle();
            bundle.putInt("rangeStart", audioSegment.getVolume());
            bundle.putInt("rangeEnd", audioSegment.getPitch());
            playbackController.notifyEvent(2, taskId, bundle);
            return;
        }

        // Content for a task that clearData removed, or content arriving after running was
        // cleared, is dropped without being played.
        if (!isTaskActive(taskId) || !running) {
            TtsLog.info("SpeechSynthesisController", "The Task " + taskId + " to be processed has been canceled!");
            audioSegment.isError();
            return;
        }

        // Set before the write or the decoding starts, so the loop takes no other segment until
        // this one finishes.
        segmentInProgress = true;
        // Segments whose speed field is 2 are treated as ready 16 kHz mono 16-bit PCM. They are
        // forwarded and written directly, and segmentInProgress is cleared in the same call.
        if(audioSegment.getSpeed() == 2) {
            if (audioSegment.isAutoPlay()) {
                MLTtsAudioFragment audioFragment = new MLTtsAudioFragment.Builder()
                        .setAudioData(audioSegment.getAudio())
                        .setSampleRateInHz(16000)
                        .setChannelInfo(AudioFormat.CHANNEL_OUT_MONO)
                        .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT)
                        .build();
                // The segment's volume and pitch go out as the Pair, with its duration as the
                // offset.
                Pair<Integer, Integer> pair = new Pair<>(audioSegment.getVolume(), audioSegment.getPitch());
                SynthesisListener ttsCallback = listener;
                if (ttsCallback != null) {
                    ttsCallback.onDispatchAudioAvailable(taskId, audioFragment, audioSegment.getDuration(), pair, new Bundle());
                }
            }
            if(!audioSegment.isStream()) {
                playbackController.write(audioSegment);
                // The first write after startNextTask logs the delay since synthesis started, then
                // clears the flag so the delay is logged once per task.
                if (firstFrameTimingPending) {
                    firstFrameTimingPending = false;
                    TtsLog.info("SpeechSynthesisController", "Time cost for the first frame playback delay: "
                            + (System.currentTimeMillis() - firstFrameStartTime) + "ms");
                }
            }
            segmentInProgress = false;
            notifyStartThread();
        } else {
            // Other segments are decoded asynchronously. Each decoded frame arrives in onResult,
            // and onText signals the end, which clears segmentInProgress and wakes the loop.
            long startTime = System.currentTimeMillis();
            currentDecoder = null;
            currentDecoder = new AudioDecoder();
            currentDecoder.setInput(audioSegment);
            currentDecoder.setListener(new SpeechEvents.Listener() {
                // frameIndex starts at -1 so that the first counted frame gets index 0. runLength
                // counts frames since the last 94-byte frame for custom voices.
                int frameIndex = -1;
                int runLength = 0;

                @Override
                public void onResult(SpeechConfig speechConfig) {
                    int curFrameOffsetMs;
                    if (speechConfig.isAutoPlay() || JsonUtil.isCustomVoice(config.getPerson())) {
                        MLTtsAudioFragment audioFragment = new MLTtsAudioFragment.Builder()
                                .setAudioData(speechConfig.getAudio())
                                .setSampleRateInHz(16000)
                                .setChannelInfo(AudioFormat.CHANNEL_OUT_MONO)
                                .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT)
                                .build();

                        Pair<Integer, Integer> rateVolumePair = new Pair<>(speechConfig.getVolume(), speechConfig.getPitch());
                        frameIndex += 1;
                        if (JsonUtil.isCustomVoice(config.getPerson())) {
                            // The offset is frameIndex + duration + segmentIndex, so frameIndex 3,
                            // duration 0 and segmentIndex 20 give 23. When the offset is positive,
                            // a 94-byte frame resets runLength, and every frame then increments
                            // it.
                            curFrameOffsetMs = frameIndex + speechConfig.getDuration() + segmentIndex;
                            if (curFrameOffsetMs > 0) {
                                if (speechConfig.getAudio().length == 94) {
                                    runLength = 0;
                                }
                                runLength++;
                            }
                            // Frames that are skipped here are neither reported nor played
                            if (curFrameOffsetMs > 4 && runLength > 0 && runLength <= 4) {
                                // A skipped frame undoes its frameIndex increment. Traced: above
                                // offset 4, a 94-byte frame sets runLength to 1, so it and the
                                // next three frames (runLength 2 to 4) are skipped and the fifth
                                // (runLength 5) is reported; a 1058-byte frame is skipped at any
                                // offset.
                                frameIndex = frameIndex - 1;
                            } else if (speechConfig.getAudio().length == 1058) {
                                frameIndex = frameIndex - 1;
                            } else {
                                if (listener != null && speechConfig.isAutoPlay()) {
                                    listener.onDispatchAudioAvailable(speechConfig.getText(), audioFragment,
                                            frameIndex + speechConfig.getDuration() + segmentIndex,
                                            rateVolumePair, new Bundle());
                                }
                            }
                        } else {
                            if (listener != null && speechConfig.isAutoPlay()) {
                                listener.onDispatchAudioAvailable(speechConfig.getText(), audioFragment, frameIndex
                                        + speechConfig.getDuration() + segmentIndex, rateVolumePair, new Bundle());
                            }
                            curFrameOffsetMs = 0;
                        }
                    } else {
                        curFrameOffsetMs = 0;
                    }
                    // Playback repeats the same skip test, so skipped custom-voice frames are not
                    // written. For other voices curFrameOffsetMs is 0, and every non-stream frame
                    // is written.
                    if (!speechConfig.isStream()) {
                        if (JsonUtil.isCustomVoice(config.getPerson())) {
                            if ((curFrameOffsetMs > 4 && runLength > 0 && runLength <= 4)
                                    || speechConfig.getAudio().length == 1058) {
                                return;
                            }
                            playbackController.write(speechConfig);
                            if (firstFrameTimingPending) {
                                firstFrameTimingPending = false;
                                TtsLog.info("SpeechSynthesisController", "Time cost for the first frame " +
                                        "playback delay: " + (System.currentTimeMillis() - firstFrameStartTime) + "ms");
                            }
                        } else {
                            playbackController.write(speechConfig);
                            if (firstFrameTimingPending) {
                                firstFrameTimingPending = false;
                                TtsLog.info("SpeechSynthesisController", "Time cost for the first frame " +
                                        "playback delay: " + (System.currentTimeMillis() - firstFrameStartTime) + "ms");
                            }
                        }
                    }
                }

                @Override
                public void onText(String text) {
                    segmentInProgress = false;
                    // Adding this segment's last frameIndex makes offsets continue across the
                    // segments of a task, until a muted START segment resets them.
                    segmentIndex += frameIndex;
                    TtsLog.verbose("SpeechSynthesisController", "Decoder completed; " +
                            "currentIndex[" + segmentIndex + "]time=[" + (System.currentTimeMillis() - startTime) + "]");
                    notifyStartThread();
                }

                @Override
                public void onError(String taskId, int errorCode, String errorMsg) {
                    TtsLog.error("SpeechSynthesisController", "Receive player error taskId[" + taskId
                            + "] errorCode[" + errorCode + "] errorMsg[" + errorMsg + "]");
                    // Decoder errors are reported as 11305, with the code prefixed by 0 in the
                    // extension; for example, 12 gives "012".
                    MLTtsError error = new MLTtsError.Builder()
                            .setErrorId(11305)
                            .setErrorMsg(errorMsg)
                            .setExtension("0" + errorCode)
                            .build();
                    listener.onDispatchError(taskId, error);
                }
            });
            currentDecoder.start();
        }
    }

    /**
     * True when a segment is waiting and none is in progress.
     */
    private boolean isSegmentInProgressPending() {
        return !audioSegmentQueue.isEmpty() && !segmentInProgress;
    }

    /**
     * The next task may start when one is queued, the engine is free, and the task either plays
     * externally or the player has drained. For example, engineFree true with audioDrained false
     * and local playback returns false until onStop or onDone.
     */
    private boolean isReadyToStartSynthesis() {
        TtsLog.verbose("SpeechSynthesisController", "isAudioDrain=" + audioDrained + " ; " +
                "hasNextEvent[" + taskQueue.size() + "]; isEngineFree=" + engineFree);
        TtsEvent task = taskQueue.peek();
        if (task == null) {
            TtsLog.info("SpeechSynthesisController", "isReadyToStartSynthesis(), head is null");
            return false;
        }
        return taskQueue.hasItems() && engineFree && (task.isExternalPlayback() || audioDrained);
    }

    private long firstFrameStartTime = 0;

    private boolean firstFrameTimingPending;

    /**
     * Dequeues one task, hands it to the engine for the current mode, starts the first-frame
     * timer, and reports language, voice and text length to HaManager. The engine's onStart then
     * clears engineFree.
     */
    private void startNextTask() {
        if (!running) {
            return;
        }
        TtsEvent task = taskQueue.poll();
        if (task == null) {
            return;
        }
        if(offlineMode) {
            offlineEngine.startSynthesis(task);
        } else {
            onlineEngine.startSynthesis(task);
        }
        firstFrameStartTime = System.currentTimeMillis();
        firstFrameTimingPending = true;
        Bundle bundle = new Bundle();
        bundle.putString("language", task.getLocale());
        bundle.putString("voiceName", config.getPerson());
        bundle.putInt("textLen", task.getText().length());
        HaManager.getInstance().updateEvent(task.getTaskId(), 0, bundle);
    }

    /**
     * Used by stop and shutdown. It ends the loop, drops queued tasks and segments, reports each
     * active task as complete with interrupted true, and stops a running decoder. The engine and
     * player are stopped by the callers.
     */
    private void clearData() {
        running = false;
        TtsLog.info("SpeechSynthesisController", "Data clear eventManager[" + taskQueue.clearAndCount()
                + "] taskHistory[" + taskTextLengths.size() + "]");
        audioSegmentQueue.clear();
        synchronized (taskTextLengths) {
            for (String taskId : taskTextLengths.keySet()) {
                TtsLog.info("SpeechSynthesisController", "clearData():");
                listener.onDispatchSynthesisComplete(taskId, true);
            }
            taskTextLengths.clear();
        }
        if (currentDecoder != null) {
            currentDecoder.stop();
        }
    }

    private volatile int segmentIndex = 0;

    /**
     * Sets running, posts message 2 to the loop's handler unless one is already pending, then
     * signals the condition if the loop is waiting. Posting restarts a loop that has exited;
     * signalling wakes one that is blocked in await. Engine, player, decoder and control events
     * all use it as their wake-up.
     */
    private void notifyStartThread() {
        running = true;
        ControllerLooper looper = controllerLooper;
        if (looper != null) {
            Handler handler = looper.getHandler();
            if (handler != null && !handler.hasMessages(2)) {
                handler.sendEmptyMessage(2);
            }
        }
        TtsLog.verbose("SpeechSynthesisController", "notifyStartThread");
        lock.lock();
        try {
            if (threadWaiting) {
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * After shutdown this only reports an error; otherwise it posts message 6, which wakes the
     * loop and resumes the player.
     */
    public void resume() {
        if (rejectIfShutdown("null")) {
            sendControlMessage(6);
        }
    }

    private void sendMessageWithData(int what, Object obj, Bundle bundle) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        message.setData(bundle);
        controllerHandler.sendMessage(message);
    }

    /**
     * Passes the stream type to the player directly, without going through the control thread.
     */
    public void setAudioStreamType(int streamType) {
        if (playbackController != null) {
            playbackController.setStreamType(streamType);
        }
    }

    private void sendControlMessage(int messageType) {
        Message message = Message.obtain();
        message.what = messageType;
        controllerHandler.sendMessage(message);
    }

    /**
     * Returns getHqSpeakers from SpeakerProvider regardless of mode.
     */
    public Set<MLTtsSpeaker> getSupportedSpeakers() {
        return SpeakerProvider.getInstance().getHqSpeakers();
    }

    public int getSpeakerType(String voiceType) {
        return SpeakerProvider.getInstance().getSpeakerStatus(voiceType, offlineMode);
    }

    /**
     * The order matters. shutdown is set first so that rejectIfShutdown and getHandler refuse new
     * work; then the engine and data are cleared and the player and threads are released. The
     * final signal wakes a waiting loop, which then sees shutdown and quits its Looper.
     */
    public void shutdown() {
        if (rejectIfShutdown("null")) {
            shutdown = true;
            TtsLog.info("SpeechSynthesisController", "use shutdown method to destroy engine");
            HaManager.getInstance().stop();
            if(offlineMode) {
                offlineEngine.shutdown();
            } else {
                onlineEngine.stopSynthesis();
            }
            clearData();
            playbackController.release();
            controllerThread.quit();
            TaskExecutor.getInstance().shutdown();
            running = false;
            lock.lock();
            try {
                condition.signal();
            } finally {
                lock.unlock();
            }
            controllerLooper = null;
        }
    }

    /**
     * Returns true when the call may proceed. After shutdown it reports error 11304 for the given
     * ID and returns false. The public control methods pass the literal "null" as the ID.
     */
    private boolean rejectIfShutdown(String taskId) {
        if (shutdown) {
            MLTtsError ttsError = new MLTtsError.Builder()
                    .setErrorId(11304)
                    .setErrorMsg("The engine has been shutdown.")
                    .build();
            listener.onDispatchError(taskId, ttsError);
            return false;
        }
        return true;
    }

    public void stop() {
        if (rejectIfShutdown("null")) {
            sendControlMessage(7);
        }
    }

    /**
     * Generates a task ID, validates the request, then posts the task to the control thread as
     * message 4. Problems are reported asynchronously through message 8, and the ID is still
     * returned. Mode bits: 1 is flush, 2 is external playback, 4 is print stream.
     */
    public String speak(String text, int mode) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.valueOf(System.currentTimeMillis()));
        // The ID is the current milliseconds followed by three random decimal digits, such as a
        // 13-digit timestamp plus "042". If no SecureRandom algorithm is available, the ID is the
        // timestamp alone.
        StringBuilder sb = new StringBuilder(3);
        try {
            SecureRandom instanceStrong = android.os.Build.VERSION.SDK_INT >= 26 ? SecureRandom.getInstanceStrong() : SecureRandom.getInstance("SHA1PRNG");
            for (int i = 0; i < 3; i++) {
                String scope = "0123456789";
                sb.append(scope.charAt(instanceStrong.nextInt(scope.length())));
            }
        } catch (NoSuchAlgorithmException e) {
            TtsLog.info("Utils", "generateRandomString exception e: " + e.getMessage());
        }
        stringBuilder.append(sb.toString());
        String taskId = stringBuilder.toString();
        if (rejectIfShutdown(taskId)) {
            // In offline mode, when EmuiUtil.isEmui() is false, the manufacturer property is read
            // through reflection. Any reflection failure leaves it empty, which fails the check
            // and rejects the request with 11306.
            if (offlineMode && !EmuiUtil.isEmui()) {
                String manufacturer;
                try {
                    Class<?> clazz = Class.forName("android.os.SystemProperties");
                    Method method = clazz.getDeclaredMethod("get", String.class);
                    manufacturer = (String) method.invoke(clazz, "ro.product.manufacturer");
                } catch (ClassNotFoundException e) {
                    TtsLog.error("EmuiUtil", "ClassNotFoundException");
                    manufacturer = "";
                } catch (NoSuchMethodException e) {
                    TtsLog.error("EmuiUtil", "NoSuchMethodException");
                    manufacturer = "";
                } catch (IllegalAccessException e) {
                    TtsLog.error("EmuiUtil", "IllegalAccessException");
                    manufacturer = "";
                } catch (InvocationTargetException e) {
                    TtsLog.error("EmuiUtil", "InvocationTargetException");
                    manufacturer = "";
                }
                boolean isHuawei = "HUAWEI".equals(manufacturer) || "HONOR".equals(manufacturer);
                if (!isHuawei) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", taskId);
                    bundle.putInt("errId", 11306);
                    bundle.putString("errMsg", "Not supported on non-Huawei phones.");
                    sendMessageWithData(8, "0106", bundle);
                    return taskId;
                }
            }
            boolean textSuccess = false;
            if (!TextUtils.isEmpty(text)) {
                // Round-trips the text through UTF-8. A string with an unpaired surrogate comes
                // back altered, so it is unequal and rejected as an input error; empty or null
                // text is rejected as well.
                if (text.equals(new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8))) {
                    textSuccess = true;
                } else {
                    TtsLog.warn("SpeechSynthesisController", "Text not UTF-8");
                }
            }
            if (textSuccess) {
                // In offline synthesis mode, the speaker name must contain the language code,
                // compared case-insensitively. For example, language "EN" passes with a person
                // name containing "en". The check applies only when both values are non-empty.
                if (config.getSynthesizeMode().equals("offline")) {
                    String language = config.getLanguage();
                    String person = config.getPerson();
                    if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(person) &&
                            !person.toLowerCase(Locale.ENGLISH).contains(language.toLowerCase(Locale.ENGLISH))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("taskId", taskId);
                        bundle.putInt("errId", 11301);
                        bundle.putString("errMsg", "The language doesn't match the speaker.");
                        sendMessageWithData(8, "0106", bundle);
                        return taskId;
                    }
                }
                // Flush posts a stop first, so queued tasks and playback are cleared before the
                // new task is added.
                if (isFlushMode(mode)) {
                    TtsLog.info("SpeechSynthesisController", "init flush mode, clear data");
                    sendControlMessage(7);
                }
                boolean printStream = false;
                boolean isExternalPlayback = (mode & 2) == 2;
                if ((mode & 4) == 4) {
                    printStream = true;
                }
                // External playback requires the stream bit: mode 2 alone is rejected, mode 6 is
                // accepted.
                if (isExternalPlayback && !printStream) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", taskId);
                    bundle.putInt("errId", 11301);
                    bundle.putString("errMsg", "Incorrect input mode.");
                    sendMessageWithData(8, "0106", bundle);
                    return taskId;
                }
                TtsEvent task = new TtsEvent.Builder().setLocale(taskId).setText(text).setSpeaker(config.getLanguage())
                        .setTaskId(config.getPerson()).setExternalPlayback(isExternalPlayback)
                        .setPrintStream(printStream).setFlushMode(isFlushMode(mode)).build();
                // The flush task is posted 100 ms later, behind the stop message already queued.
                if (isFlushMode(mode)) {
                    TtsLog.info("SpeechSynthesisController", "execute flush mode, add text");
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = task;
                    controllerHandler.sendMessageDelayed(message, 100);
                } else {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = task;
                    controllerHandler.sendMessage(message);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("taskId", taskId);
                bundle.putInt("errId", 11301);
                bundle.putString("errMsg", "Input text error.");
                sendMessageWithData(8, "0106", bundle);
            }
        } else {
            TtsLog.info("SpeechSynthesisController", "the engine does not init");
        }
        return taskId;
    }

    /**
     * Drops segments for tasks that are not in taskTextLengths, so audio arriving after a stop is
     * ignored; otherwise it queues the segment and wakes the loop.
     */
    private void addSegment(SpeechConfig speechConfig) {
        String taskId = speechConfig.getText();
        if (!isTaskActive(taskId)) {
            TtsLog.verbose("SpeechSynthesisController", "addSegment Task " + taskId + " has been clear, no need add audio");
            return;
        }
        boolean isSuccess = audioSegmentQueue.offer(speechConfig);
        TtsLog.verbose("SpeechSynthesisController", "queueOfAudioSegment size: " + audioSegmentQueue.size() + ", isSuccess = " + isSuccess);
        notifyStartThread();
    }

    /**
     * Builds an online controller. start2 must run before speak or any control method, because
     * controllerHandler is created there.
     */
    public SpeechSynthesisController(SynthesisListener listener, MLTtsConfig config) {
        initEngine(listener, config, false);
    }

    /**
     * Layers the caller's config onto defaults. Online defaults include language zh-Hans and
     * person Female-zh; offline defaults set only volume, speed and offline mode. The player
     * sample rate is 16000 offline and comes from the speaker online.
     */
    private void initEngine(SynthesisListener listener, MLTtsConfig config, boolean isOffline) {
        this.listener = listener;
        if(isOffline) {
            this.config = new MLTtsConfig()
                    .setVolume(1.0f)
                    .setSpeed(1.0f)
                    .setSynthesizeMode("offline");
            this.config.attach(config);
            offlineEngine = new SynthesisEngineOffline();
            playbackController = new AudioPlayer(new PlayerSetting()
                    .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(16000)
                    .setChannelConfig(AudioFormat.CHANNEL_OUT_MONO)
                    .setPlayMode(AudioTrack.MODE_STREAM)
                    .setStreamType(AudioManager.STREAM_MUSIC));
        } else {
            this.config = new MLTtsConfig()
                    .setVolume(1.0f)
                    .setSpeed(1.0f)
                    .setLanguage("zh-Hans")
                    .setPerson("Female-zh")
                    .setSynthesizeMode("online");
            this.config.attach(config);
            onlineEngine = new SpeechSynthesisEngine();
            playbackController = new AudioPlayer(new PlayerSetting()
                    .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(SpeakerProvider.getInstance().getSampleRate(this.config.getPerson()))
                    .setChannelConfig(AudioFormat.CHANNEL_OUT_MONO)
                    .setPlayMode(AudioTrack.MODE_STREAM)
                    .setStreamType(AudioManager.STREAM_MUSIC));
        }
        taskQueue = new RequestQueue();
    }

    /**
     * offlineMode is set before initEngine, so the offline engine and player are the ones built.
     */
    public SpeechSynthesisController(SynthesisListener listener, MLTtsConfig config, boolean offlineMode) {
        this.offlineMode = offlineMode;
        initEngine(listener, config, offlineMode);
    }

    /**
     * Connects the engine and player to the listeners, fills the error tables, starts speaker
     * lookup, launches the scheduling looper through TaskExecutor, and creates the control
     * HandlerThread.
     */
    public void start2() {
        HaManager.getInstance().init(MLApplication.getInstance().getAppContext());
        if(offlineMode) {
            TtsSettings settings = new TtsSettings()
                    .setVoice(config.getPerson())
                    .setSpeed(1.0f)
                    .setSampleRate(16000)
                    .setPitch(config.getSpeed())
                    .setVolume(config.getVolume())
                    .setLanguage(config.getLanguage())
                    .setAudioStreamType(2);
            offlineEngine.setListener(engineListener);
            offlineEngine.setConfig(settings);
            initErrorCodes();
            SpeakerProvider.getInstance().initOfflineSpeakers(new SpeakerListInitListener(this));
        } else {
            TtsSettings settings = new TtsSettings()
                    .setVoice(config.getPerson())
                    .setSpeed(1.0f)
                    .setPitch(config.getSpeed())
                    .setVolume(config.getVolume());
            settings.setSampleRate(SpeakerProvider.getInstance().getSampleRate(settings.getVoice()));
            settings.setAudioStreamType(JsonUtil.checkSpeakerStatus(settings.getVoice()));
            onlineEngine.setListener(engineListener);
            onlineEngine.setConfig(settings);
            initErrorCodes();
            SpeakerProvider.getInstance().syncOnlineSpeakers(new SpeakerListSyncListener(this));
        }
        playbackController.setListener(playerListener);
        playbackController.start();
        playerErrorCodes.put(299, 11399);
        playerErrorCodes.put(202, 11305);
        playerErrorCodes.put(200, 11305);
        playerErrorCodes.put(201, 11305);
        controllerLooper = new ControllerLooper();
        TaskExecutor.getInstance().execute(controllerLooper);
        // If the looper thread has not yet created its handler, this call only sets running; later
        // notifications post message 2.
        notifyStartThread();
        controllerThread = new HandlerThread("ControllerThread");
        controllerThread.start();
        // Control messages run one at a time on ControllerThread: 4 adds a task, 8 dispatches a
        // queued error with message.obj as the extension, 7 stops, 6 resumes and 5 pauses.
        controllerHandler = new Handler(controllerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 4:
                        Object obj = message.obj;
                        if (obj instanceof TtsEvent) {
                            TtsEvent task = (TtsEvent) obj;
                            TtsLog.info("SpeechSynthesisController", "handle add speak text event");
                            // The task is registered before the wake-up, so the loop can see it.
                            // For local playback the player is resumed, so a paused player plays
                            // the new audio.
                            addTask(task);
                            notifyStartThread();
                            if (!task.isExternalPlayback()) {
                                playbackController.resume();
                            }
                        }
                        break;
                    case 8:
                        Bundle data = message.getData();
                        String taskId = data.getString("taskId");
                        String errMsg = data.getString("errMsg");
                        int errId = data.getInt("errId");
                        MLTtsError ttsError = new MLTtsError.Builder()
                                .setErrorId(errId)
                                .setErrorMsg(errMsg)
                                .setExtension(message.obj).build();
                        listener.onDispatchError(taskId, ttsError);
                        break;
                    case 7:
                        // The stop order is engine stop, then clearData, then player stop.
                        if (offlineMode) {
                            offlineEngine.stopSynthesis();
                        } else {
                            onlineEngine.stopSynthesis();
                        }
                        TtsLog.info("SpeechSynthesisController", "handle stop event");
                        clearData();
                        playbackController.stop();
                        break;
                    case 6:
                        notifyStartThread();
                        playbackController.resume();
                        break;
                    case 5:
                        playbackController.pause();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * A null config is ignored. An online speaker change stops current work and rebuilds the
     * player settings with the new speaker's sample rate before merging. The merged settings are
     * then pushed to the engine for the current mode.
     */
    public void updateConfig(MLTtsConfig config) {
        if (config == null) {
            return;
        }
        if (!offlineMode && !config.getPerson().equals(this.config.getPerson())) {
            TtsLog.info("SpeechSynthesisController", "updateConfig, change speaker");
            stop();
            playbackController.updateSetting(new PlayerSetting()
                    .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(SpeakerProvider.getInstance().getSampleRate(config.getPerson()))
                    .setChannelConfig(AudioFormat.CHANNEL_OUT_MONO)
                    .setPlayMode(AudioTrack.MODE_STREAM)
                    .setStreamType(AudioManager.STREAM_MUSIC));
        }
        this.config.attach(config);
        if(offlineMode) {
            TtsSettings settings = new TtsSettings()
                    .setSpeed(1.0f)
                    .setSampleRate(16000)
                    .setPitch(this.config.getSpeed())
                    .setVolume(this.config.getVolume())
                    .setVoice(this.config.getPerson())
                    .setLanguage(this.config.getLanguage())
                    .setAudioStreamType(2);
            offlineEngine.setConfig(settings);
        } else {
            TtsSettings settings = new TtsSettings()
                    .setSpeed(1.0f)
                    .setPitch(this.config.getSpeed())
                    .setVolume(this.config.getVolume())
                    .setVoice(this.config.getPerson());
            settings.setSampleRate(SpeakerProvider.getInstance().getSampleRate(this.config.getPerson()));
            settings.setAudioStreamType(JsonUtil.checkSpeakerStatus(settings.getVoice()));
            onlineEngine.setConfig(settings);
        }
    }

    /**
     * Posts message 5 unless shut down. The player's onPause then holds new synthesis in the loop.
     */
    public void pause() {
        if (rejectIfShutdown("null")) {
            sendControlMessage(5);
        }
    }

    /**
     * Queues the task, records its text length so segments for it are accepted, and starts a
     * HaManager event keyed by task.getTaskId().
     */
    private void addTask(TtsEvent task) {
        TtsLog.verbose("SpeechSynthesisController", "eventManager size[" + taskQueue.enqueue(task) + "]");
        synchronized (taskTextLengths) {
            taskTextLengths.put(task.getTaskId(), task.getText().length());
        }
        HaManager.getInstance().startEvent(task.getTaskId());
    }

    /**
     * Returns the offline speakers in offline mode; otherwise returns getStSpeakers from
     * SpeakerProvider.
     */
    public Set<MLTtsSpeaker> getSpeakers() {
        if(offlineMode) {
            return SpeakerProvider.getInstance().getOfflineSpeakers();
        } else {
            return SpeakerProvider.getInstance().getStSpeakers();
        }
    }

    /**
     * Carries every synthesis, playback, range, warning and error report. It is called from
     * whichever thread delivers the engine, player or decoder callback, and from ControllerThread
     * for queued errors.
     */
    public interface SynthesisListener {
        /**
         * Fragments are 16 kHz mono 16-bit PCM. The offset and Pair come from the segment's frame
         * position and its volume and pitch fields.
         */
        void onDispatchAudioAvailable(String taskId, MLTtsAudioFragment audioFragment, int offset,
                Pair<Integer, Integer> range, Bundle bundle);

        void onDispatchError(String taskId, MLTtsError error);

        void onDispatchPause(String taskId);

        void onDispatchRangeStart(String taskId, int start, int end);

        void onDispatchResume(String taskId);

        void onDispatchStart(String taskId);

        void onDispatchStop(String taskId, boolean interrupted);

        /**
         * interrupted is true when clearData discards the task; the ready-segment path calls this
         * only for segments not flagged as errors, so it passes false.
         */
        void onDispatchSynthesisComplete(String taskId, boolean interrupted);

        void onDispatchSynthesisEnd(String taskId);

        void onDispatchSynthesisStart(String taskId);

        void onDispatchWarn(String taskId, MLTtsWarn warn);
    }

}
