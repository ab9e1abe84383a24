/*
 * Converts text between Chinese variants, loading each variant's trie the first time it is needed.
 * When the source language is in the Chinese set, tries from targetVariants are used; otherwise,
 * when the target is in that set, tries from sourceVariants are used. Text is converted only for
 * zh-HK and zh-TW, and every other case returns the input unchanged.
 */
package com.huawei.hms.translate.model.text;

import android.content.Context;

import com.huawei.hms.ml.language.common.utils.LanguageCodeUtil;

public class ChineseVariantRouter {

    /*tries of hk and tw used when the target language is a Chinese variant*/
    public TraditionalTrieLoader sourceVariants;

    /*tries of hk and tw used when the source language is a Chinese variant*/
    public ChineseScriptConverter targetVariants;

    public ChineseVariantRouter() {
        sourceVariants = new TraditionalTrieLoader();
        targetVariants = new ChineseScriptConverter();
    }

    /**
     * The source language is checked first, so a pair with Chinese on both sides only uses
     * targetVariants, keyed by fromLan. For other Chinese codes both tries are loaded, yet no
     * return below matches, so the text comes back as given. If a ready flag is still false after
     * loading, the text is also returned unconverted. Example: fromLan zh-TW with targetLan en
     * loads the TW trie once and returns twTrie.translate(source); later calls skip the load.
     */
    public String convertVariant(Context refer, String source, String fromLan, String targetLan) {
        if (LanguageCodeUtil.getZHSet().contains(fromLan)) {
            if ("zh-HK".equals(fromLan)) {
                if (!targetVariants.hkReady) {
                    targetVariants.loadHkTrie(refer);
                }
            } else if ("zh-TW".equals(fromLan)) {
                if (!targetVariants.twReady) {
                    targetVariants.loadTwTrie(refer);
                }
            } else {
                if (!targetVariants.hkReady) {
                    targetVariants.loadHkTrie(refer);
                }
                if (!targetVariants.twReady) {
                    targetVariants.loadTwTrie(refer);
                }
            }
            if (targetVariants.hkReady && "zh-HK".equals(fromLan)) {
                return targetVariants.hkTrie.translate(source);
            } else if (targetVariants.twReady && "zh-TW".equals(fromLan)) {
                return targetVariants.twTrie.translate(source);
            }
        } else if (LanguageCodeUtil.getZHSet().contains(targetLan)) {
            if ("zh-HK".equals(targetLan)) {
                if (!sourceVariants.hkLoaded) {
                    sourceVariants.loadHkTrie(refer);
                }
            } else if ("zh-TW".equals(targetLan)) {
                if (!sourceVariants.twLoaded) {
                    sourceVariants.loadTwTrie(refer);
                }
            } else {
                if (!sourceVariants.hkLoaded) {
                    sourceVariants.loadHkTrie(refer);
                }
                if (!sourceVariants.twLoaded) {
                    sourceVariants.loadTwTrie(refer);
                }
            }
            if (sourceVariants.hkLoaded && "zh-HK".equals(targetLan)) {
                return sourceVariants.hkTrie.translate(source);
            } else if (sourceVariants.twLoaded && "zh-TW".equals(targetLan)) {
                return sourceVariants.twTrie.translate(source);
            }
        }
        return source;
    }

}
