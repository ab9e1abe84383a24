/*
 * Wraps the text to synthesize and its language for the request's data object. toJson writes them
 * under the keys text and language, and sends null values as empty strings so both keys are always
 * present.
 */
package com.huawei.hms.mlsdk.audio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音内容封装对象
 *
 */
public class TtsInput implements JsonSerializable {

    /**
     * 合成文本
     */
    private String text;

    /**
     * 语言信息
     */
    private String language;

    /**
     * constructor
     *
     * @param text     文本信息
     * @param language String
     */
    public TtsInput(String text, String language) {
        this.text = text;
        this.language = language;
    }

    /**
     * 将对象转换成JSONObject
     *
     * @return JSONObject
     * @throws JSONException 异常
     */
    public JSONObject toJson() throws JSONException {
        JSONObject ttsInputJson = new JSONObject();
        String textVal = text;
        if (textVal == null) {
            textVal = "";
        }
        ttsInputJson.put("text", textVal);
        String langVal = language;
        if (langVal == null) {
            langVal = "";
        }
        ttsInputJson.put("language", langVal);
        return ttsInputJson;
    }

    @Override
    public String toString() {
        return LogUtil.appendParts(LogUtil.createBuilder("TtsInput{text='"), text, '\'', ", language='")
                .append(language).append('\'').append('}').toString();
    }
}
