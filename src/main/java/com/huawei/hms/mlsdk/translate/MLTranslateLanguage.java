/*
 * Supplies translation language codes from two sources: a fixed local set built once from
 * LanguageCodeUtil, and a cloud set fetched over HTTP. A cloud query gets domain URLs from
 * GrsUtils and builds request headers. It then tries each domain in order until one returns 200,
 * and turns that JSON body into a sorted, read-only set of codes. The Task-returning methods run
 * the same work in a background Callable. The sync methods run on the caller's thread, and the
 * cloud one routes failures through ExceptionUtils.
 */
package com.huawei.hms.mlsdk.translate;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.ml.language.common.base.RestErrorResponse;
import com.huawei.hms.ml.language.common.utils.ExceptionUtils;
import com.huawei.hms.ml.language.common.utils.LanguageCodeUtil;
import com.huawei.hms.ml.language.common.utils.ResultDomainList;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.translate.cloud.MLRemoteTranslateSetting;
import com.huawei.hms.mlsdk.translate.network.ApiClientFactory;
import com.huawei.hms.mlsdk.translate.network.RequestHeaders;
import com.huawei.hms.mlsdk.translate.network.TranslateApi;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Supported languages list class
 *
 */
public class MLTranslateLanguage {
    /**
     * Filled once in the static block and shared by every caller; the HashSet drops codes found in
     * more than one source set.
     */
    private static final Set<String> languages = new HashSet<>();

    static {
        languages.addAll(LanguageCodeUtil.getNoahSet());
        languages.addAll(LanguageCodeUtil.getMttlSet());
        languages.addAll(LanguageCodeUtil.getZHSet());
    }

    public static Set queryLanguages(String scene, String region) throws MLException {
        return fetchLanguages(scene, region);
    }

    private static Set<String> fetchLanguages(String scene, String region) throws MLException {
        // With no domain to call, fail with code 11 before building headers or sending any
        // request.
        List<String> domainList = GrsUtils.addHttpsHeaders(ResultDomainList.getDomainListUrl());
        if (domainList == null || domainList.isEmpty()) {
            throw new MLException("Operation failed because the system was not ready.", 11);
        }
        Map<String, String> token = new RequestHeaders.Builder().build().getHeaders();
        return requestLanguages(scene, region, domainList, token);
    }

    @KeepOriginal
    public static synchronized Task<Set<String>> getCloudAllLanguages() {
        return Tasks.callInBackground(new Callable<Set<String>>() {
            @Override
            public Set<String> call() throws MLException {
                // Uses the same fixed arguments "zh" and "translate" as syncGetCloudAllLanguages.
                return queryLanguages("zh", "translate");
            }
        });
    }

    @KeepOriginal
    public static synchronized Task<Set<String>> getLocalAllLanguages() {
        return Tasks.callInBackground(new Callable<Set<String>>() {
            @Override
            public Set<String> call() throws MLException {
                // Wraps the shared static set so the Task's result cannot be modified.
                return Collections.unmodifiableSet(getLocalLanguages());
            }
        });
    }

    /**
    * Obtains the list of languages supported by the cloud through the synchronization method.
    *
    * @return list of supported languages
     * @throws MLException exceptions happened when get cloud languages failed.
    */
    @KeepOriginal
    public static Set<String> syncGetCloudAllLanguages() throws MLException {
        try {
            return fetchLanguages("zh", "translate");
        } catch (Exception e) {
            throw ExceptionUtils.getMlException(e);
        }
    }

    /**
     * Obtains the list of languages supported by the local through the synchronization method.
     *
     * @return list of supported languages
     */
    @KeepOriginal
    public static Set<String> syncGetLocalAllLanguages() {
        // unmodifiableSet make sure languages not be changed
        return Collections.unmodifiableSet(languages);
    }

    @KeepOriginal
    public static void setMLRemoteTranslateSetting(MLRemoteTranslateSetting mlRemoteTranslateSetting) {
        // No-op
    }

    /**
     * Returns the shared static set itself rather than a read-only view, so changes made through
     * it reach every later local query.
     */
    public static Set getLocalLanguages() {
        return languages;
    }

    private static Set<String> requestLanguages(String scene, String region, List<String> domainList,
                                                Map<String, String> token) throws MLException {
        // Domains are tried in list order, and a non-200 reply moves on to the next domain unless
        // checkUnauthorized throws for a 401.
        for (String url : domainList) {
            try {
                Response<String> response = ApiClientFactory.getInstance()
                        .getClient(url)
                        .create(TranslateApi.class)
                        .supportedLanguages("/v1/translation/language/supported", token, scene, region)
                        .execute();
                boolean isSuccess = response != null && response.getCode() == 200;
                // Logged before the success check, so failing replies also reach the log.
                logResponse(response);
                if (!isSuccess) {
                    checkUnauthorized(response);
                    continue;
                }
                return parseLanguages(response);
            } catch (IOException e) {
                // An I/O failure aborts the whole query with code 3 instead of trying the
                // remaining domains.
                SmartLog.e("MLTranslate", "get languages error: {}", e.getMessage());
                throw new MLException("Query failed from the cloud", 3);
            }
        }
        // Reached when every domain gave no response or a non-200, non-401 reply, so callers get
        // null rather than an exception.
        return null;
    }

    private static void checkUnauthorized(Response<String> response) throws MLException {
        if (response != null && response.getCode() == 401){
            // A 401 is split by its error body: an invalid token gives code 19, any other body
            // code 15.
            if (isTokenInvalid(response.getErrorBody())) {
                throw new MLException("Token is invalid or expired.", 19);
            } else {
                throw new MLException("Identity authentication required.", 15);
            }
        }
    }

    private static Set<String> parseLanguages(Response<String> response) throws MLException {
        String responseStr = response.getBody();
        Gson gson = new Gson();
        // Malformed JSON throws JsonSyntaxException, which is not caught here; a null parse result
        // is treated as a cloud failure with code 3.
        RemoteLanguagesResponse remoteLanguagesResponse = gson.fromJson(responseStr, RemoteLanguagesResponse.class);
        if (remoteLanguagesResponse == null) {
            throw new MLException("Query failed from the cloud", 3);
        }
        String code = remoteLanguagesResponse.getCode();
        SmartLog.i("MLTranslate", "translateLanguage responseCode : " + code);
        // Only the service code "0" counts as success; any other value, including null, raises
        // code 3.
        if (!"0".equals(code)) {
            throw new MLException("Query failed from the cloud .", 3);
        }
        RemoteLanguagesResponse.DataBean result = remoteLanguagesResponse.getData();
        if (result != null) {
            return extractLanguageCodes(result.getLanguages());
        }
        // A success reply without data yields null, not an empty set.
        return null;
    }

    private static Set<String> extractLanguageCodes(List<RemoteLanguageResult> list) {
        List<String> languages = new ArrayList<>();
        // Null entries are skipped, but a null list throws NullPointerException.
        for (RemoteLanguageResult item : list) {
            if (item != null) {
                languages.add(item.getLanguage());
            }
        }

        Collections.sort(languages);

        // Sorting first and then copying into a LinkedHashSet keeps sorted order while dropping
        // duplicates; e.g. [fr, en, fr] becomes a read-only [en, fr].
        return Collections.unmodifiableSet(new LinkedHashSet<>(languages));
    }

    private static boolean isTokenInvalid(ResponseBody body) {
        if (body == null) {
            return false;
        }
        String errorStr;
        try {
            // The error bytes are decoded with the platform default charset.
            errorStr = new String(body.bytes());
        } catch (IOException e) {
            SmartLog.e("MLTranslate", "translateLanguage isTokenInvalid io exception");
            return false;
        }
        if (TextUtils.isEmpty(errorStr)) {
            return false;
        }
        Gson gson = new Gson();
        RestErrorResponse restErrorResponse;
        try {
            restErrorResponse = gson.fromJson(errorStr, RestErrorResponse.class);
            // Only this retCode marks the token as invalid, and malformed JSON counts as not a
            // token error.
            return "001001".equals(restErrorResponse.getRetCode());
        } catch (JsonSyntaxException exception) {
            return false;
        }
    }

    private static void logResponse(Response<String> supportedLanguagesResponse) {
        if (supportedLanguagesResponse != null) {
            SmartLog.i("MLTranslate", "response=" + supportedLanguagesResponse.toString());
        }
    }

}
