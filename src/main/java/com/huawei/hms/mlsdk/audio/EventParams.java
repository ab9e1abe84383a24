/*
 * Mutable carrier for an event: an integer code, a string key and an optional Bundle of extras,
 * built by chaining setters that each return this.
 */
package com.huawei.hms.mlsdk.audio;

import android.os.Bundle;

/**
 * Event message with extra
 *
 */
public class EventParams {
    private int code;

    private String key;

    /**
     * Stored as given; null until setExtras is called.
     */
    private Bundle extras;

    public EventParams setKey(String key) {
        this.key = key;
        return this;
    }

    public EventParams setCode(int code) {
        this.code = code;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * 额外消息
     */
    public EventParams setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }
}
