// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.common.MLException: the failure of an SDK task
// (the app's listeners read only that it failed, not the error code).
package com.huawei.hms.mlsdk.common;

public class MLException extends Exception {
    /**
     * The SDK's MLException keeps the code for getErrCode(); this stub has no such getter and only
     * appends the code to the message.
     */
    public MLException(String message, int errCode) {
        super(message + " (" + errCode + ")");
    }
}
