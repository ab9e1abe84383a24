/*
 * Carries the outcome of one HTTP call back to SpeechSynthesisEngine.sendRequest: either a
 * Response, or a null Response plus an error code and message. The setters return this so a result
 * can be built in one chain. sendRequest treats a null getResponse as a failure and switches on
 * getErrCode, giving codes 1 to 5 their own error reports.
 */
package com.huawei.hms.mlsdk.audio;

import com.huawei.hms.network.httpclient.Response;

/**
 * tts网络结果类
 *
 */
public class NetworkResult {
    /**
     * 结果
     */
    private Response response = null;

    /**
     * 接口错误编码
     */
    private int errCode;

    /**
     * 错误数据
     */
    private String errMsg;

    /**
     * constructor
     */
    public NetworkResult() {
    }

    /**
     * setResponse
     *
     * @param response Response
     * @return NetworkResult
     */
    public NetworkResult setResponse(Response response) {
        this.response = response;
        return this;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * setErrCode
     *
     * @param errCode int
     * @return NetworkResult
     */
    public NetworkResult setErrCode(int errCode) {
        this.errCode = errCode;
        return this;
    }

    public NetworkResult setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * getResponse
     *
     * @return Response
     */
    public Response getResponse() {
        return response;
    }
}
