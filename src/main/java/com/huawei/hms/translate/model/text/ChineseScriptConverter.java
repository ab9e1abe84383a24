/*
 * Builds two phrase dictionaries, one for the Hong Kong variant and one for the Taiwan variant.
 * Each load method replaces its dictionary with a new one and loads four files through the given
 * Context: the shared script and word t2s files plus the variant's own two. Only then does it set
 * its ready flag, so each flag stays false until its first load returns.
 */
package com.huawei.hms.translate.model.text;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Chinese script converter
 */
public class ChineseScriptConverter {

    /**
     * ZH_HK phrase dictionary
     */
    public PhraseDictionary hkTrie = new PhraseDictionary();

    /**
     * ZH_TW phrase dictionary
     */
    public PhraseDictionary twTrie = new PhraseDictionary();

    /**
     * Status of ZH_HK dictionary
     */
    public boolean hkReady = false;

    /**
     * Status of ZH_TW dictionary
     */
    public boolean twReady = false;

    /**
     * Load ZH_HK dictionary
     *
     * @param context Context of application
     */
    public void loadHkTrie(Context context) {
        hkTrie = new PhraseDictionary();
        Log.d("d0", "begin create S2T Trie");
        hkTrie.reset();
        // The shared t2s files come before the zhhk files in the list passed to loadDictionaries.
        List<String> Trie_files = Arrays
                .asList("traditionalSimpleTransDict/script/t2s.txt",
                        "traditionalSimpleTransDict/script/t2s_zhhk.txt",
                        "traditionalSimpleTransDict/word/t2s.txt",
                        "traditionalSimpleTransDict/word/t2s_zhhk.txt");
        hkTrie.loadDictionaries(context, Trie_files);
        Log.d("d0", "end create S2T Trie");
        // The flag is set only after loadDictionaries returns, so an exception there leaves it as
        // it was.
        hkReady = true;
    }

    /**
     * Load ZH_TW dictionary
     *
     * @param context Context of application
     */
    public void loadTwTrie(Context context) {
        twTrie = new PhraseDictionary();
        Log.d("d0", "begin create S2T Trie");
        twTrie.reset();
        // This list follows the same order as the Hong Kong one, with the zhtw files in place of
        // the zhhk ones.
        List<String> Trie_files = Arrays
                .asList("traditionalSimpleTransDict/script/t2s.txt",
                        "traditionalSimpleTransDict/script/t2s_zhtw.txt",
                        "traditionalSimpleTransDict/word/t2s.txt",
                        "traditionalSimpleTransDict/word/t2s_zhtw.txt");
        twTrie.loadDictionaries(context, Trie_files);
        Log.d("d0", "end create S2T Trie");
        twReady = true;
    }

}
