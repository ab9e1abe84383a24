/*
 * Holds the synthesis parameters that go into the request's config object and serializes them to
 * JSON; SpeechSynthesisEngine fills it through the chained setters. person defaults to
 * zh-Hans-st-1, codec to 1 and sample rate to 16000. Speed, volume and pitch stay 0.0 until set.
 */
package com.huawei.hms.mlsdk.audio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * tts请求相关设置
 *
 */
public class TtsConfig implements JsonSerializable {

    /**
     * 发音人
     */
    private String person = "zh-Hans-st-1";

    /**
     * 音频编码格式
     */
    private int codec = 1;

    /**
     * 采样率
     */
    private int sampleRate = 16000;

    /**
     * 语速
     */
    private float speed;

    /**
     * 音量
     */
    private float volume;

    /**
     * 音调
     */
    private float pitch;

    public TtsConfig() {

    }

    public TtsConfig setPerson(String person) {
        this.person = person;
        return this;
    }

    public TtsConfig setPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    public TtsConfig setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public TtsConfig setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public TtsConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    /**
     * Only stream type 9 maps to codec 3; every other value, including 2, becomes codec 1.
     */
    public TtsConfig setCodec(int codec) {
        if (codec != 9) {
            this.codec = 1;
        } else {
            this.codec = 3;
        }
        return this;
    }

    @Override
    public String toString() {
        return LogUtil.createBuilder("TtsConfig{person=")
                .append(person)
                .append(", codec=")
                .append(codec)
                .append(", sampleRate=")
                .append(sampleRate)
                .append(", speed=")
                .append(speed)
                .append(", volume=")
                .append(volume)
                .append(", pitch=")
                .append(pitch)
                .append('}')
                .toString();
    }

    /**
     * 转换成JSONObject
     *
     * @return JSONObject
     * @throws JSONException 异常
     */
    public JSONObject toJson() throws JSONException {
        // Speed, volume and pitch are written as strings (1.0f becomes "1.0"), while codec and
        // sampleRate stay numbers. A null person is sent as an empty string.
        JSONObject ttsConfigJson = new JSONObject();
        String personVal = person;
        if (personVal == null) {
            personVal = "";
        }
        ttsConfigJson.put("person", personVal);
        ttsConfigJson.put("codec", codec);
        ttsConfigJson.put("sampleRate", sampleRate);
        ttsConfigJson.put("speed", String.valueOf(speed));
        ttsConfigJson.put("volume", String.valueOf(volume));
        ttsConfigJson.put("pitch", String.valueOf(pitch));
        return ttsConfigJson;
    }
}
