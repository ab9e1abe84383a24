// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.common.MLApplication: holds the app context,
// the API key and the user region that the other ML stand-ins read.
package com.huawei.hms.mlsdk.common;

import android.content.Context;

public class MLApplication {
    private static MLApplication instance;

    private final Context appContext;
    private String apiKey;
    private int userRegion;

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
        this.apiKey = apiKey;
    }

    public void setUserRegion(int region) {
        this.userRegion = region;
    }

    /** True when the key came from the agconnect config file; here it is only ever set by code. */
    public boolean isSetByCP() {
        return false;
    }
}
