/*
 * Analytics record for one synthesis request, filled in field by field as the request progresses
 * and read by the reporting framework through the overridden getters. Its identity is fixed: event
 * id "113001", module "MLKitTts" and a constant module version. The model APK version, API name
 * and every extension are empty strings. The measured fields are turned into an ordered string map
 * for upload.
 */
package com.huawei.hms.mlsdk.audio;

import android.os.Bundle;

import com.huawei.hms.mlkit.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.LinkedHashMap;

/**
 * report synthesis event
 *
 */
public class SynthesisEvent extends BaseInfoGatherEvent {

    private String language;
    private String voiceName;
    private long startTime;
    private long endTime;
    /**
     * Elapsed milliseconds set by the caller; stays 0 until set.
     */
    private int firstCost;
    private int textLength;
    private int downloadSize;
    private String result;
    private String resultDetail;
    private int downloadCost;
    /**
     * Starts true and is reported as the text of the boolean.
     */
    private boolean smooth = true;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public Bundle getAppInfo() {
        // The app metadata Bundle gets the tts service name copied under the computer-vision key,
        // so that key carries the tts value. If the tts entry is missing, null is copied.
        Bundle metaData = MLApplication.getInstance().toBundle();
        metaData.putString("com.huawei.hms.client.service.name:ml-computer-vision",
                metaData.getString("com.huawei.hms.client.service.name:ml-voice-tts"));
        return metaData;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        // Insertion order fixes the key order of the upload. Numbers become decimal strings, while
        // unset strings such as language or result are stored as null.
        LinkedHashMap<String, String> customized = new LinkedHashMap<>();
        customized.put("ttsLanguage", language);
        customized.put("voiceName", voiceName);
        customized.put("synthesisStartTime", String.valueOf(getStartTime()));
        customized.put("synthesisEndTime", String.valueOf(endTime));
        customized.put("textLength", String.valueOf(textLength));
        customized.put("ttsFirstCost", String.valueOf(getFirstCost()));
        customized.put("ttsDownloadCost", String.valueOf(downloadCost));
        customized.put("sizeDownload", String.valueOf(downloadSize));
        customized.put("ttsSmoothly", String.valueOf(smooth));
        customized.put("result", result);
        customized.put("resultDetail", resultDetail);
        return customized;
    }

    @Override
    public String getEventId() {
        return "113001";
    }

    @Override
    public String getModuleName() {
        return "MLKitTts";
    }

    @Override
    public String getModuleVersion() {
        return "3.12.0.301";
    }

    @Override
    public String getModelApkVersion() {
        return "";
    }

    @Override
    public String getApiName() {
        return "";
    }

    @Override
    public String getExtension(String s) {
        return "";
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public void setFirstCost(int firstCost) {
        this.firstCost = firstCost;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getFirstCost() {
        return firstCost;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }
}
