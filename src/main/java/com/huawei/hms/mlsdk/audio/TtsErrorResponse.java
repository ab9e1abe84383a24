package com.huawei.hms.mlsdk.audio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回错误信息
 *
 */
public class TtsErrorResponse implements JsonSerializable {

    /**
     * 错误代码
     */
    private String retCode;

    /**
     * 错误原因
     */
    private String retMsg;

    /**
     * constructor
     */
    public TtsErrorResponse() {

    }

    /**
     * 获取错误代码
     *
     * @return 错误代码
     */
    public String getRetCode() {
        return retCode;
    }

    /**
     * 解析服务器返回的JSONObject对象
     *
     * @param response JSONObject
     * @throws JSONException 异常
     */
    public void fromJson(JSONObject response) throws JSONException {
        // getString throws JSONException if either key is missing, and parseError then returns
        // null. retCode stays a string until the engine runs Integer.parseInt on it.
        retCode = response.getString("retCode");
        retMsg = response.getString("retMsg");
    }

    /**
     * 获取错误原因
     *
     * @return 错误原因
     */
    public String getRetMsg() {
        return retMsg;
    }

}
