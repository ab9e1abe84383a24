/*
 * A serializable favorite entry: source and target phrase with their language codes, an audio file
 * path and a category index, all copied in by the constructor. serialVersionUID is fixed at 1, so
 * stored objects stay readable while the fields stay the same.
 */
package com.selleria.SpeakAndTranslateFree;

import java.io.Serializable;

public class FavoriteListInfClass implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String sourcePhrase;
    public String sourceLang;
    public String destPhrase;
    public String destLang;
    public int categoryIdx;
    public String audioFileFullName;


    public FavoriteListInfClass(String srcPhrase, String srcLang, String dstPhrase, String dstLang, String fileAudioFullName, int catIdx) {
        sourcePhrase = srcPhrase;
        sourceLang = srcLang;
        destPhrase = dstPhrase;
        destLang = dstLang;
        audioFileFullName = fileAudioFullName;
        categoryIdx = catIdx;
    }
}
