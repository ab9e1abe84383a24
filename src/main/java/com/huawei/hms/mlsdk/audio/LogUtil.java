/*
 * Small helpers for building log text and for logging an IOException message through SmartLog
 * under a given tag.
 */
package com.huawei.hms.mlsdk.audio;

import com.google.android.gms.internal.measurement.v5_2;
import com.huawei.hms.ml.common.utils.SmartLog;

import java.io.IOException;

public class LogUtil {

    public static StringBuilder createBuilder(String text) {
        return v5_2.f(text);
    }

    /**
     * Appends first, separator and second in that order, then returns the same builder so calls
     * can be chained.
     */
    public static StringBuilder appendParts(StringBuilder builder, String first, char separator, String second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        return builder;
    }

    public static void logException(IOException exception, StringBuilder builder, String tag) {
        // The exception message is appended after whatever text the builder already holds.
        builder.append(exception.getMessage());
        SmartLog.e(tag, builder.toString());
    }
}
