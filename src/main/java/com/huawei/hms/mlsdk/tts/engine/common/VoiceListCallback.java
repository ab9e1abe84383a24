/*
 * Handles the asynchronous HTTP result of the voice list query. On a transport failure it reports
 * the default speakers. On a successful response, empty data moves straight on to
 * loadEsSpeakersBridge. A response that validates as "offline" first appends its parsed model URLs
 * to the provider's list and then calls loadEsSpeakersBridge. Any other body is logged and
 * reported to the listener as result 1. All provider state is reached through
 * SpeakerProviderBridge's static methods.
 */
package com.huawei.hms.mlsdk.tts.engine.common;

import com.huawei.hms.mlsdk.audio.LogUtil;
import com.huawei.hms.mlsdk.audio.TtsLog;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;

/**
 * Handles the voice list query response and falls back to the default speakers on failure.
 */
class VoiceListCallback extends Callback<ResponseBody> {
    /**
     * This is the provider whose model URL list and loaders the static bridge methods act on.
     */
    final SpeakerProviderBridge speakerProvider;

    /**
     * This client is only passed on to loadEsSpeakersBridge.
     */
    final HttpClient httpClient;

    final SpeakerProviderBridge.SpeakerCallback listener;

    VoiceListCallback(SpeakerProviderBridge speakerProvider, SpeakerProviderBridge.SpeakerCallback listener,
            HttpClient httpClient) {
        this.speakerProvider = speakerProvider;
        this.listener = listener;
        this.httpClient = httpClient;
    }

    @Override
    public void onFailure(Submit<ResponseBody> submit, Throwable throwable) {
        SpeakerProviderBridge.reportDefaultSpeakers(this.speakerProvider, throwable, this.listener);
    }

    @Override
    public void onResponse(Submit<ResponseBody> submit, Response<ResponseBody> response) throws IOException {
        if (response != null && response.isSuccessful()) {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String body = new String(response.getBody().bytes());
            if (SpeakerProviderBridge.isDataEmptyBridge(this.speakerProvider, body)) {
                SpeakerProviderBridge.loadEsSpeakersBridge(this.speakerProvider, this.listener, this.httpClient);
            } else if (SpeakerProviderBridge.validateResponseBridge(this.speakerProvider, "offline", body)) {
                // Parsed entries are appended, so any entries already in the provider's list stay.
                SpeakerProviderBridge.getModelUrls(this.speakerProvider)
                        .addAll(SpeakerProviderBridge.parseModelUrlsBridge(this.speakerProvider, body));
                SpeakerProviderBridge.loadEsSpeakersBridge(this.speakerProvider, this.listener, this.httpClient);
            } else {
                TtsLog.error("SpeakerProvider", "Use default List; Voice list parse error.[" + body + "]");
                // The listener may be null; result 1 is sent only in this parse-error branch.
                if (this.listener != null) {
                    this.listener.onResult(1);
                }
            }
        } else if (response != null) {
            // A non-successful response is only logged and the listener is not called; a null
            // response does nothing at all.
            TtsLog.error("SpeakerProvider", LogUtil.createBuilder("request failed, code = ").append(response.getCode()).toString());
        }

    }
}
