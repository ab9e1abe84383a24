/*
 * Plays queued PCM speech segments through an AudioTrack and reports per-task progress through a
 * SynthesisCallback. feed appends SpeechConfig segments to audioQueue and signals a Condition.
 * play starts a PlayTask whose looper thread runs PlayHandler, which waits on that Condition while
 * the queue is empty or playback is paused; pollNext then opens each segment as the current
 * inputStream, and writeChunk copies it into the track. onEvent records where each task's audio
 * ends in the markers map, and marker messages on a separate HandlerThread call onMarkerReached,
 * which reports a task finished and moves taskId on to the next task.
 */
package com.huawei.hms.mlsdk.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioPlayer implements TtsMarker {
    private static final String TAG = "AudioPlayer";

    private PlayerSetting settings;

    private SynthesisCallback callback;

    private PlayTask playTask;

    private volatile DataInputStream inputStream;

    /**
     * Null when the minimum buffer size query fails in the constructor; unavailable then stays
     * true, and most public methods return at once.
     */
    private AudioTrack track;

    private int minBufferSize;

    private HandlerThread thread = null;

    private Handler handler = null;

    /**
     * Sum of the sizes of tasks already reported finished by onMarkerReached, used as the base
     * position in isNearlyFinished.
     */
    private int markerOffset = 0;

    /**
     * Running total of segment sizes recorded at segment end; range events are positioned relative
     * to it.
     */
    private int rangeOffset = 0;

    /**
     * Task whose audio is treated as currently playing; it is passed to every pause, resume, start
     * and finish callback.
     */
    private String taskId;

    /**
     * Size of the most recently ended segment, computed from bytesQueued in onEvent.
     */
    private int segmentSize = 0;

    private volatile Queue<SpeechConfig> audioQueue = new LinkedBlockingQueue<>();

    /**
     * Bytes fed since the last segment-end event; it is reset to 0 there.
     */
    private int bytesQueued = 0;

    /**
     * Maps each task id to its segment size, with 0 until the segment ends. Insertion order
     * decides which task becomes current after one finishes.
     */
    private volatile Map<String, Integer> markers = new LinkedHashMap<>();

    private volatile Queue<EventParams> rangeEvents = new LinkedList<>();

    /**
     * Keeps the PlayHandler loop running; only destroy clears it.
     */
    private boolean needPlaying = true;

    /**
     * Bytes written to the track so far; pause passes it to inputStream.mark.
     */
    private int writtenBytes = 0;

    private boolean paused = false;

    /**
     * Holds the head position at pause time, then on resume the frames the head moved between
     * pause and resume.
     */
    private volatile int pausePosition = 0;

    private volatile int pausedDuration = 0;

    private volatile boolean destroyed = false;

    /**
     * Guards waiting on, and signalling, the play loop's condition; feed, resume and destroy
     * signal through it.
     */
    private Lock lock = new ReentrantLock();

    private Condition condition = lock.newCondition();

    private boolean unavailable = true;

    /**
     * Sizes the track at twice the platform minimum for the setting's rate, channels and encoding.
     * It also starts a HandlerThread whose handler turns marker messages into onMarkerReached
     * calls.
     */
    public AudioPlayer(PlayerSetting setting) {
        TtsLog.info(TAG, "Player init " + setting);
        this.settings = setting;
        // Player initialization.
        this.minBufferSize = AudioTrack.getMinBufferSize(setting.getSampleRate(),
                setting.getChannelConfig(), setting.getAudioFormat());
        // Start a thread in order to play audio clips continually.
        thread = new HandlerThread("AudioControllerThread");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Clears the track's notification marker, and also drops any other pending
                    // marker messages, so one task-finish event is processed per message
                    // delivered.
                    track.setNotificationMarkerPosition(0);
                    handler.removeMessages(1);
                    Bundle data = (Bundle) msg.obj;
                    onMarkerReached(data.getInt("position"), data.getString("taskid"));
                }
            }
        };

        if (minBufferSize > 0) {
            this.track = new AudioTrack(setting.getStreamType(),
                    setting.getSampleRate(),
                    setting.getChannelConfig(),
                    setting.getAudioFormat(),
                    minBufferSize * 2,
                    setting.getPlayMode());
            unavailable = false;
        }
    }

    /**
     * These static accessors return the private fields themselves, so callers share the same
     * queues, lock and condition rather than copies.
     */
    public static AudioTrack getTrack(AudioPlayer player) {
        return player.track;
    }

    public static Handler getHandler(AudioPlayer player) {
        return player.handler;
    }

    public static boolean isDestroyed(AudioPlayer player) {
        return player.destroyed;
    }

    public static Lock getLock(AudioPlayer player) {
        return player.lock;
    }

    public static Queue getAudioQueue(AudioPlayer player) {
        return player.audioQueue;
    }

    public static Condition getCondition(AudioPlayer player) {
        return player.condition;
    }

    public static DataInputStream getInputStream(AudioPlayer player) {
        return player.inputStream;
    }

    public static void handleMarkerReached(AudioPlayer player, int position, String taskId) {
        player.onMarkerReached(position, taskId);
    }

    public static void writeNextChunk(AudioPlayer player) {
        player.writeChunk();
    }

    public static String getTaskId(AudioPlayer player) {
        return player.taskId;
    }

    public static int getPausedDuration(AudioPlayer player) {
        return player.pausedDuration;
    }

    public static boolean isPaused(AudioPlayer player) {
        return player.paused;
    }

    public static SynthesisCallback getCallback(AudioPlayer player) {
        return player.callback;
    }

    public static Queue getRangeEvents(AudioPlayer player) {
        return player.rangeEvents;
    }

    public static boolean isNeedPlaying(AudioPlayer player) {
        return player.needPlaying;
    }

    /**
     * Runs on an executor thread, where it builds a Looper and a PlayHandler bound to it. The
     * latch lets waitForHandler block until that handler exists.
     */
    public class PlayTask implements Runnable {

        private PlayHandler handler;

        private final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void run() {
            // Looper.loop blocks this thread until PlayHandler quits the looper after destroy.
            if (Looper.myLooper() == null) {
                Looper.prepare();
                handler = new PlayHandler();
                latch.countDown();
                Looper.loop();
            }
        }

        /**
         * Blocks until run has created the handler, and returns null once the player is destroyed
         * so no start message is sent.
         */
        public PlayHandler waitForHandler() {
            try {
                latch.await();
            } catch (InterruptedException e) {
                TtsLog.info(TAG, LogUtil.createBuilder("Exception: ").append(e.getMessage()).toString());
            }
            if (destroyed) {
                handler = null;
            }
            return handler;
        }
    }

    /**
     * Handles one start message by looping until destroy or an empty queue. Each pass takes the
     * lock, waits while the queue is empty or playback is paused, then writes a chunk from the
     * current stream or polls the next segment.
     */
    public class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            TtsLog.info(TAG, LogUtil.createBuilder("isNeedPlaying: ").append(needPlaying).toString());
            while (needPlaying && !destroyed) {
                lock.lock();
                try {
                    // The loop re-checks its condition after every wake-up, since feed, resume and
                    // destroy all signal the same condition. destroyed breaks out so destroy can
                    // end the thread.
                    while (audioQueue.isEmpty() || paused) {
                        if (destroyed) {
                            break;
                        }
                        try {
                            condition.await();
                        } catch (InterruptedException e) {
                            TtsLog.error(TAG, "Thread await failed: " + e.getMessage());
                        }
                    }
                    if (!needPlaying) {
                        break;
                    }
                    try {
                        // The current segment is drained chunk by chunk before the next one is
                        // polled. Each continue passes through finally, so the lock is released
                        // between chunks.
                        if (inputStream != null && inputStream.available() != 0) {
                            writeChunk();
                            continue;
                        }
                        if (!audioQueue.isEmpty()) {
                            pollNext(AudioPlayer.this);
                            continue;
                        }
                        // Nothing left to write ends this message's run; the next start message
                        // from play or resume starts a new one.
                        break;
                    } catch (IOException e) {
                        TtsLog.error(TAG, "Check available failed: " + e.getMessage());
                    }
                } finally {
                    lock.unlock();
                }
            }
            if (destroyed) {
                // Quitting this looper ends PlayTask.run.
                Looper.myLooper().quit();
            }
        }
    }

    /**
     * Converts the frames left in the current segment into milliseconds and returns true when at
     * most one second remains. Example at 16000 Hz: segmentSize 48000, markerOffset 0 and position
     * 40000 give 8000 / 16000 × 1000 = 500 ms, so the result is true. A segmentSize of 0 always
     * gives false.
     */
    public static boolean isNearlyFinished(AudioPlayer player, int currentPosition) {
        if ((player.segmentSize != 0) &&
                (((float) (player.segmentSize + player.markerOffset - currentPosition)
                        / (float) player.settings.getSampleRate()) * 1000L) <= 1000L) {
            return true;
        }
        return false;
    }

    private void sendStartMessage() {
        if (playTask != null) {
            Handler handler = playTask.waitForHandler();
            // Skipping the send when a start message is already pending avoids queueing duplicate
            // playback runs.
            if (handler != null && !handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Reads up to minBufferSize bytes from the current stream and writes them to the track,
     * starting the track first if it is not playing. Read or state errors are reported to the
     * callback with code 200 instead of being thrown.
     */
    private void writeChunk() {
        try {
            // Set the thread priority to the real-time priority - 19.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            if (this.inputStream == null || this.inputStream.available() == 0) {
                return;
            }
            // Start playing.
            if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                TtsLog.verbose(TAG, "InputStream.available > 0, resume play");
                this.track.play();
                // Set the notification period.
                this.track.setPositionNotificationPeriod(1600);
            }
            // Create a byte array for batch writing.
            byte[] data = new byte[minBufferSize];
            if (this.inputStream == null) {
                return;
            }
            int sampleSize = this.inputStream.read(data);
            // A read that is empty, at end of stream, made while paused, or made with an empty
            // queue writes nothing and leaves writtenBytes unchanged.
            if ((sampleSize == 0) || (sampleSize == -1) || this.paused || this.audioQueue.isEmpty()) {
                return;
            }
            this.track.write(data, 0, sampleSize);
            writtenBytes += sampleSize;
        } catch (IOException ioe) {
            this.callback.onError(taskId, 200, "IOException: Failed to read the audio stream.");
        } catch (IllegalStateException ise) {
            this.callback.onError(taskId, 200,
                    "IllegalStateException: play() called on uninitialized AudioTrack.");
            TtsLog.error(TAG, "Exception e = " + ise.getMessage());
        }
    }

    /**
     * Does nothing when no track exists. The PlayTask is created only once and reused, and each
     * call sends a start message and reinstalls the position listener on the current track.
     */
    public void play() {
        // If the AudioTrack is unavailable, return.
        if (this.unavailable) {
            return;
        }
        // Start the thread.
        this.needPlaying = true;
        this.paused = false;
        if (this.playTask == null) {
            this.playTask = new PlayTask();
            TaskExecutor.getInstance().execute(playTask);
        }
        // Send a message to the thread that processes tasks.
        sendStartMessage();
        // Set the monitoring mode.
        this.track.setPlaybackPositionUpdateListener(new PlaybackPositionListener(this));
    }

    public void pause() {
        // If the AudioTrack is unavailable, return.
        if (this.unavailable) {
            return;
        }
        // Pause only when not already paused.
        TtsLog.info(TAG, LogUtil.createBuilder("Pause play;  current state:").append(track.getPlayState())
                .toString());
        if (this.paused) {
            return;
        }
        // Save the current playback position.
        if (inputStream != null) {
            // For a stream backed by a byte array, mark records the current read position, and its
            // argument does not change where that position is.
            inputStream.mark(writtenBytes);
        }
        this.paused = true;
        // needPlaying stays true, so the play loop waits on the condition rather than exiting
        // while paused.
        this.needPlaying = true;
        try {
            pausePosition = this.track.getPlaybackHeadPosition();
            this.track.pause();
        } catch (IllegalStateException ise) {
            TtsLog.error(TAG, LogUtil.createBuilder("IllegalStateException:").append(ise.getMessage()).toString());
        }
        this.callback.onPause(taskId);
    }

    public void resume() {
        // If the AudioTrack is unavailable, return.
        if (this.unavailable) {
            return;
        }
        // Construct the following conditions so you can resume only when paused:
        TtsLog.info(TAG, LogUtil.createBuilder("Resume play;  current state:").append(track.getPlayState())
                .toString());
        // The start message is sent before the paused check, so resume also restarts a play loop
        // that ended on an empty queue.
        sendStartMessage();
        if (!this.paused) {
            return;
        }

        try {
            // Retrieve the paused duration.
            pausePosition = this.track.getPlaybackHeadPosition() - pausePosition;
            pausedDuration += pausePosition;
        } catch (IllegalStateException ise) {
            TtsLog.error(TAG,
                    LogUtil.createBuilder("IllegalStateException:").append(ise.getMessage()).toString());
        }
        this.callback.onResume(taskId);
        lock.lock();
        try {
            // Set the thread to resume status.
            paused = false;
            // Clearing paused and signalling together under the lock wakes the play loop's wait
            // without missing the change.
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Discards queued and in-progress audio, zeroes every position and size counter, and leaves
     * the player paused so the play loop waits until play or resume. The callback sees onStart and
     * then onFinish with true for the current task.
     */
    public void stop() {
        // If the AudioTrack is unavailable, return.
        if (this.unavailable) {
            return;
        }
        // Stop playing.
        TtsLog.info(TAG,
                LogUtil.createBuilder("Stop flush play; current state:").append(track.getPlayState())
                        .toString());
        TtsLog.info(TAG, "Clears the playback data.");
        this.audioQueue.clear();
        // Clear data.
        try {
            if (this.inputStream != null) {
                this.inputStream.mark(0);
                this.inputStream.reset();
                this.inputStream.close();
                this.inputStream = null;
            }
        } catch (IOException | RuntimeException e) {
            TtsLog.error(TAG,
                    LogUtil.createBuilder("Trying to close inputStream failed").append(e.getMessage())
                            .toString());
        }
        pausePosition = 0;
        pausedDuration = 0;
        writtenBytes = 0;
        bytesQueued = 0;
        markerOffset = 0;
        rangeOffset = 0;
        segmentSize = 0;
        // Clearing markers drops every pending task, so later marker messages for those tasks are
        // ignored by onMarkerReached.
        markers.clear();
        rangeEvents.clear();
        callback.onStart(taskId);
        // Set the thread to pause status.
        this.paused = true;
        if (this.track.getState() != AudioTrack.STATE_INITIALIZED) {
            TtsLog.error(TAG, "audioTrack not initialized");
        } else {
            try {
                this.track.stop();
                // The head is rewound to 0 to match the zeroed markerOffset, so later position
                // math starts fresh.
                this.track.setPlaybackHeadPosition(0);
                this.track.flush();
            } catch (IllegalStateException ise) {
                TtsLog.info(TAG,
                        LogUtil.createBuilder("player stop IllegalStateException:").append(ise.getMessage())
                                .toString());
            }
        }
        this.callback.onFinish(taskId, true);
    }

    private LoudnessEnhancer loudnessEnhancer;

    /**
     * Creates a LoudnessEnhancer on the track's audio session and sets its target gain in
     * millibels, so 0 adds no gain. Failures are logged and leave the volume unchanged.
     */
    public void setVolume(int volume) {
        if (!this.unavailable && this.track != null) {
            try {
                loudnessEnhancer = new LoudnessEnhancer(this.track.getAudioSessionId());
                loudnessEnhancer.setEnabled(true);
                loudnessEnhancer.setTargetGain(volume);
                TtsLog.verbose(TAG, "AudioTrack Volume:" + volume + "毫贝(mB)");
            } catch (IllegalStateException | IllegalArgumentException | UnsupportedOperationException e) {
                TtsLog.error(TAG, LogUtil.createBuilder("set player volume exception:").append(e.getMessage())
                        .toString());
            }
        }
    }

    /**
     * Recomputes the minimum buffer size for the new setting and, only when it is positive,
     * replaces the track with a fresh one and reattaches the position listener. On failure the old
     * track stays in place, although settings already holds the new value.
     */
    public void reconfigure(PlayerSetting param) {
        this.settings = param;
        // Player initialization.
        this.minBufferSize = AudioTrack.getMinBufferSize(param.getSampleRate(),
                param.getChannelConfig(), param.getAudioFormat());

        if (minBufferSize > 0) {
            if (this.track != null) {
                this.track.release();
            }
            this.track = new AudioTrack(param.getStreamType(),
                    param.getSampleRate(),
                    param.getChannelConfig(),
                    param.getAudioFormat(),
                    minBufferSize * 2,
                    param.getPlayMode());
            unavailable = false;
            this.track.setPlaybackPositionUpdateListener(new PlaybackPositionListener(AudioPlayer.this));
        }
        TtsLog.verbose(TAG, LogUtil.createBuilder("bufferSize==").append(minBufferSize).toString());
        param.getSampleRate();
    }

    /**
     * Marker events for task ids that are not in markers are ignored. Otherwise the finished
     * task's size is added to markerOffset, the callback gets onFinish, and the oldest remaining
     * task becomes current with onDone. Example: markers {a: 48000, b: 0} and a marker for a give
     * markerOffset 48000, onFinish(a), then taskId b and onDone(b).
     */
    private void onMarkerReached(int position, String taskId) {
        TtsLog.info(TAG, "onMarkerReached:" + taskId + " " + position);
        if (!this.markers.containsKey(taskId)) {
            return;
        }
        // Record the last marker position and size.
        markerOffset += markers.get(taskId);
        callback.onFinish(taskId, false);
        markers.remove(taskId);

        if (markers.size() > 0) {
            Iterator<String> it = markers.keySet().iterator();
            this.taskId = it.hasNext() ? it.next() : null;
            callback.onDone(this.taskId);
        }
    }

    public void setCallback(SynthesisCallback callback) {
        this.callback = callback;
        // With no usable track, the error is reported here at once with an empty task id, because
        // the other methods return silently.
        if (unavailable) {
            callback.onError("", 11399, "System AudioTrack error!");
        }
    }

    /**
     * Removes the next segment and makes its audio the current input stream. An empty queue
     * returns "" and keeps the old stream. When the segment's task already has a non-zero recorded
     * size and the segment is ready and not an error, a marker message is posted for the current
     * taskId at the present head position.
     */
    public static String pollNext(AudioPlayer player) {
        SpeechConfig config = player.audioQueue.poll();
        if (config == null) {
            return "";
        }

        ByteArrayInputStream byteInput = new ByteArrayInputStream(config.getAudio());
        player.inputStream = new DataInputStream(byteInput);

        String taskId = config.getText();
        if (player.markers.containsKey(taskId) && player.markers.get(taskId) != 0
                && !(config.isError() || !config.isReady())) {
            if (player.track.getState() == AudioTrack.STATE_UNINITIALIZED) {
                TtsLog.warn(TAG, "onMarkerReached|" + "STATE_UNINITIALIZED");
            } else {
                try {
                    Bundle data = new Bundle();
                    data.putInt("position", player.track.getPlaybackHeadPosition());

                    // The marker is posted for the task currently playing, not for the task of the
                    // segment just polled.
                    data.putString("taskid", player.taskId);
                    player.handler.sendMessage(Message.obtain(player.handler, 1, data));
                } catch (IllegalStateException e) {
                    TtsLog.error(TAG, LogUtil.createBuilder("IllegalStateException:").append(e.getMessage())
                            .toString());
                }
            }
        }
        return taskId;
    }

    /**
     * Queues one segment and wakes the play loop. bytesQueued adds the segment's length so that
     * the next segment-end event can size the task.
     */
    public void feed(SpeechConfig config) {
        if (this.unavailable) {
            return;
        }
        // Content of the synthesis to be converted.
        TtsLog.info(TAG, LogUtil.createBuilder("Input audio data; current state:").append(track.getPlayState())
                .append(" taskId = ").append(config.getText()).append(" len:")
                .append(config.getAudio().length).toString());
        // Add the synthesis to a queue.
        this.needPlaying = true;
        synchronized (this.audioQueue) {
            // offer and the bytesQueued update happen together under the queue's monitor, so the
            // two stay consistent for each call.
            this.audioQueue.offer(config);
            bytesQueued += config.getAudio().length;
        }

        // Notify by threads.
        lock.lock();
        try {
            condition.signal();
        } finally {
            lock.unlock();
        }
        audioQueue.size();
    }

    public void onEvent(int type, String taskId, Bundle extra) {
        if (this.unavailable) {
            return;
        }

        // Event types: 0 starts a task's segment, 1 ends it, and 2 records a range event. Other
        // values are ignored.
        switch (type) {
            case 0:
                // Segment start.
                TtsLog.info(TAG, PathUtils.concat(taskId, " AudioSegment.START taskSample=")
                        .append(markers).toString());
                // A task becomes current at once only when no segment has ended yet or no other
                // task is pending; otherwise onMarkerReached promotes it later.
                if (rangeOffset == 0 || markers.size() == 0) {
                    this.taskId = taskId;
                    TtsLog.info(TAG, LogUtil.createBuilder("Update playing taskId=").append(this.taskId)
                            .toString());
                    callback.onDone(this.taskId);
                }
                markers.put(taskId, 0);
                break;
            case 1:
                // Segment end.
                if (markers.containsKey(taskId)) {
                    // The size is bytes divided by 2 for 16-bit PCM and by 1 otherwise. Example:
                    // 64000 bytes of 16-bit audio gives 32000.
                    segmentSize = bytesQueued / (settings.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT
                            ? 2 : 1);
                    markers.put(taskId, segmentSize);
                    rangeOffset += segmentSize;
                    // A segment with no audio never moves the play head, so a marker message is
                    // posted directly after a 100 ms sleep to still report the task finished.
                    if (bytesQueued == 0 && markers.containsKey(taskId) && markers.get(taskId) == 0) {
                        try {
                            Thread.sleep(100);
                            Bundle data = new Bundle();
                            data.putInt("position", track.getPlaybackHeadPosition());
                            data.putString("taskid", taskId);
                            handler.sendMessage(Message.obtain(handler, 1, data));
                        } catch (InterruptedException | IllegalStateException e) {
                            TtsLog.error(TAG,
                                    LogUtil.createBuilder("Exception e = ").append(e.getMessage()).toString());
                        }
                    }
                    TtsLog.info(TAG, PathUtils.concat(taskId, " AudioSegment.END taskSampleSize=")
                            .append(markers).toString());
                    bytesQueued = 0;
                    TtsLog.info(TAG, PathUtils.concat(taskId, " has [")
                            .append(segmentSize).append("] audio segment").toString());
                }
                break;
            case 2:
                // Range event.
                TtsLog.info(TAG, "Pushing the RANGE_START event to a queue, result: "
                        + rangeEvents.offer(new EventParams()
                        .setKey(taskId).setExtras(extra)
                        .setCode(rangeOffset + bytesQueued / 2)));
                break;
            default:
                break;
        }
    }

    /**
     * destroyed is set first so that waitForHandler returns null and the play loop exits. stop
     * then resets all state, and the signal wakes a loop waiting on the condition. The track,
     * enhancer and HandlerThread are released last.
     */
    public void destroy() {
        if (unavailable) {
            return;
        }
        TtsLog.info(TAG, LogUtil.createBuilder("Destroy play; current state:").append(track.getPlayState())
                .toString());
        this.destroyed = true;
        this.stop();
        this.needPlaying = false;
        lock.lock();
        try {
            condition.signal();
        } finally {
            lock.unlock();
        }

        track.release();
        track.setPlaybackPositionUpdateListener(null);

        if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(false);
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        this.thread.quit();
    }
}
