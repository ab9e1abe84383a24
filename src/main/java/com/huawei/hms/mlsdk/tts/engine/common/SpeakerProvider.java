/*
 * Keeps the text-to-speech speaker lists, fetching them over HTTP and saving the results as JSON
 * strings in a private SharedPreferences file so that later queries are answered locally. The
 * online path, fetchOnlineSpeakers, saves the languages array from its response. The offline path
 * runs a chain of per-language model queries from en-US to it-IT; each step adds parsed model URLs
 * to the shared modelUrls set, and the it-IT step saves the whole set. Each save that changes the
 * stored string sets a changed flag, which getSpeakerStatus, loadZhSpeakers and
 * fetchOnlineSpeakers read. The getters parse the saved strings, or built-in or device defaults
 * when nothing is saved, and parsing the online list also refills speakerNames.
 */
package com.huawei.hms.mlsdk.tts.engine.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.mlsdk.audio.CpuTypeDetector;
import com.huawei.hms.mlsdk.audio.HttpUtils;
import com.huawei.hms.mlsdk.audio.JsonUtil;
import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.audio.SpeakerIds;
import com.huawei.hms.mlsdk.audio.TtsLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.tts.MLTtsSpeaker;
import com.huawei.hms.mlsdk.tts.client.RemoteOnDeviceUtil;
import com.huawei.hms.mlsdk.tts.engine.offline.SpeakerModelInfo;
import com.huawei.hms.mlsdk.tts.model.LanguageInfo;
import com.huawei.hms.mlsdk.tts.model.SpeakerInfo;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as one shared instance through getInstance; the constructor is private and runs once, when
 * SingletonHolder is first initialized.
 */
public class SpeakerProvider {

    /**
     * Preference key for the online list: the text of the languages array from the last successful
     * /v1/tts/list response whose content differed from what was stored.
     */
    private static final String KEY_SPEAKER = "tts_speaker_json";

    /**
     * Preference key for the offline list: the Gson output of the whole modelUrls set, written by
     * the it-IT step at the end of the offline chain.
     */
    private static final String KEY_OFFLINE_SPEAKER = "tts_offline_speaker_json";

    /**
     * Name of the private SharedPreferences file that holds both saved lists.
     */
    private static final String SPEAKER_INFO = "tts_speakers_info";

    /**
     * Action values for validateResponse: ONLINE requires a non-empty languages array, OFFLINE a
     * non-empty data array.
     */
    private static final String ONLINE = "online";

    private static final String OFFLINE = "offline";

    /**
     * Name filter used by getStSpeakers: parseSpeakers keeps speakers whose name contains this
     * text, such as zh-Hans-st-1.
     */
    private static final String TYPE_ST_SPEAKER = "st";

    /**
     * Result codes passed to SpeakerCallback.onResult. Several failure paths, such as a null
     * response or an unsuccessful one other than 401, return without calling the listener at all.
     */
    private static final int TTS_SPEAKER_OK = 0;

    private static final int TTS_SPEAKER_FAILED = 1;

    /**
     * Codec number checked in parseSpeakers: a speaker whose comma-separated codec list contains
     * it has its name added to speakerNames. With the default list, the ten speakers with codec 4
     * qualify and the four with 1,3 do not.
     */
    private static final int TTS_OP_ENCODE = 4;

    /**
     * Sample rate that getSampleRate returns when the speaker is not found or has an empty
     * sampleRate value.
     */
    private static final int TTS_OP_SAMPLING = 16000;

    /**
     * Built-in online list, used when nothing is saved under KEY_SPEAKER: twelve languages with
     * fourteen speakers. Every name contains st, none contains hq, and each has sampleRate 16000.
     */
    private static final String DEFAULT_SPEAKER_JSON = "[{\"speakers\":[{\"codec\":\"4\",\"name\":\"tr-TR-st-1\",\"desc\":\"\u571f\u8033\u5176\u8bed\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"tr-TR\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"ms-MS-st-1\",\"desc\":\"\u9a6c\u6765\u8bed\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"ms-MS\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"pl-PL-st-1\",\"desc\":\"\u6ce2\u5170\u8bed\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"pl-PL\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"th-TH-st-1\",\"desc\":\"\u6cf0\u8bed\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"th-TH\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"ru-RU-st-1\",\"desc\":\"\u4fc4\u7f57\u65af\u8bed\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"ru-RU\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"ar-AR-st-1\",\"desc\":\"\u963f\u62c9\u4f2f\u8bed\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"ar-AR\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"it-IT-st-1\",\"desc\":\"\u610f\u5927\u5229\u8bed\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"it-IT\"},{\"speakers\":[{\"codec\":\"1,3\",\"name\":\"zh-Hans-st-2\",\"desc\":\"\u4e2d\u6587\u6807\u51c6\u7537\u58f0\",\"sampleRate\":\"16000\"},{\"codec\":\"1,3\",\"name\":\"zh-Hans-st-1\",\"desc\":\"\u4e2d\u6587\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"zh-Hans\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"de-DE-st-1\",\"desc\":\"\u5fb7\u8bed\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"de-DE\"},{\"speakers\":[{\"codec\":\"1,3\",\"name\":\"en-US-st-1\",\"desc\":\"\u7f8e\u82f1\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"},{\"codec\":\"1,3\",\"name\":\"en-US-st-2\",\"desc\":\"\u7f8e\u82f1\u6807\u51c6\u7537\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"en-US\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"es-ES-st-1\",\"desc\":\"\u897f\u73ed\u7259\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"es-ES\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"fr-FR-st-1\",\"desc\":\"\u6cd5\u8bed\u6807\u51c6\u5973\u58f0\",\"sampleRate\":\"16000\"}],\"language\":\"fr-FR\"}]";

    /**
     * Opened once in the constructor; every read and write of the saved lists goes through it.
     */
    private SharedPreferences prefs;

    /**
     * Time of the last accepted fetch, shared by fetchOnlineSpeakers and loadZhSpeakers. A call to
     * either method within 300 ms of an accepted call to either one returns without a request and
     * without calling its listener. Example: an online fetch at 1000 ms turns an offline load at
     * 1200 ms into a no-op, while one at 1301 ms goes ahead.
     */
    private long lastRequestTime = 0L;

    /**
     * Set when fetchOnlineSpeakers stores a languages array that differs from the saved one.
     * Nothing in this class resets it, so after the first change every later fetchOnlineSpeakers
     * call with a listener answers OK without a request, and getSpeakerStatus returns 1 instead of
     * 2 for a missing language. Volatile, so a write made inside a response callback is visible to
     * readers on other threads.
     */
    private volatile boolean speakersChanged;

    /** The same flag for the offline model list, which the offline chain saves. */
    private volatile boolean offlineSpeakersChanged;

    /**
     * Names of speakers whose codec list includes TTS_OP_ENCODE. Each parseSpeakers call on a
     * non-empty array rebuilds it, and getSpeakerNames hands out this same set, so callers see
     * later rebuilds.
     */
    private Set<String> speakerNames = new HashSet<>();
    /**
     * Model URLs gathered across the steps of the offline chain. Each step adds to it and the
     * it-IT step serializes all of it. Nothing in this class removes entries, so a later load adds
     * to what earlier loads collected.
     */
    private Set<ModelUrl> modelUrls = new HashSet<>();
    /**
     * Model names that parseModelUrls accepts when the device reports no available frameworks; the
     * constructor replaces this empty list.
     */
    private List<String> supportedLanguages = new ArrayList<>();

    private SpeakerProvider() {
        // Runs on the first getInstance call, so MLApplication must already hold an application
        // context by then.
        prefs = MLApplication.getInstance().getAppContext()
                .getSharedPreferences(SPEAKER_INFO, Context.MODE_PRIVATE);
        supportedLanguages = RemoteOnDeviceUtil.getAllModelNames();
    }

    /**
     * The JVM initializes SingletonHolder, and so builds the instance, the first time this runs;
     * class initialization happens only once even under concurrent calls.
     */
    public static SpeakerProvider getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the field itself, not a copy. Its contents come from the last parseSpeakers call,
     * which getStSpeakers, getHqSpeakers and the online branch of getSpeakerStatus all make.
     */
    public Set<String> getSpeakerNames() {
        return speakerNames;
    }

    /**
     * Get the status of the speaker configuration for a language.
     *
     * @param lang input language
     * @param isOffline speaker type: online or offline
     * @return status
     */
    public int getSpeakerStatus(String lang, boolean isOffline) {
        // Offline matching lowercases both sides with the English locale, so ZH-HANS matches a
        // saved zh-Hans; online matching is exact.
        if (isOffline) {
            lang = lang.toLowerCase(Locale.ENGLISH);
        }

        // Online mode reads the list saved under KEY_SPEAKER, offline mode the one saved under
        // KEY_OFFLINE_SPEAKER. Offline mode reads each entry by its
        // language, modelName and modelSize keys.
        String speakerJson = isOffline ? prefs.getString(KEY_OFFLINE_SPEAKER, "") : getSavedSpeakerJson();
        JSONArray validSpeakerArray = JsonUtil.parseJsonArray(speakerJson);
        // The online parse passes available, so it keeps every speaker, and as a side effect it
        // rebuilds speakerNames.
        Set<MLTtsSpeaker> speakers =
                isOffline ? parseOfflineSpeakers(validSpeakerArray) : parseSpeakers(validSpeakerArray, "available");

        // When nothing is saved, no language can match, and the result depends only on the changed
        // flag.
        if (!TextUtils.isEmpty(speakerJson)) {
            for (MLTtsSpeaker speaker : speakers) {
                String speakerLanguage = isOffline ? speaker.getLanguage().toLowerCase(Locale.ENGLISH)
                        : speaker.getLanguage();
                if (TextUtils.equals(lang, speakerLanguage)) {
                    // 0 means the language appears in the saved list.
                    return 0;
                }
            }
        }

        // Returns 1 when the saved list changed during this process but lacks the language.
        // Returns 2 when no change has been recorded, which includes the case where nothing has
        // been fetched yet. Example: offline zh-hans with an empty saved string and no load done
        // returns 2.
        if (isOffline ? offlineSpeakersChanged : speakersChanged) {
            return 1;
        } else {
            // config changed still false
            return 2;
        }
    }

    /**
     * es-ES step of the offline chain, reached from fr-FR and leading to de-DE. The chain runs
     * en-US, fr-FR, es-ES, de-DE, ar-AR, ru-RU, th-TH, it-IT. Each step sends its request from the
     * previous step's response callback, using the same client.
     */
    private void loadEsSpeakers(SpeakerCallback listener, HttpClient client) {
        HttpUtils.getInstance().requestOfflineSpeaker("es-ES", client, "/v1/model/queryModel",
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                            throws IOException {
                        // A null or unsuccessful response ends the chain here with only a log
                        // line. The listener is not called and nothing is saved, so entries
                        // already added to modelUrls stay in memory unsaved.
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                TtsLog.error("SpeakerProvider",
                                        LogUtil.createBuilder("request failed, code = ").append(response.getCode()).toString());
                            }
                            return;
                        }
                        String result = new String(response.getBody().bytes());
                        // Empty data for this language is not an error: the step adds nothing and
                        // moves on. This check must come before validateResponse, which would
                        // reject an empty data array.
                        if (isDataEmpty(result)) {
                            loadDeSpeakers(listener, client);
                            return;
                        }
                        // An empty body, unparseable JSON or a retCode other than 0 stops the
                        // chain with TTS_SPEAKER_FAILED and leaves the saved offline list
                        // unchanged.
                        if (!validateResponse("offline", result)) {
                            TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + result + "]");
                            if (listener != null) {
                                listener.onResult(TTS_SPEAKER_FAILED);
                            }
                            return;
                        }

                        // Results are added before the next request, so the final step sees every
                        // language gathered so far.
                        modelUrls.addAll(parseModelUrls(result));
                        loadDeSpeakers(listener, client);
                    }

                    @Override
                    public void onFailure(Submit<ResponseBody> submit, Throwable exception) {
                        // A network failure reports TTS_SPEAKER_FAILED and stops the chain.
                        reportDefaultSpeakersFailure(exception, listener);
                    }
                });
    }

    /**
     * ru-RU step: reached from ar-AR, leads to th-TH, with the same handling as the es-ES step.
     */
    private void loadRuSpeakers(SpeakerCallback listener, HttpClient client) {
        HttpUtils.getInstance().requestOfflineSpeaker("ru-RU", client, "/v1/model/queryModel",
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                            throws IOException {
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                TtsLog.error("SpeakerProvider",
                                        LogUtil.createBuilder("request failed, code = ").append(response.getCode()).toString());
                            }
                            return;
                        }
                        String result = new String(response.getBody().bytes());
                        if (isDataEmpty(result)) {
                            loadThSpeakers(listener, client);
                            return;
                        }
                        if (!validateResponse("offline", result)) {
                            TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + result + "]");
                            if (listener != null) {
                                listener.onResult(TTS_SPEAKER_FAILED);
                            }
                            return;
                        }

                        modelUrls.addAll(parseModelUrls(result));
                        loadThSpeakers(listener, client);
                    }

                    @Override
                    public void onFailure(Submit<ResponseBody> submit, Throwable exception) {
                        reportDefaultSpeakersFailure(exception, listener);
                    }
                });
    }

    /**
     * ar-AR step: reached from de-DE, leads to ru-RU.
     */
    private void loadArSpeakers(SpeakerCallback listener, HttpClient client) {
        HttpUtils.getInstance().requestOfflineSpeaker("ar-AR", client, "/v1/model/queryModel",
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                            throws IOException {
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                TtsLog.error("SpeakerProvider",
                                        LogUtil.createBuilder("request failed, code = ").append(response.getCode()).toString());
                            }
                            return;
                        }
                        String result = new String(response.getBody().bytes());
                        if (isDataEmpty(result)) {
                            loadRuSpeakers(listener, client);
                            return;
                        }
                        if (!validateResponse("offline", result)) {
                            TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + result + "]");
                            if (listener != null) {
                                listener.onResult(TTS_SPEAKER_FAILED);
                            }
                            return;
                        }

                        modelUrls.addAll(parseModelUrls(result));
                        loadRuSpeakers(listener, client);
                    }

                    @Override
                    public void onFailure(Submit<ResponseBody> submit, Throwable exception) {
                        reportDefaultSpeakersFailure(exception, listener);
                    }
                });
    }

    /**
     * fr-FR step: reached from en-US, leads to es-ES.
     */
    private void loadFrSpeakers(SpeakerCallback listener, HttpClient client) {
        HttpUtils.getInstance().requestOfflineSpeaker("fr-FR", client, "/v1/model/queryModel",
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                            throws IOException {
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                TtsLog.error("SpeakerProvider",
                                        LogUtil.createBuilder("request failed, code = ").append(response.getCode()).toString());
                            }
                            return;
                        }
                        String result = new String(response.getBody().bytes());
                        if (isDataEmpty(result)) {
                            loadEsSpeakers(listener, client);
                            return;
                        }
                        if (!validateResponse("offline", result)) {
                            TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + result + "]");
                            if (listener != null) {
                                listener.onResult(TTS_SPEAKER_FAILED);
                            }
                            return;
                        }

                        modelUrls.addAll(parseModelUrls(result));
                        loadEsSpeakers(listener, client);
                    }

                    @Override
                    public void onFailure(Submit submit, Throwable exception) {
                        reportDefaultSpeakersFailure(exception, listener);
                    }
                });
    }

    /**
     * This is the last step of the chain: an empty data array adds nothing and goes on to the
     * save. Only this step persists the
     * accumulated set and reports TTS_SPEAKER_OK.
     */
    private void loadItSpeakers(SpeakerCallback listener, HttpClient client) {
        HttpUtils.getInstance().requestOfflineSpeaker("it-IT", client, "/v1/model/queryModel",
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                            throws IOException {
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                TtsLog.error("SpeakerProvider",
                                        LogUtil.createBuilder("request failed, code = ").append(response.getCode()).toString());
                            }
                            return;
                        }
                        String result = new String(response.getBody().bytes());
                        boolean dataEmpty = isDataEmpty(result);
                        // Empty data bypasses validation here, because validateResponse would fail
                        // it. A non-empty body must still pass validation.
                        if (!dataEmpty && !validateResponse("offline", result)) {
                            TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + result + "]");
                            if (listener != null) {
                                listener.onResult(TTS_SPEAKER_FAILED);
                            }
                            return;
                        }

                        if (!dataEmpty) {
                            modelUrls.addAll(parseModelUrls(result));
                        }
                        Gson gson = new Gson();
                        // The whole accumulated modelUrls set, from every step of the chain, is
                        // serialized and compared with the saved string. Only a difference sets
                        // offlineSpeakersChanged and writes the new value.
                        String json = gson.toJson(modelUrls);
                        String cachedJson = prefs.getString(KEY_OFFLINE_SPEAKER, "");
                        if (!TextUtils.equals(cachedJson, json)) {
                            offlineSpeakersChanged = true;
                            saveOfflineSpeakerJson(json);
                        }
                        // OK is reported whether or not the saved list changed.
                        if (listener != null) {
                            listener.onResult(TTS_SPEAKER_OK);
                        }
                    }

                    @Override
                    public void onFailure(Submit<ResponseBody> submit, Throwable exception) {
                        reportDefaultSpeakersFailure(exception, listener);
                    }
                });
    }

    /**
     * en-US step, the head of the chain that ends at it-IT; a response with or without data leads
     * on to fr-FR.
     */
    private void loadEnSpeakers(SpeakerCallback listener, HttpClient client) {
        HttpUtils.getInstance().requestOfflineSpeaker("en-US", client, "/v1/model/queryModel",
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                            throws IOException {
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                TtsLog.error("SpeakerProvider",
                                        LogUtil.createBuilder("request failed, code = ").append(response.getCode()).toString());
                            }
                            return;
                        }
                        String result = new String(response.getBody().bytes());
                        if (isDataEmpty(result)) {
                            loadFrSpeakers(listener, client);
                            return;
                        }
                        if (!validateResponse("offline", result)) {
                            TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + result + "]");
                            if (listener != null) {
                                listener.onResult(TTS_SPEAKER_FAILED);
                            }
                            return;
                        }

                        modelUrls.addAll(parseModelUrls(result));
                        loadFrSpeakers(listener, client);
                    }

                    @Override
                    public void onFailure(Submit submit, Throwable exception) {
                        reportDefaultSpeakersFailure(exception, listener);
                    }
                });
    }

    /**
     * de-DE step: reached from es-ES, leads to ar-AR.
     */
    private void loadDeSpeakers(SpeakerCallback listener, HttpClient client) {
        HttpUtils.getInstance().requestOfflineSpeaker("de-DE", client, "/v1/model/queryModel",
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                            throws IOException {
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                TtsLog.error("SpeakerProvider",
                                        LogUtil.createBuilder("request failed, code = ").append(response.getCode()).toString());
                            }
                            return;
                        }
                        String result = new String(response.getBody().bytes());
                        if (isDataEmpty(result)) {
                            loadArSpeakers(listener, client);
                            return;
                        }
                        if (!validateResponse("offline", result)) {
                            TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + result + "]");
                            if (listener != null) {
                                listener.onResult(TTS_SPEAKER_FAILED);
                            }
                            return;
                        }

                        modelUrls.addAll(parseModelUrls(result));
                        loadArSpeakers(listener, client);
                    }

                    @Override
                    public void onFailure(Submit<ResponseBody> submit, Throwable exception) {
                        reportDefaultSpeakersFailure(exception, listener);
                    }
                });
    }

    /**
     * th-TH step: reached from ru-RU, leads to the final it-IT step, which saves the gathered
     * list.
     */
    private void loadThSpeakers(SpeakerCallback listener, HttpClient client) {
        HttpUtils.getInstance().requestOfflineSpeaker("th-TH", client, "/v1/model/queryModel",
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                            throws IOException {
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                TtsLog.error("SpeakerProvider",
                                        LogUtil.createBuilder("request failed, code = ").append(response.getCode()).toString());
                            }
                            return;
                        }
                        String result = new String(response.getBody().bytes());
                        if (isDataEmpty(result)) {
                            loadItSpeakers(listener, client);
                            return;
                        }
                        if (!validateResponse("offline", result)) {
                            TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + result + "]");
                            if (listener != null) {
                                listener.onResult(TTS_SPEAKER_FAILED);
                            }
                            return;
                        }

                        modelUrls.addAll(parseModelUrls(result));
                        loadItSpeakers(listener, client);
                    }

                    @Override
                    public void onFailure(Submit<ResponseBody> submit, Throwable exception) {
                        reportDefaultSpeakersFailure(exception, listener);
                    }
                });
    }

    /**
     * True when the body's data array is missing or has zero elements, for example
     * {"retCode":"0","data":[]}. It ignores retCode, so the chain steps can use it to skip a
     * language before validateResponse runs.
     */
    private boolean isDataEmpty(String result) {
        JSONObject jo = JsonUtil.parseJsonObject(result);
        JSONArray ja = JsonUtil.getJsonArray(jo, "data");
        return ja == null || ja.length() == 0;
    }

    /**
     * Shared onFailure handler for the online and offline paths: logs the exception message and
     * reports TTS_SPEAKER_FAILED to a non-null listener.
     */
    private void reportDefaultSpeakersFailure(Throwable exception, SpeakerCallback listener) {
        TtsLog.error("SpeakerProvider",
                LogUtil.createBuilder("Use default List; Voice list unavailable:").append(exception.getMessage()).toString());
        if (listener != null) {
            listener.onResult(TTS_SPEAKER_FAILED);
        }
    }

    /**
     * Starts an offline load with the zh-Hans query. VoiceListCallback handles the response and is
     * given this provider, the listener and the same client.
     */
    public void loadZhSpeakers(SpeakerCallback listener) {
        // to filter request too often
        long currentTime = System.currentTimeMillis();
        // A call within 300 ms of the last accepted call to either fetch method is dropped
        // silently, and its listener is never told.
        if (currentTime - lastRequestTime <= 300) {
            return;
        } else {
            // The time is recorded before the changed-flag check, so even a call answered from the
            // saved list restarts the 300 ms window.
            lastRequestTime = currentTime;
        }

        // if SpeakerJson changed, don`t need to create http connection
        if (offlineSpeakersChanged && listener != null) {
            // Once offlineSpeakersChanged is true, a caller with a listener gets OK from the saved
            // list without a request. A null listener still goes on to the request.
            listener.onResult(TTS_SPEAKER_OK);
            return;
        }

        // A new client for each load; each chain step passes it on to the next.
        HttpClient client = HttpUtils.getInstance().createHttpClient();
        HttpUtils.getInstance().requestOfflineSpeaker("zh-Hans", client, "/v1/model/queryModel",
                new VoiceListCallback(this, listener, client));
    }

    /**
     * Turns one queryModel response into the set of model URLs to keep. For each distinct model
     * name it picks the entry with the highest dotted version. It then keeps only names that match
     * the device's available frameworks or, when that list is empty, names in supportedLanguages.
     * The chain steps only pass results whose data array is non-empty.
     */
    private Set<ModelUrl> parseModelUrls(String result) {
        // This local set hides the field of the same name. It starts empty on each call, and the
        // caller adds the returned set to the field.
        HashSet<ModelUrl> modelUrls = new HashSet<>();
        TtsLog.verbose("SpeakerProvider", "handleQueryUrlResult result: " + result);
        TtsLog.info("SpeakerProvider", "handleQueryUrlResult result: body is secret");
        Gson gson = new Gson();
        // Gson maps the body onto ModelUrlQueryResponse, whose data entries are the candidate
        // ModelUrl objects.
        ModelUrlQueryResponse modelUrlResponse = (ModelUrlQueryResponse) gson.fromJson(result, ModelUrlQueryResponse.class);
        HashSet<SpeakerModelInfo> speakerUrlInfo = null;
        if (modelUrlResponse.getData() != null && modelUrlResponse.getData().size() != 0) {
            // The LinkedHashSet drops duplicate names in first-seen order. The SpeakerModelInfo
            // objects then go into a HashSet, so the loops below do not follow that order.
            Set<String> modelNameList = new LinkedHashSet<>();
            for (ModelUrl item : modelUrlResponse.getData()) {
                modelNameList.add(item.getModelName());
            }
            speakerUrlInfo = new HashSet<>();
            for (String item : modelNameList) {
                SpeakerModelInfo info = new SpeakerModelInfo();
                info.setModelName(item);
                speakerUrlInfo.add(info);
            }

            // For each name, every data entry with that name is visited. The first becomes the
            // current pick, and each later one replaces it only if its version is newer.
            for (SpeakerModelInfo speakerModel : speakerUrlInfo) {
                for (ModelUrl modelUrl : modelUrlResponse.getData()) {
                    if (modelUrl.getModelName().equals(speakerModel.getModelName())) {
                        if (speakerModel.getModelUrl() == null) {
                            speakerModel.setModelUrl(modelUrl);
                        } else {
                            String latest = speakerModel.getModelUrl().getModelVersion();
                            String compared = modelUrl.getModelVersion();
                            boolean isNewer = false;
                            if (latest != null && compared != null) {
                                TtsLog.info("SpeakerProvider",
                                    "getLatestVersion latest: " + latest + " compared: " + compared);
                                // Versions are compared as integers, part by part from the left,
                                // and the first differing part decides. Example: current 1.2.0
                                // against 1.10.0 gives 1=1, then 2<10, so the later entry wins,
                                // where a plain string comparison would keep 1.2.0.
                                String[] str1 = latest.split("\\.");
                                String[] str2 = compared.split("\\.");
                                try {
                                    // When all shared parts are equal, the loop ends with isNewer
                                    // false, so 1.0 against 1.0.1 keeps the current pick.
                                    for (int j = 0; j < str1.length && j < str2.length; j++) {
                                        int latestPart = Integer.parseInt(str1[j]);
                                        int comparedPart = Integer.parseInt(str2[j]);
                                        if (latestPart < comparedPart) {
                                            isNewer = true;
                                            break;
                                        }
                                        if (latestPart > comparedPart) {
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    // isNewer can only be true after a break, so an exception
                                    // leaves it false and the current pick stays.
                                    TtsLog.error("SpeakerProvider", "get version catch an exception");
                                }
                            }
                            // keep the current url unless the compared version is newer
                            if (!isNewer) {
                                // Together with the next check, this replaces the pick exactly
                                // when isNewer is true. Unequal strings with isNewer false are
                                // made equal here, and equal strings can never produce isNewer
                                // true.
                                compared = latest;
                            }
                            if (!latest.equals(compared)) {
                                speakerModel.setModelUrl(modelUrl);
                            }
                        }
                    }
                }
            }
        }
        List<String> availableLanguages = RemoteOnDeviceUtil.getAvailableFrameworks();
        // With a non-empty framework list, a model is kept if its name contains any listed entry
        // as a substring, so one entry can select several models.
        if (availableLanguages.size() > 0) {
            if (speakerUrlInfo != null && speakerUrlInfo.size() > 0) {
                for (SpeakerModelInfo item : speakerUrlInfo) {
                    for (String lang : availableLanguages) {
                        if (item.getModelName().contains(lang)) {
                            modelUrls.add(item.getModelUrl());
                        }
                    }
                }
            }
        } else {
            // no framework list: keep the models whose names are supported
            assert speakerUrlInfo != null;
            // Here the match is exact, unlike the substring match used with a framework list.
            for (SpeakerModelInfo item : speakerUrlInfo) {
                if (supportedLanguages.contains(item.getModelName())) {
                    modelUrls.add(item.getModelUrl());
                }
            }
        }
        return modelUrls;
    }

    /**
     * Turns an online-format array, made of objects with a language and a speakers array of name,
     * codec and desc, into MLTtsSpeaker objects. It keeps speakers whose name contains type, or
     * all of them when type is available. As a side effect it rebuilds speakerNames, replacing the
     * names from the previous call.
     */
    private Set<MLTtsSpeaker> parseSpeakers(JSONArray jsonArray, String type) {
        Set<MLTtsSpeaker> speakers = new HashSet<>();
        // A null or empty array returns before the clear, so speakerNames keeps its previous
        // contents.
        if (jsonArray == null || jsonArray.length() == 0) {
            TtsLog.error("SpeakerProvider", "Response json not contain languages");
            return speakers;
        } else {
            speakerNames.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jo  = (JSONObject) jsonArray.get(i);
                    String language = JsonUtil.getJsonString(jo, "language");
                    JSONArray ja = JsonUtil.getJsonArray(jo, "speakers");
                    // A language without speakers is logged and skipped; the other languages still
                    // parse.
                    if (ja == null || ja.length() == 0) {
                        TtsLog.error("SpeakerProvider", "language[" + language + "] has no speaker");
                    } else {
                        for (int j = 0; j < ja.length(); j++) {
                            try {
                                JSONObject speaker = (JSONObject) ja.get(j);
                                String name = JsonUtil.getJsonString(speaker, "name");
                                // An entry without a name or a codec is skipped and is not
                                // returned either.
                                if (TextUtils.isEmpty(name)) {
                                    TtsLog.error("SpeakerProvider", "language[" + language + "] ["  + j + "] parsing name failed.");
                                    continue;
                                }
                                String codec = JsonUtil.getJsonString(speaker, "codec");
                                if (TextUtils.isEmpty(codec)) {
                                    TtsLog.error("SpeakerProvider", "language[" + language + "] ["  + j + "] parsing codec failed.");
                                    continue;
                                } else {
                                    // Example: codec 1,3 splits into 1 and 3, neither equal to 4,
                                    // so the name is not added; codec 4 adds it.
                                    String[] codecStr = codec.split(",");
                                    // remember the speakers that support the TTS_OP_ENCODE codec
                                    if (codecStr.length > 0) {
                                        for (String item : codecStr) {
                                            // A part that is not an integer throws
                                            // NumberFormatException, caught below. That skips this
                                            // speaker, but any earlier matching part has already
                                            // added its name.
                                            if (Integer.parseInt(item) == TTS_OP_ENCODE) {
                                                speakerNames.add(name);
                                            }
                                        }
                                    }
                                }
                                String desc = JsonUtil.getJsonString(speaker, "desc");
                                // With type st, zh-Hans-st-1 is kept; with hq it is dropped, so
                                // getHqSpeakers on the default list returns an empty set.
                                if (name.contains(type)) {
                                    speakers.add(new MLTtsSpeaker(language, name, desc));
                                } else if (type.equals("available")) {
                                    speakers.add(new MLTtsSpeaker(language, name, desc));
                                }
                            } catch (NumberFormatException e) {
                                TtsLog.error("SpeakerProvider", "JSONArray parsing codec failed. in  " + i);
                            } catch (JSONException e) {
                                TtsLog.error("SpeakerProvider", "JSONArray parsing failed. in  " + i);
                            }
                        }
                    }
                } catch (JSONException e) {
                    TtsLog.error("SpeakerProvider", "JSONArray parsing failed. in  " + i);
                }
            }
        }
        return speakers;
    }

    /**
     * Reads the offline format, where each element is a flat object. It builds speakers from
     * language, from modelName as the name and from modelSize as the description, with an empty
     * fourth argument. An element that is not a JSON object is logged and skipped.
     */
    private Set<MLTtsSpeaker> parseOfflineSpeakers(JSONArray dataList) {
        Set<MLTtsSpeaker> speakers = new HashSet<>();
        if (dataList == null || dataList.length() == 0) {
            TtsLog.error("SpeakerProvider", "Response json not contain data");
            return speakers;
        } else {
            for (int i = 0; i < dataList.length(); i++) {
                try {
                    JSONObject jo = (JSONObject) dataList.get(i);
                    String language = JsonUtil.getJsonString(jo, "language");
                    String name = JsonUtil.getJsonString(jo, "modelName");
                    String desc = JsonUtil.getJsonString(jo, "modelSize");
                    speakers.add(new MLTtsSpeaker(language, name, desc, ""));
                } catch (JSONException e) {
                    TtsLog.error("SpeakerProvider", "JSONObject parsing failed. in  " + i);
                }
            }
        }
        return speakers;
    }

    /**
     * Common check for response bodies: the body must be non-empty JSON with retCode equal to the
     * string 0. ONLINE also needs a non-empty languages array and OFFLINE a non-empty data array;
     * any other action skips that last check.
     */
    private boolean validateResponse(String action, String result) {
        if (TextUtils.isEmpty(result)) {
            TtsLog.error("SpeakerProvider", "Voice list isEmpty.");
            return false;
        }

        JSONObject jo = JsonUtil.parseJsonObject(result);
        if (jo == null) {
            TtsLog.error("SpeakerProvider", "Response json incorrect format.");
            return false;
        } else if (!"0".equals(JsonUtil.getJsonString(jo, "retCode"))) {
            TtsLog.error("SpeakerProvider",
                    LogUtil.createBuilder("Response error! errcode=[")
                            .append(JsonUtil.getJsonString(jo, "retCode"))
                            .append("] retMsg=[")
                            .append(JsonUtil.getJsonString(jo, "retMsg"))
                            .append("]")
                            .toString());
            return false;
        }

        if (ONLINE.equals(action)) {
            JSONArray ja = JsonUtil.getJsonArray(jo, "languages");
            if (ja == null || ja.length() == 0) {
                TtsLog.error("SpeakerProvider", "Response json not contain languages");
                return false;
            }
        } else if (OFFLINE.equals(action)) {
            JSONArray ja = JsonUtil.getJsonArray(jo, "data");
            if (ja == null || ja.length() == 0) {
                TtsLog.error("SpeakerProvider", "Response json not contain data");
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches the online list from /v1/tts/list, saves its languages array when it differs from
     * the saved one, and reports OK or FAILED to the listener. It shares the 300 ms throttle with
     * loadZhSpeakers and has the same kind of changed-flag shortcut.
     */
    public void fetchOnlineSpeakers(final SpeakerCallback listener) {
        // to filter request too often
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime <= 300) {
            return;
        } else {
            lastRequestTime = currentTime;
        }

        // if SpeakerJson changed, don`t need to create http connection
        if (speakersChanged && listener != null) {
            listener.onResult(TTS_SPEAKER_OK);
            return;
        }

        HttpClient client = HttpUtils.getInstance().createHttpClient();
        HttpUtils.getInstance().requestSpeaker(client, "/v1/tts/list",
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response)
                            throws IOException {
                        // currentTime is the start time captured above, so this logs the round
                        // trip in milliseconds.
                        TtsLog.verbose("SpeakerProvider",
                                LogUtil.createBuilder("request time is : ")
                                        .append(System.currentTimeMillis() - currentTime)
                                        .append("ms")
                                        .toString());

                        // Among unsuccessful responses, only HTTP 401 reports FAILED. Any other
                        // failure code, or a null response, returns below with just a log line and
                        // no callback.
                        if (response != null && !response.isSuccessful()) {
                            if (response.getCode() == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                                TtsLog.error("SpeakerProvider", "Token is Invalid");
                                if (listener != null) {
                                    listener.onResult(TTS_SPEAKER_FAILED);
                                }
                                return;
                            }
                        }

                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                TtsLog.error("SpeakerProvider",
                                        LogUtil.createBuilder("request failed, code = ")
                                                .append(response.getCode())
                                                .toString());
                            }
                            return;
                        }
                        String result = new String(response.getBody().bytes());

                        if (!validateResponse(ONLINE, result)) {
                            TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + result + "]");
                            if (listener != null) {
                                listener.onResult(TTS_SPEAKER_FAILED);
                            }
                            return;
                        }

                        // The body is parsed a second time to extract languages; validateResponse
                        // has already ensured it is a non-empty array, so ja is not null.
                        JSONObject jo = JsonUtil.parseJsonObject(result);
                        JSONArray ja = JsonUtil.getJsonArray(jo, "languages");

                        // Change detection is a plain string comparison with the saved array text.
                        // Any difference in content or order counts as a change, and an identical
                        // response leaves both the flag and storage untouched.
                        String cachedJson = getSavedSpeakerJson();
                        if (!TextUtils.equals(cachedJson, ja.toString())) {
                            speakersChanged = true;
                            saveSpeakerJson(ja.toString());
                        }
                        if (listener != null) {
                            listener.onResult(TTS_SPEAKER_OK);
                        }
                    }

                    @Override
                    public void onFailure(Submit<ResponseBody> submit, Throwable exception) {
                        reportDefaultSpeakersFailure(exception, listener);
                    }
                });
    }

    /**
     * Returns an empty string when nothing has been saved; the callers treat that as a signal to
     * use DEFAULT_SPEAKER_JSON.
     */
    private String getSavedSpeakerJson() {
        return prefs.getString(KEY_SPEAKER, "");
    }

    /**
     * Online speakers whose names contain st, taken from the saved list or, when none is saved,
     * from DEFAULT_SPEAKER_JSON. With the defaults this gives all fourteen speakers, and the call
     * also rebuilds speakerNames.
     */
    public Set<MLTtsSpeaker> getStSpeakers() {
        String json = getSavedSpeakerJson();
        JSONArray validSpeakerArray;
        if (!TextUtils.isEmpty(json)) {
            validSpeakerArray = JsonUtil.parseJsonArray(json);
        } else {
            validSpeakerArray = JsonUtil.parseJsonArray(DEFAULT_SPEAKER_JSON);
        }
        return parseSpeakers(validSpeakerArray, TYPE_ST_SPEAKER);
    }

    /**
     * Same source as getStSpeakers, filtered by hq; with the defaults nothing matches and the
     * result is empty.
     */
    public Set<MLTtsSpeaker> getHqSpeakers() {
        String json = getSavedSpeakerJson();
        JSONArray validSpeakerArray;
        if (!TextUtils.isEmpty(json)) {
            validSpeakerArray = JsonUtil.parseJsonArray(json);
        } else {
            validSpeakerArray = JsonUtil.parseJsonArray(DEFAULT_SPEAKER_JSON);
        }
        return parseSpeakers(validSpeakerArray, "hq");
    }

    /**
     * Offline speakers from the saved model list. When none is saved, the device default list for
     * the detected CPU type is serialized with Gson and parsed back, so both cases go through
     * parseOfflineSpeakers.
     */
    public Set<MLTtsSpeaker> getOfflineSpeakers() {
        JSONArray dataList;
        String cachedJson = prefs.getString(KEY_OFFLINE_SPEAKER, "");
        if (!TextUtils.isEmpty(cachedJson)) {
            dataList = JsonUtil.parseJsonArray(cachedJson);
        } else {
            int cpuType = CpuTypeDetector.getPhoneType();
            List<SpeakerInfo> defaultList = RemoteOnDeviceUtil.getSpeakersByAccuracy(cpuType);
            Gson gson = new Gson();
            String defaultSpeakerJson = gson.toJson(defaultList);
            TtsLog.verbose("SpeakerProvider", "default speakerJson==" + defaultSpeakerJson);
            dataList = JsonUtil.parseJsonArray(defaultSpeakerJson);
        }
        return parseOfflineSpeakers(dataList);
    }

    /**
     * Looks up a speaker's sample rate in the saved online list, or in the defaults, after mapping
     * an alias through SpeakerIds.SPEAKER_MAP. Example: en-US-st-1 with the defaults yields 16000
     * from its sampleRate string. An unknown name, or one with an empty sampleRate, falls back to
     * TTS_OP_SAMPLING, which is also 16000.
     */
    public int getSampleRate(String speaker) {
        if (SpeakerIds.SPEAKER_MAP.containsKey(speaker)) {
            speaker = SpeakerIds.SPEAKER_MAP.get(speaker);
        }
        JSONArray validSpeakerArray;
        String cacheJson = getSavedSpeakerJson();
        if (!TextUtils.isEmpty(cacheJson)) {
            validSpeakerArray = JsonUtil.parseJsonArray(cacheJson);
        } else {
            validSpeakerArray = JsonUtil.parseJsonArray(DEFAULT_SPEAKER_JSON);
        }
        assert validSpeakerArray != null;
        JSONArray availableSpeakers = validSpeakerArray;
        Gson gson = new Gson();
        // Gson reads into LanguageInfo and SpeakerInfo the same language and speakers structure
        // that parseSpeakers reads by hand.
        List<LanguageInfo> languageList = (List<LanguageInfo>) gson.fromJson(availableSpeakers.toString(), new TypeToken<List<LanguageInfo>>() {
            }.getType());
        int sampleRate = -1;
        String spareSampleRate;
        for (LanguageInfo item : languageList) {
            for (SpeakerInfo info : item.getSpeakers()) {
                if (info.getName().equals(speaker)) {
                    spareSampleRate = info.getSampleRate();
                    if (!TextUtils.isEmpty(spareSampleRate)) {
                        sampleRate = Integer.parseInt(spareSampleRate);
                    }
                    // The break leaves only the inner loop, so a later language with the same
                    // speaker name would overwrite the value.
                    break;
                }
            }
        }
        if (sampleRate == -1) {
            TtsLog.info("SpeakerProvider", speaker + "not found, sampleRate is " + sampleRate);
            sampleRate = TTS_OP_SAMPLING;
        }
        TtsLog.info("SpeakerProvider", speaker + " sampleRate is " + sampleRate);
        return sampleRate;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following getString already sees the new value.
     */
    private synchronized void saveSpeakerJson(String speakerJson) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_SPEAKER, speakerJson);
        editor.apply();
    }

    /**
     * Counterpart for KEY_OFFLINE_SPEAKER; only the it-IT step calls it.
     */
    private synchronized void saveOfflineSpeakerJson(String speakerJson) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_OFFLINE_SPEAKER, speakerJson);
        editor.apply();
    }

    /**
     * Holder class for the singleton; the JVM builds the instance only when this class is first
     * initialized, which getInstance triggers.
     */
    public static final class SingletonHolder {
        static final SpeakerProvider instance = new SpeakerProvider();
    }

    /**
     * Receives TTS_SPEAKER_OK (0) or TTS_SPEAKER_FAILED (1). getSpeakerStatus uses a separate set
     * of codes (0, 1, 2), so its values do not mean the same as these.
     */
    public interface SpeakerCallback {
        /***
         * Loading speaker results status callback.
         *
         * @param resultCode status code: speakers status available or error or other.
         */
        void onResult(int resultCode);
    }
}
