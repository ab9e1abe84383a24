/*
 * Builds and sends the TTS SDK's HTTPS requests to servers found through GRS. getServerUrls
 * supplies the base addresses, normalizeUrl joins each base with a path, and buildHeaders adds a
 * fresh set of app, country and auth headers to every request. requestSpeaker (GET) and
 * requestOfflineSpeaker (POST) send asynchronously to the first server only. sendRequest posts
 * synchronously, trying servers in order until one answers 200. A single shared instance holds the
 * lazily created trust manager and the per-token map of running submits that cancel2 uses.
 */
package com.huawei.hms.mlsdk.audio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.ml.grs.CountryCodeHelper;
import com.huawei.hms.ml.grs.GrsRegionUtils;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;
import com.huawei.hms.mlsdk.tts.download.data.ModelQueryRequest;
import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

/**
 * HttpUtils
 */
public final class HttpUtils {
    /**
     * Maps an access token to the submit most recently started for it by sendRequest. Each retry
     * overwrites the previous entry, and only cancel2 removes entries, so finished submits stay
     * here until they are cancelled.
     */
    private Map<String, Submit> submitList = new HashMap<>();

    /**
     * Created on the first createHttpClient call and reused by every later client built by this
     * instance.
     */
    private X509TrustManager trustManager = null;

    /**
     * buildHeaders
     *
     * @return headers
     */
    private Map<String, String> buildHeaders() {
        // Rebuilt for every request, so each one carries a new X-Request-ID and the current
        // authorization token and country code.
        Map<String, String> headers = new HashMap<>();
        Context context = MLApplication.getInstance().getAppContext();
        MLApplicationSetting setting = null;
        // App settings held by MLApplication take precedence; the setting is read from the app's
        // resources only when none are set.
        if (MLApplication.getInstance().getAppSetting() != null) {
            setting = MLApplication.getInstance().getAppSetting();
        } else {
            setting = MLApplicationSetting.fromResource(context);
        }

        // The random ID is logged before it is sent, so log lines can be matched to the request
        // that carried it.
        UUID uuid = UUID.randomUUID();
        // The isHmsCore header is added only when JsonUtil reports an internal HMS package;
        // otherwise it is absent rather than set to another value.
        if (JsonUtil.isHmsPackageInternal()) {
            TtsLog.info("HttpUtils", "Request from HMS Core!");
            headers.put("isHmsCore", "1");
        }
        TtsLog.info("HttpUtils", "X-Request-ID:" + uuid);
        headers.put("Content-Type", "application/json");
        headers.put("X-Request-ID", String.valueOf(uuid));
        headers.put("X-User-Agent", "X-User-Agent");
        headers.put("appId", setting.getAppId());
        headers.put("HMS-APPLICATION-ID", setting.getAppId());
        headers.put("X-Package-Name", setting.getPackageName());
        CountryCodeHelper countryCodeHelper = CountryCodeHelper.getInstance();
        headers.put("X-Country-Code", countryCodeHelper.prepare(context, false).getCountryCode());
        headers.put("supplierId", "supplierId");
        headers.put("accept", "application/json");
        headers.put("certFingerprint", setting.getCertFingerprint());
        headers.put("Authorization",
                ("Bearer " + MLApplication.getInstance().getAuthorizationToken()));
        headers.put("X-Mlkit-Version", "3.12.0.301");

        return headers;
    }

    /**
     * getServerUrls
     *
     * @return List<String>
     */
    public List<String> getServerUrls() {
        // A known GRS country code selects a country-specific vision search client; with no code,
        // the generic URL lookup is used with its cache flag set to false.
        String countryCode = GrsRegionUtils.getGrsCountryCode();
        TtsLog.info("HttpUtils", "GRS countryCode is " + countryCode);
        if (countryCode != null) {
            Context context = MLApplication.getInstance().getAppContext();
            return GrsUtils.getVisionSearchUrls(GrsUtils.initGrsVisionSearchClientWithCountry(context, countryCode));
        } else {
            Context context = MLApplication.getInstance().getAppContext();
            boolean grsCacheResult = false;
            return GrsUtils.getUrls(context, grsCacheResult);
        }
    }

    /**
     * createHttpClient
     *
     * @return HttpClient
     */
    public HttpClient createHttpClient() {
        Context context = MLApplication.getInstance().getAppContext();
        HttpClient.Builder builder = new HttpClient.Builder();
        // Each call builds a new client. An SSL setup exception is only logged, and the builder
        // then goes on without the custom socket factory and trust manager.
        try {
            SecureSSLSocketFactory sslSocketFactory = SecureSSLSocketFactory.getInstance(context);
            if (trustManager == null) {
                TtsLog.info("HttpUtils", "trustManager init");
                trustManager = new SecureX509TrustManager(context);
            }
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (IOException e) {
            TtsLog.error("HttpUtils", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            TtsLog.error("HttpUtils", e.getMessage());
        } catch (CertificateException e) {
            TtsLog.error("HttpUtils", e.getMessage());
        } catch (KeyStoreException e) {
            TtsLog.error("HttpUtils", e.getMessage());
        } catch (IllegalAccessException e) {
            TtsLog.error("HttpUtils", e.getMessage());
        } catch (KeyManagementException e) {
            TtsLog.error("HttpUtils", e.getMessage());
        }
        // The same 20000 value is used for the connect, call and read timeouts; the pool keeps up
        // to 5 idle connections alive for 5 seconds.
        int connectTimeout = 20000;
        int connectionKeepAliveNum = 5;
        long connectionKeepAliveTime = 5L;
        builder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER)
                .connectTimeout(connectTimeout)
                .callTimeout(connectTimeout)
                .readTimeout(connectTimeout);
        // The shared NetworkKit connection pool is reinitialised on every createHttpClient call.
        NetworkKit.getInstance().initConnectionPool(
                connectionKeepAliveNum, connectionKeepAliveTime, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * requestSpeaker
     *
     * @param httpClient httpClient
     * @param url url
     * @param submitCallback submitCallback
     */
    public void requestSpeaker(HttpClient httpClient, String url, Callback submitCallback) {
        List<String> serverUrlList = getServerUrls();
        TtsLog.infoMasked("HttpUtils", "requestSpeaker GRS:[" + serverUrlList.size() + "]" + serverUrlList,
                true);

        // Only the first GRS URL is used, with no fallback. An empty list is reported to the
        // callback as a failure.
        if (serverUrlList.isEmpty()) {
            submitCallback.onFailure(null, new IOException("No server URL available"));
            return;
        }
        String grsServerUrl = serverUrlList.get(0);
        // The relative path is appended to the base and then normalised, so a base ending in '/'
        // followed by a path starting with '/' still yields a single slash.
        String target = grsServerUrl + url;
        target = normalizeUrl(target);

        Request.Builder builder = httpClient.newRequest();
        builder.url(target);
        TtsLog.info("HttpUtils", "requestSpeaker domian: " + target);
        Map<String, String> headers = buildHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        // A GET with headers and no body; enqueue returns at once and delivers the response or the
        // transport error to submitCallback.
        builder.method("GET");
        Submit<ResponseBody> submit = httpClient.newSubmit(builder.build());
        submit.enqueue(submitCallback);
    }

    private static String normalizeUrl(String url) {
        String target = url.trim();
        if (!target.startsWith("http://") && !target.startsWith("https://")) {
            target = "https://" + target;
        }
        int indexOfIpv4 = target.indexOf("//");
        String protocol = target.substring(0, indexOfIpv4);
        String host = target.substring(indexOfIpv4 + 2);
        host = host.replaceAll("/+", "/");
        return protocol + "//" + host;
    }

    /**
     * requestOfflineSpeaker
     *
     * @param accessToken accessToken
     * @param httpClient httpClient
     * @param url url
     * @param submitCallback submitCallback
     */
    public void requestOfflineSpeaker(String accessToken,HttpClient httpClient,String url,Callback submitCallback) {
        List<String> serverUrlList = getServerUrls();
        TtsLog.infoMasked("HttpUtils","requestOfflineSpeaker GRS:[" + serverUrlList.size() + "]" + serverUrlList,true);

        if (serverUrlList.isEmpty()) {
            submitCallback.onFailure(null, new IOException("No server URL available"));
            return;
        }
        // As in requestSpeaker, only the first server is tried, and an empty list fails the
        // callback with an IOException.
        String grsServerUrl = serverUrlList.get(0);
        // The query sends an empty model name together with the access token, the detected phone
        // CPU type and the fixed values 2 and 1, serialised by Gson as the POST body.
        String modelName = "";
        int osCpuType = 2;
        int modelType = 1;
        String target = grsServerUrl + url;
        target = normalizeUrl(target);

        Gson gson = new Gson();
        String reqBody =
                gson.toJson(new ModelQueryRequest(modelName, accessToken, CpuTypeDetector.getPhoneType(), osCpuType, modelType));
        // buildRequest makes this a JSON POST with the same headers as every other request;
        // enqueue hands the outcome to submitCallback.
        Request request = buildRequest(target,reqBody,httpClient);
        Submit<ResponseBody> submit = httpClient.newSubmit(request);
        submit.enqueue(submitCallback);
    }

    /**
     * sendRequest
     *
     * @param httpClient httpClient
     * @param url url
     * @param json json
     * @param accessToken accessToken
     * @return NetworkResult
     */
    public NetworkResult sendRequest(HttpClient httpClient, String url, String json, String accessToken) {
        NetworkResult result = new NetworkResult();
        List<String> serverUrlList = getServerUrls();
        // Every candidate target is logged first; a second pass then tries them in list order.
        for (String grsServerUrl : serverUrlList) {
            String target = grsServerUrl + url;
            target = normalizeUrl(target);
            TtsLog.info("HttpUtils", "grsServerUrlList: " + target);
        }
        // Holds the latest response received. A non-200 answer is kept when every server fails,
        // and the value stays null when no server answered at all.
        Response<ResponseBody> responseA = null;

        boolean isSuccess = false;
        for (String grsServerUrl : serverUrlList) {
            String target = grsServerUrl + url;
            target = normalizeUrl(target);
            TtsLog.info("HttpUtils", "Target domian: " + target);
            Request request = buildRequest(target, json, httpClient);
            try {
                Submit<ResponseBody> submit = httpClient.newSubmit(request);
                // Registered before execute blocks, so cancel2 called from another thread can
                // cancel the call in progress for this token.
                submitList.put(accessToken, submit);
                responseA = submit.execute();
                if (responseA != null) {
                    TtsLog.info("HttpUtils", "Response code: " + responseA.getCode());
                    // Only code 200 counts as success and stops the loop; any other code moves on
                    // to the next server.
                    isSuccess = responseA.getCode() == 200;
                }
                if (isSuccess) {
                    break;
                }
            } catch (IOException e) {
                TtsLog.error("HttpUtils", "Got response failed:" + e.getClass().getSimpleName()
                        + ";reasons:" + e.getMessage() + ";cause:" + e.getCause());
                // The device connectivity check decides the error code. With no application
                // context, the network is treated as down.
                Context context = MLApplication.getInstance().getAppContext();
                boolean isNetConnect = false;
                if (context != null) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    isNetConnect =
                            networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
                }
                // No network or a socket error ends the retries; other failures try the next server
                if (!isNetConnect) {
                    result.setErrCode(3);
                    break;
                } else if (e instanceof SocketException) {
                    result.setErrCode(5);
                    break;
                } else if (e.getCause() != null && e.getCause() instanceof SocketTimeoutException) {
                    // Code 4 is chosen only when the IOException's cause is a
                    // SocketTimeoutException. Codes set here are overwritten by later attempts, so
                    // the result keeps the last one written.
                    result.setErrCode(4);
                } else {
                    result.setErrCode(1);
                    result
                            .setErrMsg("Got response failed:" + e.getClass().getSimpleName() + e.getMessage());
                }
                continue;
            } catch (IllegalStateException e) {
                // Reported as code 2, with the next server then tried.
                TtsLog.error("HttpUtils", "The call has already been executed:" + e.getMessage());
                result.setErrCode(2);
                result.setErrMsg("The call has already been executed!");
                continue;
            }
        }
        // The last response is attached together with whatever error code was last set, so callers
        // receive both.
        return result.setResponse(responseA);
    }

    private <T> Request buildRequest(String target, String json, HttpClient httpClient) {
        // Builds a POST carrying the shared headers and the JSON string as a UTF-8
        // application/json body.
        Request.Builder builder = httpClient.newRequest();
        builder.url(target);
        Map<String, String> headers = buildHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        RequestBody requestBody =
                RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), json);
        builder.method("POST");
        builder.requestBody(requestBody);
        return builder.build();
    }

    /**
     * cancel
     *
     * @param accessToken accessToken
     */
    public void cancel2(String accessToken) {
        // A null or empty token is ignored, as is a token with no recorded submit; otherwise the
        // submit is cancelled and its entry removed.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        if (submitList.containsKey(accessToken) && submitList.get(accessToken) != null) {
            Submit submit2 = submitList.get(accessToken);
            submit2.cancel();
            submitList.remove(accessToken);
        }
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private HttpUtils() {
    }

    /**
     * getInstance
     *
     * @return HttpUtils
     */
    public static final HttpUtils getInstance() {
        return HttpUtilsHolder.getInstance();
    }

    /**
     * HttpUtilsHolder
     */
    public static class HttpUtilsHolder {
        /**
         * Created when HttpUtilsHolder is first used; JVM class initialisation makes this happen
         * once.
         */
        private static final HttpUtils INSTANCE = new HttpUtils();

        public static HttpUtils getInstance() {
            return INSTANCE;
        }
    }
}
