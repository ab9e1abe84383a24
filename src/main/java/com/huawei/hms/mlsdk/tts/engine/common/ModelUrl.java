/*
 * Holds one entry of the server's model query data list. Gson fills it by matching its field names
 * to the JSON keys, so renaming a field breaks parsing. The download and config strategies read
 * the name, version, hash, and URL from it, and toString renders every field for logging.
 */
package com.huawei.hms.mlsdk.tts.engine.common;

import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.tts.engine.annotation.KeepTTS;

@KeepTTS
public class ModelUrl {
    /**
     * ConfigManager returns this value as the origin hash that update checks compare against.
     */
    private String contentSha256;
    /**
     * DownloadManager treats an empty value like a missing entry and returns null.
     */
    private String downloadUrl;
    private String language;
    private String modelAccuracyLevel;
    /**
     * This is the server's name, which can differ from the MLRemoteModel name. It feeds the zip
     * name, the analytics tag, and the bare-name config value.
     */
    private String modelName;
    private String modelSize;
    private String modelSource;
    /**
     * The version is kept as a string and compared as a string. It forms part of
     * "<modelName>-<modelVersion>.zip".
     */
    private String modelVersion;
    private String signature;

    /**
     * Only name and version are set here; every other field stays null until a setter runs or Gson
     * fills it.
     */
    public ModelUrl(String modelName, String modelVersion) {
        this.modelName = modelName;
        this.modelVersion = modelVersion;
    }

    @Override
    public String toString() {
        // Reading from the innermost appendParts call outward, the fields appear in this order:
        // modelName, language, modelAccuracyLevel, modelVersion, downloadUrl, signature,
        // contentSha256, modelSource, modelSize. Each value is wrapped in single quotes, and the
        // closing brace comes last. The output includes downloadUrl and signature.
        return
                LogUtil.appendParts(
                        LogUtil.appendParts(
                                LogUtil.appendParts(
                                        LogUtil.appendParts(
                                                LogUtil.appendParts(
                                                        LogUtil.appendParts(
                                                                LogUtil.appendParts(
                                                                        LogUtil.appendParts(
                                                                                LogUtil.createBuilder("ModelUrl{modelName='"), this.modelName, '\'', ", language='"),
                                                                        this.language,
                                                                        '\'',
                                                                        ", modelAccuracyLevel='"),
                                                                this.modelAccuracyLevel,
                                                                '\'',
                                                                ", modelVersion='"),
                                                        this.modelVersion,
                                                        '\'',
                                                        ", downloadUrl='"),
                                                this.downloadUrl,
                                                '\'',
                                                ", signature='"),
                                        this.signature,
                                        '\'',
                                        ", contentSha256='"),
                                this.contentSha256,
                                '\'',
                                ", modelSource='"),
                        this.modelSource,
                        '\'',
                        ", modelSize='").append(this.modelSize).append('\'').append('}').toString();
    }

    public String getContentSha256() {
        return this.contentSha256;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getModelAccuracyLevel() {
        return this.modelAccuracyLevel;
    }

    public String getModelName() {
        return this.modelName;
    }

    public String getModelSize() {
        return this.modelSize;
    }

    public String getModelSource() {
        return this.modelSource;
    }

    public String getModelVersion() {
        return this.modelVersion;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setContentSha256(String contentSha256) {
        this.contentSha256 = contentSha256;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setModelAccuracyLevel(String modelAccuracyLevel) {
        this.modelAccuracyLevel = modelAccuracyLevel;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelSize(String modelSize) {
        this.modelSize = modelSize;
    }

    public void setModelSource(String modelSource) {
        this.modelSource = modelSource;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
