/*
 * Static helpers for reading org.json values, checking voice names, and finding out whether the
 * package that serves the HMS core AIDL action is a system app. The JSON helpers log parse or type
 * errors and return null or an empty string instead of throwing. The package check uses the
 * application context from MLApplication and takes the first service the package manager resolves
 * for that action.
 */
package com.huawei.hms.mlsdk.audio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.tts.engine.common.SpeakerProvider;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json util
 *
 */
public final class JsonUtil {
    /**
     * Get json array
     *
     * @param jsonObject JSONObject
     * @param filed field
     * @return JSONArray
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String filed) {
        // Returns null for a null object, a null or empty field name, a missing field, or a value
        // that is not an array.
        if (jsonObject == null || TextUtils.isEmpty(filed)) {
            return null;
        }
        try {
            if (jsonObject.has(filed)) {
                return jsonObject.getJSONArray(filed);
            }
        } catch (JSONException e) {
            TtsLog.error("JsonUtil", "GetJsonArray JSONException" + " fieldName=" + filed);
            return null;
        }
        return null;
    }

    /**
     * Get json string
     *
     * @param jsonObject JSONObject
     * @param filed fieldName
     * @return the field value, or an empty string
     */
    public static String getJsonString(JSONObject jsonObject, String filed) {
        String ret = "";
        try {
            // A null object, a null name or a missing field gives the empty string, as does a type
            // error below. Callers therefore cannot tell an absent field from an empty one.
            if (jsonObject == null || filed == null || !jsonObject.has(filed)) {
                return ret;
            }
            ret = jsonObject.getString(filed);
        } catch (JSONException e) {
            TtsLog.error("JsonUtil", "getJsonFiled failed." + "JSONException");
            ret = "";
        }
        return ret;
    }

    /**
     * Whether custom voice
     *
     * @param voiceName voiceName
     * @return true if is not a common voice
     */
    public static boolean isCustomVoice(String voiceName) {
        // Any name other than the four listed, including null, counts as custom.
        return !(TextUtils.equals(voiceName, "zh-Hans-st-1") || TextUtils.equals(voiceName,
                "zh-Hans-st-2") || TextUtils.equals(voiceName, "en-US-st-1") || TextUtils.equals(voiceName,
                "en-US-st-2"));
    }

    /**
     * Parse json string to JSONObject
     */
    public static JSONObject parseJsonObject(String jsonString) {
        JSONObject object = null;
        try {
            // Malformed text is logged and yields null, so callers must check the result.
            object = new JSONObject(jsonString);
        } catch (JSONException e) {
            TtsLog.error("JsonUtil", "parseJson failed." + "JSONException");
        }
        return object;
    }

    /**
     * parseJsonArray
     *
     * @param jsonString jsonString
     * @return JSONArray
     */
    public static JSONArray parseJsonArray(String jsonString) {
        JSONArray jsonArray = null;
        try {
            // Same contract as parseJsonObject: null on malformed input.
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            TtsLog.error("JsonUtil", "parseJson failed." + "JSONException");
        }
        return jsonArray;
    }

    public static int checkSpeakerStatus(String personName) {
        // The lookup result does not change the returned status.
        SpeakerProvider.getInstance().getSpeakerNames().contains(personName);
        // The status is the constant 9 for every name.
        return 9;
    }

    public static boolean isHmsPackageInternal() {
        boolean isInternal = false;
        // Without a resolved service, for example before the application context is set, the
        // package is treated as not internal.
        Pair<String, ResolveInfo> hms = findHmsSvc();
        if (hms == null) {
            return false;
        }
        String packageName = hms.first;
        try {
            Context context = MLApplication.getInstance().getAppContext();
            if (context == null) {
                TtsLog.error("HmsAdapter", "Context not initialized");
                return false;
            }
            PackageManager pkgMgr = context.getPackageManager();
            PackageInfo pkgInfo = pkgMgr.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            // Internal means the package carries the system-app flag.
            if (0 != (appInfo.flags & ApplicationInfo.FLAG_SYSTEM)) {
                isInternal = true;
            }
        } catch (Exception e) {
            TtsLog.warn("HmsAdapter", "isPackageInternal Exception e: " + e);
        }
        return isInternal;
    }

    private static Pair<String, ResolveInfo> findHmsSvc() {
        Context mContext = MLApplication.getInstance().getAppContext();
        if (mContext == null) {
            TtsLog.error("HmsAdapter", "Context not initialized");
            return null;
        }
        Intent intent = new Intent("com.huawei.hms.core.aidlservice");
        PackageManager packMgr = mContext.getPackageManager();
        List<ResolveInfo> infos = packMgr.queryIntentServices(intent, PackageManager.GET_META_DATA);
        Pair<String, ResolveInfo> hms = null;
        // Only the first resolved service is used; the pair holds its package name and the full
        // ResolveInfo.
        if (0 != infos.size()) {
            Iterator<ResolveInfo> iterator = infos.iterator();
            if (iterator.hasNext()) {
                ResolveInfo info = iterator.next();
                hms = new Pair<>(info.serviceInfo.applicationInfo.packageName, info);
            }
        }
        return hms;
    }
}
