/*
 * Runs cloud text-to-speech requests and streams the returned audio to the listener inherited from
 * AbstractSynthesisEngine. startSynthesis builds a TtsRequest from the event and the current
 * settings, registers a new HttpClient in clients under the task id, and queues a SynthesisTask on
 * TaskExecutor. The task's run calls sendRequest, which posts the JSON to /v1/tts/text2audio and
 * walks the reply as framed packets through TtsResponseAnalyzer, passing audio to onAudio and
 * progress to onEvent. The clients map is shared between the worker and stopSynthesis and is
 * changed only under its own lock; whichever side removes an entry is the one that fires
 * onComplete.
 */
package com.huawei.hms.mlsdk.audio;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.mlsdk.tts.engine.common.TtsSettings;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SpeechSynthesisEngine extends AbstractSynthesisEngine {

    private static final String TAG = "SynthesisEngine";

    /**
     * Chunk size in bytes for splitting the first PCM packet. For example, a 4500-byte first
     * packet goes out as chunks of 2000, 2000 and 500 bytes.
     */
    private static final int IVT_TTS_CHANNEL_BIT_BUFFER_LEN = 2000;

    /**
     * Maps each task id to the HttpClient created for it. An entry lives from startSynthesis until
     * the task's run finishes or stopSynthesis clears the map, and its presence decides who
     * reports onComplete.
     */
    private final Map<String, HttpClient> clients = new HashMap<>();

    /**
     * Request-side settings that are serialized into the JSON body. setConfig refreshes them from
     * ttsConfig, and the codec is re-read on each startSynthesis.
     */
    private TtsConfig ttsConfig2 = new TtsConfig();

    private TtsInput ttsInput;

    /**
     * Starts with default settings: voice Female-zh, speed, pitch and volume 1.0, and a 16000 Hz
     * sample rate. ttsConfig2 keeps its own TtsConfig defaults until setConfig is called.
     */
    public SpeechSynthesisEngine() {
        ttsConfig = new TtsSettings().setVoice("Female-zh").setSpeed((float) 1.0).setSampleRate(16000)
                .setPitch((float) 1.0).setVolume((float) 1.0);
    }

    @Override
    public void stopSynthesis() {
        TtsLog.info(TAG, LogUtil.createBuilder("stopSpeechSynthesis taskRecording:").append(clients.size()).toString());
        // For each registered task, adds its id to supportedSpeakers, cancels its network call by
        // id and reports onComplete. It then empties the map, so a SynthesisTask that finishes
        // later finds no entry and does not report completion a second time.
        synchronized (clients) {
            for (Map.Entry<String, HttpClient> entry : clients.entrySet()) {
                supportedSpeakers.add(entry.getKey());
                HttpUtils.Holder.getInstance().cancel2(entry.getKey());
                if (listener != null) {
                    listener.onComplete(entry.getKey());
                }
            }
            clients.clear();
        }
    }

    @Override
    public void setConfig(TtsSettings config) {
        this.ttsConfig = config;
        // Copies the settings into ttsConfig2, which is the object that gets serialized. The codec
        // passes through TtsConfig.setCodec, so only stream type 9 becomes codec 3.
        ttsConfig2.setPerson(config.getVoice()).setPitch(config.getSpeed()).setSpeed(config.getPitch())
                .setVolume(config.getVolume()).setCodec(config.getAudioStreamType()).setSampleRate(config.getSampleRate());
    }

    @Override
    public TtsSettings getConfig() {
        return ttsConfig;
    }

    /**
     * 启动合成
     *
     * @param event 合成请求
     */
    public void startSynthesis(TtsEvent event) {
        TtsLog.verbose(TAG, "startSpeechSynthesis|event=" + event);

        // onStart is sent on the caller's thread, before the request is queued.
        if (listener != null) {
            listener.onStart(event.getTaskId());
        }
        ttsConfig.setText(JsonUtil.checkSpeakerStatus(ttsConfig.getVoice()));

        // Re-syncs the request codec from ttsConfig's stream type before each request.
        ttsConfig2.setCodec(ttsConfig.getAudioStreamType());
        ttsInput = new TtsInput(event.getText(), event.getLocale());
        TtsRequest ttsRequest = new TtsRequest(ttsInput, ttsConfig2);
        HttpClient client = HttpUtils.Holder.getInstance().createHttpClient();
        // The client is registered before the task is queued, so stopSynthesis can cancel it even
        // if the worker has not started yet.
        synchronized (clients) {
            clients.put(event.getTaskId(), client);
        }
        SynthesisTask task = new SynthesisTask(client, event, ttsRequest);
        TaskExecutor.getInstance().execute(task);
    }


    /**
     * Serializes the request, sends it synchronously on the worker thread and turns the reply into
     * listener callbacks. Errors are reported through notifyError with a numeric code: 103 for bad
     * or empty JSON, 104, 105 or 198 for the network, 102 for a bad packet, 100 for a read
     * failure, 199 for an unknown reply, or else the HTTP or cloud code.
     */
    private void sendRequest(HttpClient client, TtsEvent event, TtsRequest ttsRequest) {
        String requestJson;
        String taskId = event.getTaskId();
        try {
            requestJson = ttsRequest.toJson().toString();
            TtsLog.verbose(TAG, "requestJson:" + requestJson);
        } catch (JSONException e) {
            notifyError(taskId, 103, "get Json string wrong");
            return;
        }

        // An empty body is rejected with the same code 103 as a serialization failure.
        if (TextUtils.isEmpty(requestJson)) {
            TtsLog.error(TAG, "RequestJson is empty");
            notifyError(taskId, 103, "input is empty");
            return;
        }

        NetworkResult response;
        long beforeTime = System.currentTimeMillis();
        // Flush-mode requests run concurrently. All other requests hold this engine's lock, so
        // only one non-flush request is in flight at a time.
        if (event.isFlushMode()) {
            response = HttpUtils.Holder.getInstance().sendRequest(client, "/v1/tts/text2audio", requestJson, taskId);
        } else {
            synchronized (this) {
                response = HttpUtils.Holder.getInstance().sendRequest(client, "/v1/tts/text2audio", requestJson, taskId);
            }
        }
        long afterTime = System.currentTimeMillis();
        LogUtil.createBuilder("Network request duration:").append(afterTime - beforeTime);

        Response httpResponse = response.getResponse();
        //判断返回response 是否为空
        if (null == httpResponse) {
            // A null response means the transport failed, and HttpUtils' error code picks the
            // reported code. Code 3 maps to 104, unknown codes to 105, and 1, 2, 4 and 5 to 198;
            // only code 1 also carries the underlying message.
            TtsLog.error(TAG, "Speech synthesis request failed!");
            int errType = response.getErrCode();
            switch (errType) {
                case 1:
                    notifyError(taskId, 198, LogUtil.createBuilder("Failed to receive streams.Reason: ").append(response.getErrMsg()).toString());
                    break;
                case 2:
                    notifyError(taskId, 198, "the call has already been executed");
                    break;
                case 3:
                    notifyError(taskId, 104, "The network is unavailable.");
                    break;
                case 4:
                    notifyError(taskId, 198, "Socket connection timed out.");
                    break;
                case 5:
                    notifyError(taskId, 198, "Socket exception turned off.");
                    break;
                default:
                    notifyError(taskId, 105, "network no response");
            }
            return;
        }

        //http请求成功
        if (httpResponse.isSuccessful()) {
            // Success with an octet-stream body is treated as audio. Any other content type is
            // tried as a JSON error body and otherwise falls back to code 199.
            TtsResponseAnalyzer analyzer = new TtsResponseAnalyzer(httpResponse);
            //判断责内容是否为octet-stream
            if (analyzer.isOctetStream()) {
                // sequence counts emitted audio chunks and starts at -1, so the first loop pass
                // sees 0. reminder and special carry state between packets for codec 9 custom
                // voices.
                int sequence = -1;
                boolean isDrained = false;
                int reminder = 0;
                // Header whose text range was last reported; a new range event fires only when the
                // offset or length changes.
                TtsResponseHeader lastHeader = null;
                //初始化合成的开始结束位置
                int startIndex = 0, endIndex = 0;
                //判断是否带宽不足
                boolean isBandwidthDeficient = false;
                String eventTaskId = event.getTaskId();
                boolean isCompleted = false;

                try {
                    byte[] special = null;
                    // Reads packets until one has end flag 0 or isSupported(taskId) turns true.
                    // The check runs once per packet, so a packet already being read is finished
                    // first.
                    while (!isDrained && !isSupported(eventTaskId)) {
                        sequence++;
                        // Sequence 0 only occurs on the first pass, so the start event (type 0)
                        // fires once per request.
                        if (sequence == 0) {
                            //回调audio流播放开始
                            Bundle onEvent = new Bundle();
                            onEvent.putBoolean("playExter", event.isExternalPlayback());
                            onEvent(event.getTaskId(), 0, onEvent);
                        }
                        // Each packet is an 8-byte header followed by header.getLength() audio
                        // bytes. The header must be read first because the analyzer's read
                        // position is shared.
                        TtsResponseHeader header = analyzer.readHeader();
                        //判断是否正常请求
                        if (0 == header.getErrCode() && 0 == header.getReplyType()) {
                            //判断上下文是否一致
                            if (lastHeader == null || header.getStartOffset() != lastHeader.getStartOffset()
                                    || header.getCurrentLength() != lastHeader.getCurrentLength()) {
                                //获取startIndex和endIndex并展示在控制台
                                startIndex = header.getStartOffset();
                                // endIndex is startOffset plus currentLength: offset 10 and length
                                // 5 give 10 and 15. The range is sent as event type 2 unless
                                // playback is external.
                                endIndex = header.getStartOffset() + header.getCurrentLength();
                                TtsLog.info(TAG, "TtsResponseHeader start=" + header.getStartOffset() + " len = " + header.getCurrentLength());
                                //非外部播放时处理
                                if (!event.isExternalPlayback()) {
                                    //回调当前正在播放字符的index起始位置
                                    Bundle onEvent = new Bundle();
                                    onEvent.putInt("startIndex", startIndex);
                                    onEvent.putInt("endIndex", endIndex);
                                    onEvent.putBoolean("playExter", event.isExternalPlayback());
                                    onEvent(eventTaskId, 2, onEvent);
                                }
                                lastHeader = header;
                            }

                            // Dispatches on the configured stream type: 2 is PCM and 9 is the type
                            // sent as codec 3. Any other type emits no audio.
                            switch (ttsConfig.getAudioStreamType()) {
                                //前端pcm编码
                                case 2:
                                    // The first PCM packet is split into 2000-byte chunks, each
                                    // with its own sequence number, and the remainder is sent
                                    // last. A 4500-byte packet gives 2000, 2000 and 500 bytes with
                                    // sequences 0, 1 and 2. A multiple of 2000 ends with an empty
                                    // chunk.
                                    if (0 == sequence) {
                                        int grep = header.getLength() / IVT_TTS_CHANNEL_BIT_BUFFER_LEN;
                                        int surPlus = header.getLength() % IVT_TTS_CHANNEL_BIT_BUFFER_LEN;
                                        for (int index = 0; index < grep; index++) {
                                            byte[] audioBytes1 = analyzer.readAudioBytes(IVT_TTS_CHANNEL_BIT_BUFFER_LEN);
                                            onAudio(event, audioBytes1, 2,
                                                    startIndex, endIndex, sequence);
                                            sequence++;
                                        }
                                        byte[] audioBytes1 = analyzer.readAudioBytes(
                                                surPlus);
                                        onAudio(event, audioBytes1,
                                                2, startIndex, endIndex, sequence);
                                    } else {
                                        // Later PCM packets are sent whole, after a bandwidth
                                        // check timed around the read.
                                        long beforReadTimestamp = System.currentTimeMillis();
                                        byte[] audioBytes = analyzer.readAudioBytes(header.getLength());
                                        long afterReadTimestamp = System.currentTimeMillis();
                                        //带宽检查，带宽不足则回调通知
                                        if (!isBandwidthDeficient) {
                                            // Duration in ms assumes 16 kHz, 16-bit mono, i.e.
                                            // 32000 bytes per second: 3200 bytes is 100 ms. If
                                            // reading them took longer, bandwidth is flagged and
                                            // onFailure(113001) is sent. The flag stops further
                                            // checks, so this happens at most once per request.
                                            int audioDuration = audioBytes.length * 1000 / (16000 * 16 * 1 / 8);
                                            long requestDuration = (afterReadTimestamp - beforReadTimestamp);
                                            if (audioDuration < requestDuration) {
                                                TtsLog.warn(TAG, "The current bandwidth is insufficient."
                                                        + "audioDuration[" + audioDuration
                                                        + "],requestDuration[" + requestDuration + "]");
                                                isBandwidthDeficient = true;
                                            }
                                            if (isBandwidthDeficient && null != listener) {
                                                listener.onFailure(eventTaskId, 113001,
                                                        "Insufficient network bandwidth");
                                            }
                                        }
                                        onAudio(event, audioBytes,
                                                2, startIndex, endIndex, sequence);
                                    }
                                    break;
                                case 9:
                                    // Built-in voices pass codec 9 packets through unchanged;
                                    // custom voices go through the 432-byte overlap below.
                                    if (!JsonUtil.isCustomVoice(event.getSpeaker())) {
                                        byte[] audioBytes = analyzer.readAudioBytes(header.getLength());
                                        onAudio(event, audioBytes, 9, startIndex, endIndex, sequence);
                                        break;
                                    }
                                    // The first packet of a run is sent as is, and its last 432
                                    // bytes are kept for the next packet. A packet of 432 bytes or
                                    // fewer leaves the kept buffer zero-filled.
                                    if (0 == reminder) {
                                        reminder++;
                                        special = new byte[432];
                                        byte[] audioBytes1 = analyzer.readAudioBytes(header.getLength());
                                        if (audioBytes1.length > 432) {
                                            System.arraycopy(audioBytes1, audioBytes1.length - 432, special, 0, 432);
                                        }
                                        onAudio(event, audioBytes1, 9, startIndex, endIndex, sequence);
                                    } else {
                                        // Later packets are sent with the kept 432 bytes
                                        // prepended. After a 1000-byte packet, an 800-byte one
                                        // goes out as 1232 bytes, and its own last 432 bytes
                                        // replace the kept ones.
                                        byte[] audioBytes2 = analyzer.readAudioBytes(header.getLength());
                                        byte[] result = null;
                                        if (special != null) {
                                            result = new byte[special.length + audioBytes2.length];
                                            System.arraycopy(special, 0, result, 0, special.length);
                                            System.arraycopy(audioBytes2, 0, result, special.length, audioBytes2.length);
                                        }
                                        special = new byte[432];
                                        if (audioBytes2.length > 432) {
                                            System.arraycopy(audioBytes2, audioBytes2.length - 432, special, 0, 432);
                                        }
                                        onAudio(event, result, 9, startIndex, endIndex, sequence);
                                        // End flag 0 closes the run, so a following packet would
                                        // start fresh without a prefix.
                                        if (header.getEndFlag() == 0) {
                                            reminder = 0;
                                            special = null;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // End flag 0 marks the last packet and ends the loop.
                            isDrained = header.getEndFlag() == 0;
                        } else {
                            TtsLog.error(TAG, "Error happened during processing this request: getErrCode="
                                    + header.getErrCode() + " getReplyType = "
                                    + header.getReplyType());
                            // A packet with a non-zero error code or reply type is reported as 102
                            // without reading its payload. The loop still continues until end flag
                            // 0.
                            notifyError(eventTaskId, 102, "An audio segment is abnormal.");
                            isDrained = header.getEndFlag() == 0;
                        }
                    }
                    // When an IOException interrupts the loop this line is skipped, so isCompleted
                    // stays false.
                    if (!isSupported(eventTaskId) || isDrained) {
                        isCompleted = true;
                    }
                } catch (IOException e) {
                    TtsLog.error(TAG, LogUtil.createBuilder("while getting the buffer, catch an exception: ")
                            .append(e.getClass().getSimpleName()).append(" ").append(e.getMessage()).toString());
                    notifyError(eventTaskId, 100, "An I/O exception occurred when parsing audio streams.");
                }
                //回调audio流播放结束，未完成时标记为被打断
                Bundle onEvent = new Bundle();
                // The end event (type 1) is sent on every octet-stream path, including after an
                // IOException. interrupted is set when the loop did not complete.
                onEvent.putBoolean("interrupted", !isCompleted);
                onEvent.putBoolean("playExter", event.isExternalPlayback());
                onEvent(event.getTaskId(), 1, onEvent);
            } else if (!handleErrorResponse(event, analyzer)) {
                //断定处理描述：其它未能处理的非法response
                notifyError(event.getTaskId(), 199, "Unknown Error.");
            }
        } else {
            // For a non-successful reply, the cloud's JSON error is reported if it parses;
            // otherwise the HTTP status code itself becomes the error code.
            TtsResponseAnalyzer analyzer = new TtsResponseAnalyzer(httpResponse);
            if (!handleErrorResponse(event, analyzer)) {
                TtsLog.error(TAG, LogUtil.createBuilder("HTTP ERROR:").append(httpResponse.getCode()).toString());
                notifyError(event.getTaskId(), httpResponse.getCode(), "http error.");
            }
        }
        //关闭response
        try {
            // Closes the response once its body has been consumed, on every path that received a
            // response.
            httpResponse.close();
        } catch (IOException e) {
            TtsLog.error(TAG, "response close failed");
        }
    }

    /**
     * Returns true only when a retCode/retMsg JSON body was parsed and reported with the integer
     * retCode; for example, retCode "1001" is reported as 1001. A missing body, unparsable JSON or
     * a non-numeric code returns false, so the caller reports its own fallback error.
     */
    private boolean handleErrorResponse(TtsEvent event, TtsResponseAnalyzer analyzer) {
        String taskId = event.getTaskId();
        try {
            TtsErrorResponse errResponse = analyzer.getErrorResponse();
            TtsLog.verbose(TAG, LogUtil.createBuilder("TtsErrorResponse is ").append(errResponse).toString());
            if (null != errResponse) {
                TtsLog.error(TAG, LogUtil.createBuilder("Cloud error code = ").append(errResponse.getRetCode()).toString());
                int retCode = Integer.parseInt(errResponse.getRetCode());
                notifyError(taskId, retCode, errResponse.getRetMsg());
                return true;
            } else {
                TtsLog.error(TAG, "Unresolvable error.");
            }
        } catch (IOException e) {
            TtsLog.error(TAG, LogUtil.createBuilder("getErrResponse failed").append(e.getMessage()).toString());
        } catch (NumberFormatException e) {
            TtsLog.error(TAG, "The error code returned by the cloud cannot be identified.");
        }

        return false;
    }

    /**
     * 返回错误结果
     *
     * @param taskId 需要被处理的错误id
     * @param error  错误code
     * @param msg    错误信息
     */
    private void notifyError(String taskId, int error, String msg) {
        // Errors are dropped when no listener is set or when isSupported(taskId) is true.
        if (listener == null) {
            TtsLog.warn(TAG, "sendErrorResult listener has been clear");
            return;
        }
        if (!isSupported(taskId)) {
            listener.onError(taskId, error, msg);
        }
    }

    /**
     * 语音合成任务，助能器发送Runnable至{@link TaskExecutor},最终调用至此
     */
    public class SynthesisTask implements Runnable {
        private String taskId;

        private TtsEvent request;

        private TtsRequest ttsRequest;

        private HttpClient client;

        public SynthesisTask(HttpClient client, TtsEvent request, TtsRequest ttsRequest) {
            this.client = client;
            this.request = request;
            this.taskId = request.getTaskId();
            this.ttsRequest = ttsRequest;
        }

        /**
         * Skips the request if isSupported(taskId) is already true when the executor runs it.
         * After sendRequest returns, the task reports onComplete, cancels the id and removes its
         * client only if the entry is still present, so a task already handled by stopSynthesis is
         * not completed twice.
         */
        @Override
        public void run() {
            //当前任务被打断，先不做操作
            if (isSupported(taskId)) {
                return;
            }
            //发送请求并处理返回信息
            sendRequest(client, request, ttsRequest);
            synchronized (clients) {
                if (clients.containsKey(taskId)) {
                    if (listener != null) {
                        listener.onComplete(taskId);
                    }
                    HttpUtils.Holder.getInstance().cancel2(taskId);
                    clients.remove(taskId);
                }
            }
        }
    }
}
