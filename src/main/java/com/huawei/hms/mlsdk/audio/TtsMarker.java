package com.huawei.hms.mlsdk.audio;

/**
 * A marker interface.
 */
public interface TtsMarker {
}
