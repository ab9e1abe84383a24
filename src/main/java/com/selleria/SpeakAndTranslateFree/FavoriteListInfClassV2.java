/*
 * A serializable favorite entry that extends the fields of FavoriteListInfClass with a
 * source-audio path, an upload state for each of two cloud services, and uniqId, which
 * FavListByIDComparator sorts on.
 */
package com.selleria.SpeakAndTranslateFree;

import java.io.Serializable;
import java.util.Comparator;

public class FavoriteListInfClassV2 implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String sourcePhrase;
    public String sourceLang;
    public String destPhrase;
    public String destLang;
    public int categoryIdx;
    public String audioFileFullName;
    public String audioSourcePhraseFileFullName;

    /**
     * FavoriteActivity treats states 0 and 1 as still needing upload to the matching cloud.
     */
    public int loadInDropBoxCloudState;
    public int loadInGoogleDriveCloudState;
    public long uniqId;

    /**
     * Both upload states start at 0 and uniqId is the current time in milliseconds, so two entries
     * created in the same millisecond get equal ids.
     */
    public FavoriteListInfClassV2(String srcPhrase, String srcLang, String dstPhrase, String dstLang, String fileAudioFullName, String fileSourceAudioFullName, int catIdx) {
        sourcePhrase = srcPhrase;
        sourceLang = srcLang;
        destPhrase = dstPhrase;
        destLang = dstLang;
        audioFileFullName = fileAudioFullName;
        categoryIdx = catIdx;
        audioSourcePhraseFileFullName = fileSourceAudioFullName;
        loadInDropBoxCloudState = 0;
        loadInGoogleDriveCloudState = 0;
        uniqId = System.currentTimeMillis();
    }

    /**
     * Restores every field as given, including the upload states and uniqId.
     */
    public FavoriteListInfClassV2(String srcPhrase, String srcLang, String dstPhrase, String dstLang,
                                  String fileAudioFullName, String fileSourceAudioFullName, int catIdx,
                                  int loadDropBoxState, int loadGoogleDroveState, long itemUniqId) {
        sourcePhrase = srcPhrase;
        sourceLang = srcLang;
        destPhrase = dstPhrase;
        destLang = dstLang;
        audioFileFullName = fileAudioFullName;
        categoryIdx = catIdx;
        audioSourcePhraseFileFullName = fileSourceAudioFullName;
        loadInDropBoxCloudState = loadDropBoxState;
        loadInGoogleDriveCloudState = loadGoogleDroveState;
        uniqId = itemUniqId;
    }

    static public class FavListByIDComparator implements Comparator<FavoriteListInfClassV2>
    {
        @Override
        public int compare(FavoriteListInfClassV2 o1, FavoriteListInfClassV2 o2) {
            // Returns 1 when o2 has the larger id, so larger ids sort first. For example, ids 5
            // and 9 sort as 9, 5, and equal ids compare as 0.
            if (o2.uniqId > o1.uniqId)
                return 1;
            else if (o1.uniqId == o2.uniqId)
                return 0;
            return -1;
        }
    }
}
