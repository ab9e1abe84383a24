// Stand-in for Huawei ML Kit's MLTextBase (as the app imports it): a recognised piece of text
// with its bounding box.
package com.huawei.hms.mlsdk.text.entity.textplate.impl;

import android.graphics.Rect;

public abstract class MLTextBase {
    private final String stringValue;
    private final Rect border;

    protected MLTextBase(String stringValue, Rect border) {
        this.stringValue = stringValue;
        this.border = border;
    }

    public String getStringValue() {
        return stringValue;
    }

    public Rect getBorder() {
        return border;
    }
}
