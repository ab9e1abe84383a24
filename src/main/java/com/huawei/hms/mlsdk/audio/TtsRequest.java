/*
 * Combines a TtsInput and a TtsConfig into the JSON body sent to the synthesis endpoint, shaped as
 * {"data": input, "config": config}.
 */
package com.huawei.hms.mlsdk.audio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送服务器的请求类
 *
 */
public class TtsRequest implements JsonSerializable {

    /**
     * 语音内容封装对象
     */
    private TtsInput ttsInput;

    /**
     * tts请求相关设置
     */
    private TtsConfig ttsConfig;

    public TtsRequest(TtsInput input, TtsConfig config) {
        ttsInput = input;
        ttsConfig = config;
    }

    /**
     * 将对象转换成JSONObject
     *
     * @return JSONObject
     * @throws JSONException 异常
     */
    public JSONObject toJson() throws JSONException {
        JSONObject ttsRequestJson = new JSONObject();
        // A missing part is sent as an empty string rather than omitted, so both keys are always
        // present. A JSONException from either part's toJson propagates to the caller, and
        // sendRequest reports it as error 103.
        Object inputObj = ttsInput;
        if (inputObj == null) {
            inputObj = "";
        } else {
            inputObj = ((TtsInput) inputObj).toJson();
        }
        ttsRequestJson.put("data", inputObj);
        Object configObj = ttsConfig;
        if (configObj == null) {
            configObj = "";
        } else {
            configObj = ((TtsConfig) configObj).toJson();
        }
        ttsRequestJson.put("config", configObj);
        return ttsRequestJson;
    }

    @Override
    public String toString() {
        return LogUtil.createBuilder("TtsRequest{ttsInput=").
                append(this.ttsInput)
                .append(", ttsConfig=")
                .append(this.ttsConfig)
                .append('}')
                .toString();
    }
}
