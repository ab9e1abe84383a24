/*
 * Callback interface that reports, by language name, whether a voice model is ready or missing.
 */
package com.selleria.SpeakAndTranslateFree;

public interface ModelDownloadCallback2
{
    void onModelReady(String isoLangName);
    void onModelMissing(String isoLangName);
}
