/*
 * Runs one queued unit of audio work, chosen by kind, on whichever thread executes it. The two PCM
 * paths decode 16-bit samples into fixed-size frames. They compute RMS energy per frame, adapt a
 * noise estimate and decide where speech starts and ends. They also pass level readings and the
 * raw packet on to registered dispatchers or listeners. In the kind 3 path, frames queue as chunks
 * in pendingChunks and drain through flushSegments, which reads look-ahead totals from
 * computeSegmentStats and multipliers from thresholdFactor. All of this state lives on the target
 * object between packets, so results depend on the order packets for one target run in.
 */
package app.camera.capture;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import audio.AudioBuffer;
import audio.AudioChunk;
import audio.AudioChunk2;
import audio.Marker;

import com.google.android.gms.internal.ads.oy0;
import com.selleria.SpeakAndTranslateFree.ActivityCallbackHub;
import com.selleria.SpeakAndTranslateFree.ActivityRequestListener;
import com.selleria.SpeakAndTranslateFree.AudioChunkDispatcher;
import com.selleria.SpeakAndTranslateFree.LevelMeterUpdater;

import google_speech_autorecognition_package.GSpeechDuplexContinious$ErrorState;
import libversion.TypedDelegate;
import speech.ListenerNotifier;
import speech.AutoRecognizer;
import speech.Callback2;
import speech.SpeechAutoRecognizer;
import speech.StreamWriter;
import util.ByteUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * Runnable whose body is picked by kind: 1 delivers a lifecycle event, 2 and 3 process a
 * 16-bit PCM packet, 5 writes to a speech stream, and any other value feeds a recognizer's
 * recorder. The casts in run() assume target and payload match the kind.
 */
public final class AudioTask implements Runnable {
    /**
     * Selects the branch in run(): 1, 2, 3 and 5 have their own branches, and every other value
     * falls to the default, which expects a TypedDelegate wrapping a SpeechAutoRecognizer.
     */
    public final int kind;
    /**
     * For kind 1 this holds the LifecycleRegistry; for the audio kinds it holds the byte[] packet
     * that run() casts it to.
     */
    public final Object payload;
    /**
     * For kind 1 this is the Lifecycle.Event; otherwise it is the state object the branch reads
     * and mutates (AudioBuffer, AudioChunk2, StreamWriter or TypedDelegate).
     */
    public final Object target;
    /**
     * Not final: kind 1 reuses it as a delivered-once flag, while the audio kinds read it as the
     * marker of the final packet of the input.
     */
    public boolean isLast;

    /**
     * isLast starts false here, so the first run() delivers the event and later runs of the same
     * task do nothing.
     */
    public AudioTask(LifecycleRegistry registry, Lifecycle.Event event) {
        this.kind = 1;
        this.payload = registry;
        this.target = event;
    }

    public AudioTask(Object target, int kind, Object payload, boolean isLast) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.isLast = isLast;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                {
                    LifecycleRegistry registry = (LifecycleRegistry) payload;
                    // Setting isLast after delivery makes a repeated run() of this task a no-op,
                    // so the event reaches the registry at most once.
                    if (!isLast) {
                        registry.handleLifecycleEvent((Lifecycle.Event) target);
                        isLast = true;
                    }
                    break;
                }

            case 2:
                {
                    AudioBuffer ab = (AudioBuffer) target;
                    // A finished or stopped buffer drops the packet entirely; break leaves the
                    // switch, so the dispatchers below do not receive it either.
                    if (ab.done || ab.stopped) break;
                    byte[] data = (byte[]) payload;
                    // Consumes two bytes per step, so the packet length is expected to be even; an
                    // odd length makes data[i + 1] throw ArrayIndexOutOfBoundsException.
                    for (int i = 0; i < data.length; i += 2) {
                        // Little-endian decode: the low byte is masked to unsigned and the high
                        // byte keeps its sign. Bytes 0x34,0x12 give 4660, and bytes 0x00,0xFF give
                        // -256.
                        short sample = (short) ((data[i] & 0xFF) | (data[i + 1] << 8));
                        // sampleCount persists on the buffer, so a frame can span several packets
                        // and only full frames are analysed.
                        ab.samples[ab.sampleCount++] = sample;

                        if (ab.sampleCount == ab.frameSize) {
                            ab.sampleCount = 0;
                            // Re-encodes the whole frame little-endian into the reused frameBytes
                            // array, which appendFrame and the previousFrames history read below.
                            byte[] buffer = ab.frameBytes;
                            int idx = 0;
                            for (int j = 0; j < ab.frameSize; j++) {
                                short sVal = ab.samples[j];
                                buffer[idx++] = (byte) sVal;
                                buffer[idx++] = (byte) (sVal >> 8);
                            }

                            // Each square is computed in int; the largest, (-32768)^2 =
                            // 1073741824, still fits, so the sum cannot overflow per term.
                            double sum = 0;
                            for (int j = 0; j < ab.frameSize; j++)
                                sum += ab.samples[j] * ab.samples[j];
                            short[] sb = ab.samples;
                            // zero crossing rate of the frame
                            double zcr = 0;
                            // Each step adds |signum difference|, so a positive-to-negative change
                            // adds 2 and a step to or from zero adds 1; the total is then divided
                            // by the array length.
                            for (int j = 1; j < sb.length; j++) {
                                zcr += Math.abs(Math.signum(sb[j]) - Math.signum(sb[j - 1]));
                            }
                            zcr /= sb.length;

                            ab.crossingRates.add(zcr);

                            // Worked case: a frame whose samples are all ±100 gives rms 100,
                            // threshold 300 and level 40 dB. An all-zero frame gives rms 0 and a
                            // level of negative infinity.
                            double rms = Math.sqrt(sum / ab.frameSize);
                            double threshold = 3.0 * rms;
                            float level = (float)(20.0 * Math.log10(rms));
                            ab.levelDb = level;

                            // The dispatcher list is walked under the buffer's monitor. The level
                            // is posted to each hub's handler, so the meter update runs on that
                            // handler's thread rather than here.
                            synchronized (ab) {
                                final ArrayList<AudioChunkDispatcher> dispatchers = ab.dispatchers;
                                if (dispatchers != null) {
                                    for (AudioChunkDispatcher dispatcher : dispatchers) {
                                        ActivityCallbackHub hub = dispatcher.owner.callbackHub;
                                        if (hub != null) {
                                            Handler handler = hub.activity.handler;
                                            if (handler != null) {
                                                handler.post(new LevelMeterUpdater(hub, level, 3));
                                            }
                                        }
                                    }
                                }
                            }

                            // The floor only moves down, and the new value picks the multipliers.
                            // Threshold 30 sets silenceFactor 15, threshold 5 sets 100, and
                            // threshold 0.5 also clamps the floor to 1. A new lower threshold of
                            // 300 gives speech 5 and silence 1.5, and 120 gives 5 and 2.5; below
                            // 50, speechFactor keeps its prior value.
                            if (threshold < ab.noiseFloor) {
                                ab.noiseFloor = threshold;
                                if (threshold < 50) {
                                    ab.silenceFactor = 15.0;
                                    if (threshold < 10) {
                                        ab.silenceFactor = 100.0;
                                        if (threshold < 1)
                                            ab.noiseFloor = 1;
                                    }
                                } else if (threshold >= 200) {
                                    ab.speechFactor = 5.0;
                                    ab.silenceFactor = 1.5;
                                } else {
                                    ab.speechFactor = 5.0;
                                    ab.silenceFactor = 2.5;
                                }
                            }

                            // Loudness of this frame relative to the floor; for example, threshold
                            // 600 over floor 100 gives 6. It is 1 whenever the floor was just
                            // lowered to this threshold.
                            ab.levelRatio = threshold / ab.noiseFloor;

                            // Frames are only stored while a recording is open; frameCount then
                            // counts stored frames and drives all the time positions below.
                            if (ab.recording) {
                                AudioBuffer.appendFrame(ab, ab.frameBytes);
                                ab.frameCount++;
                            }

                            // Compares signed values, so only positive peaks above noiseFloor ×
                            // silenceFactor count. With frameSize 160, 12 loud samples (7.5%) mark
                            // the frame quiet and 13 (8.1%) do not.
                            int loudSamples = 0;
                            for (int j = 0; j < ab.frameSize; j++) {
                                if (ab.samples[j] > ab.noiseFloor * ab.silenceFactor)
                                    loudSamples++;
                            }
                            ab.quietFrame = ((double) loudSamples / ab.frameSize) < 0.08;

                            // silentSamples is a run length across frames: it resets on any loud
                            // sample unless the frame is quiet, in which case the whole frame adds
                            // frameSize.
                            for (int j = 0; j < ab.frameSize; j++) {
                                if (ab.samples[j] < ab.noiseFloor * ab.silenceFactor || ab.quietFrame)
                                    ab.silentSamples++;
                                else
                                    ab.silentSamples = 0;
                            }

                            // A stop requested while idle closes the recording at once, with the
                            // duration taken from the stored frame count.
                            if (ab.waitingForSpeech && ab.stopPending) {
                                ab.stopPending = false;
                                ab.silentSamples = 0;
                                AudioBuffer.finishRecording(ab);
                                ab.recordedDuration = ab.frameCount * ab.frameDuration;
                                ab.done = true;
                            }

                            // speech onset
                            if (ab.waitingForSpeech && !ab.quietFrame && threshold > ab.noiseFloor * ab.speechFactor) {
                                // If the previous frame was already three times the floor, onset
                                // is back-dated: up to three stored previous frames are written
                                // before this one. With frameCount 10 and frameDuration 20,
                                // speechStart is 160. Above ratio 15 with more than three frames,
                                // it becomes 7·20 − 5 = 135.
                                if (ab.previousLevelRatio > 3.0 && ab.framesSeen > 1) {
                                    if (!ab.recording) {
                                        ab.recording = true;
                                        for (int k = 0; k < ab.previousFrames.size(); k++)
                                            AudioBuffer.appendFrame(ab, ab.previousFrames.get(k));
                                        AudioBuffer.appendFrame(ab, ab.frameBytes);
                                        // Counts every frame just appended, the history frames
                                        // plus the current one, so frameCount keeps matching the
                                        // stored audio.
                                        ab.frameCount += ab.previousFrames.size() + 1;
                                        AudioBuffer.startRecording(ab);
                                    }
                                    ab.speechStart = (ab.frameCount - 2) * ab.frameDuration;
                                    if (ab.previousLevelRatio > 15.0 && ab.frameCount > 3)
                                        ab.speechStart = (ab.frameCount - 3) * ab.frameDuration - ab.frameDuration / 4;
                                    ab.inSpeech = true;
                                    ab.waitingForSpeech = false;
                                } else {
                                    // Plain onset: only the current frame is appended. With
                                    // frameCount 5 and frameDuration 20 the start is 80, then
                                    // moved back one frame to 60.
                                    if (!ab.recording) {
                                        ab.recording = true;
                                        AudioBuffer.appendFrame(ab, ab.frameBytes);
                                        AudioBuffer.startRecording(ab);
                                        ab.frameCount++;
                                    }
                                    ab.speechStart = (ab.frameCount - 1) * ab.frameDuration;
                                    if (ab.frameCount > 1)
                                        ab.speechStart -= ab.frameDuration;
                                    ab.inSpeech = true;
                                    ab.waitingForSpeech = false;
                                }
                            }

                            if (ab.inSpeech) {
                                // Once more than ten rates exist, the baseline is the mean of the
                                // five lowest in the history. The size check guarantees that
                                // indexes 0 to 4 exist.
                                if (ab.crossingRates.size() > 10) {
                                    // average of the five lowest crossing rates
                                    Vector<Double> v = new Vector<>();
                                    v.addAll(ab.crossingRates);
                                    Collections.sort(v);
                                    ab.baseCrossingRate = 0;
                                    for (int k = 0; k < 5; k++)
                                        ab.baseCrossingRate += v.get(k);
                                    ab.baseCrossingRate /= 5.0;
                                }

                                ab.quietFrame = false;
                                // Ends the segment after five frames' worth of silent samples, on
                                // a stop request, or at 299 frames. With frameCount 20 and
                                // frameDuration 20, speechEnd is 10 + 360 = 370. The local end
                                // becomes 360 for the length test, and a segment shorter than
                                // three frames clears both markers.
                                if (ab.silentSamples >= ab.frameSize * 5 || ab.stopPending || ab.frameCount >= 299) {
                                    int halfFrame = ab.frameDuration / 2;
                                    int end = halfFrame + (ab.frameCount - 2) * ab.frameDuration;
                                    ab.speechEnd = end;
                                    if (ab.frameCount > 1)
                                        end -= halfFrame;
                                    if (end - ab.speechStart < 3 * ab.frameDuration) {
                                        ab.speechEnd = -1;
                                        ab.speechStart = -1;
                                    }
                                    ab.waitingForSpeech = true;
                                    ab.inSpeech = false;
                                }
                            }

                            // Trims the oldest rate once the history passes 50, so at most 50
                            // remain after each frame.
                            if (ab.crossingRates.size() > 50)
                                ab.crossingRates.remove(0);

                            // A completed start/end pair is consumed here by resetting both
                            // markers; a pending stop then closes the recording.
                            if (ab.speechStart >= 0 && ab.speechEnd > 0) {
                                ab.speechStart = -1;
                                ab.speechEnd = -1;
                                if (ab.stopPending) {
                                    ab.stopPending = false;
                                    ab.silentSamples = 0;
                                    AudioBuffer.finishRecording(ab);
                                    ab.recordedDuration = ab.frameCount * ab.frameDuration;
                                    ab.done = true;
                                }
                            }

                            // The end checks run only while recording, or on the final packet, so
                            // idle input never closes an empty recording.
                            if (ab.recording || isLast) {
                                boolean silentPeak = false;
                                // Scans the 15 newest rates except the very newest, counting those
                                // at or below 3.5 times the baseline. The count is divided by 15,
                                // so silentPeak is set when at most two such frames are found
                                // (2/15 = 0.133, 3/15 = 0.2).
                                if (ab.crossingRates.size() > 15 && ab.waitingForSpeech) {
                                    int start = ab.crossingRates.size() - 15;
                                    int silent = 0;
                                    for (int k = start; k < ab.crossingRates.size() - 1; k++) {
                                        if (ab.crossingRates.get(k) > ab.baseCrossingRate * 3.5)
                                            continue;
                                        silent++;
                                    }
                                    if (silent / 15.0 < 0.15)
                                        silentPeak = true;
                                }

                                // Every tenth frame, once more than three frames of silent samples
                                // have accumulated, detectEnd decides from the recorded audio
                                // whether the buffer is done.
                                if (ab.frameCount % 10 == 0 && ab.silentSamples > ab.frameSize * 3) {
                                    ab.done = AudioBuffer.detectEnd(ab, ab.recordedAudio, ab.frameCount * ab.frameDuration, ab.frameDuration);
                                }

                                // Closes the recording after 17 frames' worth of silent samples,
                                // an end found by detectEnd, silentPeak, or the final packet.
                                if (ab.silentSamples >= ab.frameSize * 17 || ab.done || silentPeak || isLast) {
                                    ab.silentSamples = 0;
                                    AudioBuffer.finishRecording(ab);
                                    ab.recordedDuration = ab.frameCount * ab.frameDuration;
                                    ab.done = true;
                                }
                            }

                            // Hard cap: at 299 frames the recording is closed regardless of speech
                            // state, and the counter is reset.
                            if (ab.frameCount >= 299) {
                                AudioBuffer.finishRecording(ab);
                                ab.recordedDuration = ab.frameCount * ab.frameDuration;
                                ab.frameCount = 0;
                                ab.done = true;
                            }

                            // Keeps the three newest frames, newest first, for back-dating an
                            // onset. The clone is needed because frameBytes is overwritten on
                            // every frame.
                            ab.previousFrames.add(0, ab.frameBytes.clone());
                            if (ab.previousFrames.size() > 3)
                                ab.previousFrames.remove(3);
                            ab.previousLevelRatio = ab.levelRatio;
                            ab.framesSeen++;
                        }
                    }

                    // Dispatchers are told this packet is the last either when the caller marked
                    // it so or when the analysis above finished the buffer.
                    boolean lastPacket = isLast || ab.done;

                    // The packet is forwarded whole, independent of frame boundaries, and only
                    // after all frames in it were analysed.
                    synchronized (ab) {
                        final ArrayList<AudioChunkDispatcher> dispatchers = ab.dispatchers;
                        if (dispatchers != null) {
                            for (AudioChunkDispatcher dispatcher : dispatchers) {
                                dispatcher.dispatchAudio(data, lastPacket);
                            }
                        }
                    }
                    break;
                }

            case 3:
                processPcmChunk();
                break;

            case 5:
                {
                    StreamWriter e = (StreamWriter) target;
                    GSpeechDuplexContinious$ErrorState writeError = GSpeechDuplexContinious$ErrorState.CONTINIOUSLY_WRITE_ERROR;
                    // Once the writer is closed or has recorded a write error, every later packet
                    // is ignored, so one failure ends the stream for good.
                    if (!e.closed && e.errorState != writeError) {
                        byte[] data = (byte[]) payload;
                        // A two-byte final packet sends only the terminator, not its own bytes.
                        // After the terminator, a response code other than 200 on an open writer
                        // is recorded and reported.
                        if (data.length == 2 && isLast) {
                            if (e.output != null) {
                                try {
                                    e.output.write(StreamWriter.terminator);
                                    if (e.connection.getResponseCode() != 200 && !e.closed) {
                                        e.errorState = writeError;
                                        StreamWriter.reportError(e, e.errorState);
                                    }
                                } catch (IOException e2) {
                                    // Failures are reported only while the writer is still open;
                                    // errors raised after close are swallowed.
                                    if (!e.closed) {
                                        e.errorState = GSpeechDuplexContinious$ErrorState.CONTINIOUSLY_WRITE_ERROR;
                                        StreamWriter.reportError(e, e.errorState);
                                    }
                                }
                            }
                        } else if (e.output != null && e.connection != null) {
                            // Ordinary packets are written as is. Only the final one is followed
                            // by the terminator and the response-code check.
                            try {
                                e.output.write(data);
                                if (isLast) {
                                    e.output.write(StreamWriter.terminator);
                                    if (e.connection.getResponseCode() != 200 && !e.closed) {
                                        e.errorState = writeError;
                                        StreamWriter.reportError(e, e.errorState);
                                    }
                                }
                            } catch (IOException e2) {
                                if (!e.closed) {
                                    e.errorState = GSpeechDuplexContinious$ErrorState.CONTINIOUSLY_WRITE_ERROR;
                                    StreamWriter.reportError(e, e.errorState);
                                }
                            }
                        }
                    }
                    break;
                }

            default:
                {
                    // The default branch expects the target to be a TypedDelegate whose value is a
                    // SpeechAutoRecognizer; other types fail the cast.
                    SpeechAutoRecognizer srai = (SpeechAutoRecognizer) ((TypedDelegate) target).value;
                    // With no handler, the packet is dropped and the counters are left untouched.
                    if (srai.handler != null) {
                        // lockedCount and the pendingOps entry bracket the recorder call. The
                        // count is decremented and the newest entry popped after the lock is
                        // released.
                        srai.lockedCount++;
                        srai.pendingOps.add("onNewDataGetted");
                        // The recorder is checked and used under the recognizer's lock, so a
                        // recorder cleared under the same lock is never called.
                        synchronized (((SpeechAutoRecognizer) ((TypedDelegate) target).value).lock) {
                            if (((SpeechAutoRecognizer) ((TypedDelegate) target).value).recorder != null) {
                                ((SpeechAutoRecognizer) ((TypedDelegate) target).value).recorder.processAudio((byte[]) payload, isLast);
                            }
                        }
                        int count = srai.pendingOps.size();
                        if (count > 0) {
                            srai.pendingOps.remove(count - 1);
                        }
                        srai.lockedCount--;
                    }
                    break;
                }
        }
    }

    /**
     * Kind 3 path: frames the packet, feeds level listeners, adapts noiseLevel, queues each frame
     * as a chunk, lets flushSegments decide speech, finishes the WAV header on the final packet,
     * and finally forwards the raw packet to every engine.
     */
    private void processPcmChunk() {
        AudioChunk2 ac2 = (AudioChunk2) target;

        // A finished or cancelled state ignores the packet, including the hand-off to the engines
        // at the end.
        if (ac2.finished || ac2.cancelled) return;

        byte[] data = (byte[]) payload;
        int len = data.length;

        // Handle end-of-stream flush
        if (len == 0 && isLast) {
            // flushSegments reads pendingChunks.get(0), so it is only called while at least one
            // chunk is still pending.
            if (!ac2.pendingChunks.isEmpty())
                flushSegments(isLast);
        }

        // Write raw PCM into the WAV file
        if (ac2.recordWav && len != 0 && ac2.wavStream != null) {
            // A write failure is only printed; framing and recognition continue with the same
            // bytes.
            try {
                ac2.wavStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Main audio processing loop
        for (int i = 0; i < len; i += 2) {
            // flushSegments can finish the state mid-packet; the loop stops, and processedBytes
            // then counts only the bytes actually framed.
            if (ac2.finished || ac2.cancelled) break;

            // Convert 2 bytes -> 1 short PCM sample
            short sample = (short) ((data[i] & 0xFF) | (data[i + 1] << 8));
            // frameFill persists across packets, so a frame may be completed by the next packet.
            ac2.frameSamples[ac2.frameFill++] = sample;

            // True only at the last sample pair of the final packet, which forces a short final
            // frame. For example, with frameSize 160, an empty frame and a 100-byte final packet,
            // a 50-sample frame is processed.
            boolean endOfInput = isLast && (i == len - 2);
            if (ac2.frameFill >= ac2.frameSize || endOfInput) {
                // Compute RMS energy
                double energy = 0.0;
                for (int j = 0; j < ac2.frameFill; j++) {
                    // Cancellation is checked per sample, and the early return also skips the
                    // engine hand-off for this packet.
                    if (ac2.cancelled) return;
                    short s = ac2.frameSamples[j];
                    energy += s * s;
                }

                // RMS of the frame; level is three times it. For RMS 100 the level is 300 and
                // listeners get 40 dB, while an all-zero frame reports negative infinity.
                double prob = Math.sqrt(energy / ac2.frameFill);
                double level = 3 * prob;

                // Convert RMS to dB for the level listeners
                float dbVal = (float)(20.0 * Math.log10(prob));
                // Listeners are notified under the state's monitor, the same lock used when the
                // packet is handed to the engines.
                synchronized (ac2) {
                    if (ac2.listeners != null) {
                        for (ListenerNotifier listener : ac2.listeners) {
                            listener.notifyLevel(dbVal);
                        }
                    }
                }

                // Adaptive noise level
                if (level < ac2.noiseLevel && ac2.frameIndex > 2 && level > 0) {
                    // Calibrate the noise level from the collected samples
                    if (ac2.noiseLevel == 1E09 && ac2.calibrationLevels.size() > 0) {
                        // noiseLevel 1E09 marks an uncalibrated state, set again at a speech end.
                        // Levels [300, 0, 600] with new level 900 give mean 300 and noise 300;
                        // 900/600 is not above 1.5. Levels [300, 400, 500] with new level 350 have
                        // no zero, so the noise becomes max(500, 250) = 500.
                        double mean = 0.0;
                        for (double d : ac2.calibrationLevels) mean += d;
                        mean /= ac2.calibrationLevels.size();
                        double last = ac2.calibrationLevels.get(ac2.calibrationLevels.size() - 1);

                        boolean hasSilence = ac2.calibrationLevels.contains(0.0);
                        ac2.calibrationLevels.clear();
                        ac2.noiseLevel = Math.min(level, mean);

                        if (level / last > 1.5 && hasSilence) {
                            ac2.noiseLevel = Math.min(200.0, ac2.noiseLevel);
                            ac2.resetNoiseLevel = true;
                        } else if (!hasSilence) {
                            ac2.noiseLevel = Math.max(last, 250.0);
                        }
                    } else {
                        // After calibration, the estimate simply follows any new, lower, positive
                        // frame level.
                        ac2.noiseLevel = level;
                    }

                    // A zero estimate flags a reset, which restores the uncalibrated value when
                    // the next speech segment ends.
                    if (ac2.noiseLevel == 0.0)
                        ac2.resetNoiseLevel = true;

                    // Hard floor for the noise level
                    ac2.noiseLevel = Math.max(40.0, ac2.noiseLevel);
                    // The factor is computed from the clamped value; a 40 floor gives factor 15.
                    ac2.noiseFactor = thresholdFactor(ac2.noiseLevel);

                } else {
                    // Frames that do not lower the estimate are kept for the next calibration,
                    // which clears the list.
                    ac2.calibrationLevels.add(level); // collect calibration samples
                }

                // frameToBytes makes a new array, so reusing frameSamples for the next frame does
                // not alter queued chunks. The chunk keeps the noise level current at this moment.
                ac2.pendingChunks.add(new AudioChunk(frameToBytes(ac2.frameSamples, ac2.frameFill), level, ac2.noiseLevel,
                        ac2.frameIndex, ac2.frameFill));

                // Decisions wait until lookahead chunks are queued, so each chunk is judged with
                // up to lookahead − 1 following chunks visible. Only the final frame triggers a
                // full drain.
                if (ac2.pendingChunks.size() >= ac2.lookahead || endOfInput)
                    flushSegments(endOfInput);

                // frameIndex counts frames from the start of input; flushSegments derives sample
                // positions of markers from it.
                ac2.frameIndex++;
                ac2.frameFill = 0;
            }

            // Counts bytes consumed by framing; it becomes the WAV data length below.
            ac2.processedBytes += 2;
        }

        // End of input: finish the WAV header
        boolean endOfInput;
        // The header is written only on the final packet or once segmentation has finished.
        if (!isLast && !ac2.finished) {
            endOfInput = false;
        } else {
            if (ac2.recordWav && ac2.wavStream != null) {
                RandomAccessFile file = null;
                try {
                    // The stream is closed first, then the 44-byte header (12 RIFF + 24 fmt + 8
                    // data) is rewritten from offset 0 in place. For 16000 Hz mono 16-bit PCM,
                    // byteRate is 32000 and blockAlign 2; 32000 data bytes give a RIFF length of
                    // 32036.
                    ac2.wavStream.flush();
                    ac2.wavStream.close();
                    long sampleRate = ac2.sampleRate;
                    long byteRate = sampleRate * 1L * 16 / 8L;
                    int blockAlign = (int) (16L / 8L);
                    long dataLength = ac2.processedBytes;
                    long riffLength = 36L + dataLength;
                    file = new RandomAccessFile(ac2.wavPath, "rw");
                    file.seek(0L);
                    file.writeBytes("RIFF");
                    file.write(ByteUtil.intToBytes((int) riffLength), 0, 4);
                    file.writeBytes("WAVE");
                    file.writeBytes("fmt ");
                    file.write(ByteUtil.intToBytes(16), 0, 4);
                    file.write(ByteUtil.shortToBytes((short) 1), 0, 2);
                    file.write(ByteUtil.shortToBytes((short) 1), 0, 2);
                    file.write(ByteUtil.intToBytes((int) sampleRate), 0, 4);
                    file.write(ByteUtil.intToBytes((int) byteRate), 0, 4);
                    file.write(ByteUtil.shortToBytes((short) blockAlign), 0, 2);
                    file.write(ByteUtil.shortToBytes((short) 16), 0, 2);
                    file.writeBytes("data");
                    file.write(ByteUtil.intToBytes((int) dataLength), 0, 4);
                    file.close();
                } catch (IOException e) {
                    // On failure the header is left as it was and only the file handle is closed.
                    if (file != null) {
                        try {
                            file.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            // Engines are told the input ended either on the final packet or when segmentation
            // finished early.
            endOfInput = true;
        }

        // Hand the packet to the recognition engines
        synchronized (ac2) {
            // Every listener's engine gets the whole packet under its own lock; the second
            // recognizer gets it only while enabled.
            final ArrayList<ListenerNotifier> listeners2 = ac2.listeners;
            if (listeners2 != null) {
                for (ListenerNotifier listener : listeners2) {
                    AutoRecognizer eng = listener.recognizer.engine;
                    if (eng != null) {
                        synchronized (eng.lock) {
                            if (eng.recognizer1 != null)
                                eng.recognizer1.writeAudio(data, endOfInput);
                            if (eng.enabled && eng.recognizer2 != null)
                                eng.recognizer2.writeAudio(data, endOfInput);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each pass takes the oldest pending chunk, decides whether it is voiced from history and
     * look-ahead totals, and updates speech markers and the noise estimate. It then moves the
     * chunk into history. Without isLast only one chunk is processed; with it the queue is
     * drained. The queue must be non-empty on entry.
     */
    public final void flushSegments(boolean isLast) {
        AudioChunk2 state;
        do {
            state = (AudioChunk2) target;
            AudioChunk chunk = state.pendingChunks.get(0);           // oldest pending chunk
            int chunkLen = chunk.sampleCount;
            AudioChunk prevKept =                                     // last chunk processed earlier
                    state.recentChunks.size() > 0 ? state.recentChunks.lastElement() : null;
            int index = chunk.index;
            // Uses the noise level recorded when the chunk was queued, not the current estimate.
            double volume = chunk.noiseLevel;
            double factor = thresholdFactor(volume);
            double level = chunk.level;

            // Zero when there is no history; a previous level of 0 gives the huge value 1E300
            // instead of a division by zero.
            double diffRatio = 0.0;
            if (prevKept != null)
                diffRatio = prevKept.level != 0.0 ? level / prevKept.level : 1E300;

            // voiced / unvoiced totals of the pending chunks after this one
            oy0 stats = computeSegmentStats();
            // The fields a, b and c carry, in order, the voiced run right after this chunk, the
            // voiced total and the unvoiced total of the later pending chunks.
            int recentVoicedLong = stats.a;
            int recentVoicedShort = stats.b;
            int recentSilence = stats.c;

            // voiced / unvoiced totals of the processed chunks, newest first
            int trailingSilence = 0;
            int trailingVoiced = 0;
            int trailingRun = 0;
            // Walks the history newest first. trailingRun grows only while no unvoiced chunk has
            // been met, and stays 0 when the newest chunk is unvoiced. With history V,U,V,V
            // (oldest first, 160 samples each), run is 320, voiced 480 and silence 160.
            if (state.recentChunks.size() > 0) {
                boolean contiguous = true;
                for (int i = state.recentChunks.size() - 1; i >= 0; i--) {
                    AudioChunk c = state.recentChunks.get(i);
                    if (!c.voiced) {
                        trailingSilence += c.sampleCount;
                        contiguous = false;
                    } else {
                        trailingVoiced += c.sampleCount;
                        if (i == state.recentChunks.size() - 1 || contiguous && trailingRun > 0)
                            trailingRun += c.sampleCount;
                    }
                }
            }

            // Length of the voiced stretch touching this chunk from both sides; the chunk itself
            // is not counted yet.
            int combinedRun = recentVoicedLong + trailingRun;
            int combinedVoiced = recentVoicedShort + trailingVoiced;

            // Loud chunk inside a long voiced stretch
            boolean hardVoicedCutoff = false;
            // Considered only when noise is above 100, a voiced run touches the chunk and the
            // chunk clears its own threshold. It then needs enough voiced audio on both sides,
            // measured in multiples of minSpeechLength.
            if (volume > 100 && combinedRun > 0 && level > volume * factor) {
                int w = state.minSpeechLength;
                hardVoicedCutoff = (recentVoicedShort > w * 1.5 && trailingVoiced > w * 2)
                        || (recentVoicedShort > w * 2 && trailingVoiced > w * 1.5)
                        || (combinedRun >= chunkLen * 2
                                && ((recentVoicedShort >= w * 2 && trailingVoiced >= w)
                                        || (trailingVoiced >= w * 2 && recentVoicedShort >= w)));
            }

            boolean resumeFelt = false;
            boolean quietSilent = false;
            boolean forceSilence = false;
            // && binds tighter than ||, so the last alternative reads: the run ahead is at most
            // one chunk long and nothing voiced trails behind.
            if (!hardVoicedCutoff && (combinedRun == 0 || level < volume * factor
                    || recentVoicedLong <= chunkLen && trailingRun == 0)) {
                // resumeFelt marks a chunk just before a jump: the next level is above the global
                // threshold, more than six times this one, and at least three chunks are pending.
                if (state.pendingChunks.size() > 1) {
                    double nextLevel = state.pendingChunks.get(1).level;
                    if (nextLevel > state.noiseLevel * state.noiseFactor && nextLevel / level > 6.0
                            && state.pendingChunks.size() > 2) {
                        oy0 again = computeSegmentStats();
                        double w = state.minSpeechLength;
                        resumeFelt = again.a > w * 0.9 && again.b > w * 2.5 && level >= state.noiseLevel;
                    }
                }

                // quietSilent marks a falling chunk after a voiced, loud last chunk; it needs at
                // least two chunks of history.
                if (state.recentChunks.size() > 1) {
                    AudioChunk last = state.recentChunks.lastElement();
                    if (last.voiced) {
                        quietSilent = level / last.level < 1.0
                                && last.level > state.noiseLevel * state.noiseFactor;
                    }
                }

                // Forces silence unless both sides have half a minimum run, the combined run
                // reaches 2.5 × w and the combined voiced total reaches 7 × w. While speaking, a
                // fairly loud chunk is forced only if neither side holds more than 2.5 × w voiced
                // samples.
                if (!resumeFelt && !quietSilent && !hardVoicedCutoff) {
                    int w = state.minSpeechLength;
                    if (!(trailingRun >= w * 0.5) || !(recentVoicedLong >= w * 0.5)
                            || !(combinedRun >= w * 2.5) || combinedVoiced < w * 7) {
                        if (level > (factor - 1.0) * volume && state.speaking) {
                            forceSilence = !(recentVoicedShort > w * 2.5) && !(trailingVoiced > w * 2.5);
                        } else {
                            forceSilence = true;
                        }
                    }
                }
            }

            // Update recent durations with the current chunk
            double voicedThreshold = factor * volume;
            // The chunk joins every total when it reaches factor × volume; at volume 300 that is 8
            // × 300 = 2400.
            if (level >= voicedThreshold) {
                recentVoicedShort += chunkLen;
                trailingVoiced += chunkLen;
                combinedRun += chunkLen;
                recentVoicedLong += chunkLen;
                trailingRun = chunkLen + trailingRun;
            }

            boolean voiced;
            if (forceSilence) {
                voiced = false;
            } else {
                int w = state.minSpeechLength;
                double longRun = w * 2.5;
                // The second test is the negation of "both runs below 2w", so it holds when either
                // side alone reaches twice the minimum length.
                if (combinedRun >= longRun || !(recentVoicedLong < w * 2 && trailingRun < w * 2)) {
                    voiced = true;
                } else if (level >= voicedThreshold && trailingSilence < w * 0.5 && recentSilence < w * 0.5) {
                    voiced = true;
                } else {
                    voiced = (diffRatio > state.maxLevelRatio / 3.0 && recentVoicedLong > longRun)
                            || (trailingSilence < w * 0.5 && recentVoicedLong > 0 && recentVoicedShort > 2.5)
                            || (prevKept != null && prevKept.voiced && recentVoicedLong > 0 && level >= voicedThreshold)
                            || (level >= voicedThreshold && (recentVoicedShort > longRun || trailingVoiced > longRun))
                            || resumeFelt || quietSilent || hardVoicedCutoff;
                }
            }

            // silenceLength accumulates the samples of consecutive unvoiced chunks and resets on
            // any voiced chunk.
            boolean keep = !voiced;
            if (keep) {
                state.silenceLength += chunkLen;
            } else {
                state.silenceLength = 0;
            }

            boolean turnOver = !keep;
            // Stored so later history scans, quietSilent and the noise update read this decision.
            chunk.voiced = turnOver;

            // Speech onset: record (or merge) a start marker
            if (state.awaitingSpeech && !keep && turnOver) {
                // Onset position in samples is sampleCount + (index − 1) × frameSize, clamped at
                // 0. With frameSize 160, index 5 and 160 samples it is 800; index 0 with 100
                // samples gives −60, clamped to 0.
                state.silenceLength = 0;
                int start = chunk.sampleCount + (index - 1) * state.frameSize;
                state.speechStart = start;
                if (start <= 0) {
                    start = 0;
                }
                state.speechStart = start;
                state.speaking = true;
                state.awaitingSpeech = false;
                int lastStart = state.speechStarts.size() - 1;
                // If the previous end lies within 0.3 s of samples (4800 at 16000 Hz) of the last
                // start, that start marker is moved instead of a new one being added.
                if (lastStart >= 0
                        && Math.abs(state.lastSpeechEnd - state.speechStarts.get(lastStart).position) < state.sampleRate * 0.3) {
                    // merge with the previous segment
                    state.speechStarts.get(lastStart).position = state.speechStart;
                } else {
                    state.speechStarts.add(new Marker(state.speechStart));
                }
            }

            if (state.speaking) {
                // Latched once. Every callback is cast to ActivityRequestListener, so any other
                // callback type throws here.
                if (!state.speechDetected) {
                    state.speechDetected = true;
                    synchronized (state) {
                        ArrayList<ListenerNotifier> listeners = state.listeners;
                        if (listeners != null) {
                            for (ListenerNotifier listener : listeners) {
                                ArrayList<Callback2> callbacks = listener.recognizer.listeners;
                                if (callbacks != null) {
                                    for (Callback2 callback : callbacks) {
                                        ((ActivityRequestListener) callback).activity.speechStarted = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // Tracks the largest level jump seen while speaking; the voiced rule compares
                // diffRatio against a third of it.
                if (prevKept != null) {
                    double ratio = chunk.level / prevKept.level;
                    state.maxLevelRatio = Math.max(state.maxLevelRatio, ratio);
                }
                // Speech end: enough silence, or the last pending chunk of the input
                if (state.silenceLength >= state.minSpeechLength * 3 || isLast && state.pendingChunks.size() == 1) {
                    // Ends after three minimum lengths of silence, or at the last chunk of the
                    // input. With frameSize 160, index 50 and 160 samples, the final chunk gives
                    // 8160 and the silence case gives 8000.
                    if (isLast && state.pendingChunks.size() == 1) {
                        state.speechEnd = index * state.frameSize + chunk.sampleCount;
                    } else {
                        state.speechEnd = (index - 1) * state.frameSize + chunk.sampleCount;
                    }
                    state.speechEnds.add(new Marker(state.speechEnd));
                    state.lastSpeechEnd = state.speechEnd;
                    state.awaitingSpeech = true;
                    state.speaking = false;
                    // Restores the 1E09 sentinel so processPcmChunk recalibrates from fresh
                    // levels.
                    if (state.resetNoiseLevel) {
                        state.resetNoiseLevel = false;
                        state.noiseLevel = 1E09;
                    }
                }
            }

            // Lower the noise level on a falling quiet chunk while waiting for speech
            if (state.awaitingSpeech && !state.speaking && keep && !chunk.voiced && prevKept != null
                    && state.pendingChunks.size() > 1 && chunk.level < prevKept.level) {
                // The update runs only when the next chunk is not quieter. Chunk index 3 sets
                // min(noise, max(current, previous) / 1.41). Otherwise the update is a 10% blend,
                // taken only below limit × noise: noise 50 with current 100 gives 55.
                double nextLevel = state.pendingChunks.get(1).level;
                double current = chunk.level;
                if (current <= nextLevel) {
                    double noise = state.noiseLevel;
                    double limit = noise > 100.0 ? 1.3 : 3.0;
                    if (chunk.index == 3) {
                        state.noiseLevel = Math.min(noise, Math.max(current / 1.41, prevKept.level / 1.41));
                    } else if (current < limit * noise) {
                        state.noiseLevel = current * 0.1 + noise * 0.9;
                    }
                    state.noiseFactor = thresholdFactor(state.noiseLevel);
                }
            }

            // The history stays below historySize entries after each add.
            state.recentChunks.add(chunk);
            if (state.recentChunks.size() >= state.historySize) state.recentChunks.remove(0);
            // The chunk leaves the queue only now because the steps above read
            // pendingChunks.get(1) as the following chunk.
            state.pendingChunks.remove(0);

            // Collect the audio after speech was detected
            if (state.speechDetected) {
                byte[] chunkBytes = chunk.data;
                synchronized (state) {
                    // Audio is copied only if it fits; a chunk that does not fit is dropped but
                    // still counted in speechChunkCount.
                    if (state.speechBuffer.length >= state.speechBufferSize + chunkBytes.length) {
                        System.arraycopy(chunkBytes, 0, state.speechBuffer, state.speechBufferSize, chunkBytes.length);
                        state.speechBufferSize += chunkBytes.length;
                    }
                }
                state.speechChunkCount++;
            }

            // Stop after long silence, on request, or after 30 seconds of chunks
            int maxChunks = (int) Math.ceil(state.sampleRate * 30.0 / state.frameSize);

            // Read as (speech detected and 17 minimum lengths of silence) or a stop request or the
            // chunk cap.
            if (state.speechDetected && state.silenceLength >= state.minSpeechLength * 17 || state.stopRequested
                    || state.speechChunkCount >= maxChunks) {
                // finished stops the framing loop in processPcmChunk and makes it write the WAV
                // header and signal end of input to the engines.
                state.finished = true;

                synchronized (state) {
                    if (state.listeners != null) {
                        for (ListenerNotifier listener : state.listeners) {
                            listener.notifyCompleted();
                        }
                    }
                }

                // Returning here leaves any remaining chunks in the queue, even during a final
                // drain.
                return;
            }

        } while (isLast && state.pendingChunks.size() > 0);
    }

    // Voiced run at the head, voiced total and unvoiced total of the pending chunks after the first
    public final oy0 computeSegmentStats() {
        // Totals cover chunks from index 1 on; with one chunk pending all three stay 0. Each chunk
        // uses the lower of its own and the current noise level. For pending [c0, V, V, U, V] at
        // 160 samples each, the run is 320, the voiced total 480 and the silence 160.
        AudioChunk2 state = (AudioChunk2) target;

        int recentVoicedLong = 0;
        int recentVoicedShort = 0;
        int recentSilence = 0;

        if (state.pendingChunks.size() > 1) {
            boolean contiguous = true;
            for (int i = 1; i < state.pendingChunks.size(); i++) {
                AudioChunk next = state.pendingChunks.get(i);
                double floor = Math.min(next.noiseLevel, state.noiseLevel);
                double factor = thresholdFactor(floor);
                if (next.level < floor * factor) {
                    recentSilence += next.sampleCount;
                    contiguous = false;
                } else {
                    recentVoicedShort += next.sampleCount;
                    // The run only starts at index 1 and stops at the first unvoiced chunk, so an
                    // unvoiced chunk at index 1 keeps it 0.
                    if (i == 1 || contiguous && recentVoicedLong > 0)
                        recentVoicedLong += next.sampleCount;
                }
            }
        }
        return new oy0(this, recentVoicedLong, recentVoicedShort, recentSilence);
    }

    // Little-endian 16-bit encoding of the first count samples
    private static byte[] frameToBytes(short[] samples, int count) {
        // Two bytes per sample; the bytes come from ByteUtil.shortToBytes, copied two per sample.
        byte[] out = new byte[count * 2];
        for (int j = 0; j < count; j++) {
            System.arraycopy(ByteUtil.shortToBytes(samples[j]), 0, out, 2 * j, 2);
        }
        return out;
    }

    /**
     * Quieter noise gets a larger multiplier, so factor × level grows more slowly than the level:
     * 40 needs 600, 100 needs 1000, 500 needs 4000 and 1001 needs 3003. The bounds are exclusive,
     * so 100 falls in the ×10 band and 1000 in the ×5 band.
     */
    public static double thresholdFactor(double level) {
        if (level > 1000.0) return 3.0;
        if (level > 500.0) return 5.0;
        if (level > 100.0) return 8.0;
        if (level > 60.0) return 10.0;
        return 15.0;
    }
}
