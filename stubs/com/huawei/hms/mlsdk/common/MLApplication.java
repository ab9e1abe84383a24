// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.common.MLApplication: holds the app context
// that the other ML stand-ins read; with no Huawei server, the API key and user region are not kept.
package com.huawei.hms.mlsdk.common;

import android.content.Context;

public class MLApplication {
    private static MLApplication instance;

    private final Context appContext;

    private MLApplication(Context context) {
        this.appContext = context;
    }

    public static synchronized MLApplication initialize(Context context) {
        instance = new MLApplication(context == null ? null : context.getApplicationContext());
        return instance;
    }

    public static synchronized MLApplication getInstance() {
        if (instance == null) {
            instance = new MLApplication(null);
        }
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setApiKey(String apiKey) {
    }

    public void setUserRegion(int region) {
    }

    /** True when the key came from the agconnect config file; here it is only ever set by code. */
    public boolean isSetByCP() {
        return false;
    }
}
