/*
 * Initialises a native text processor from a data folder and a log folder.
 */
package com.huawei.hms.translate.model.text;

import android.util.Log;

import com.huawei.imax.nlprocessor.NLProcessor;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class ChineseSegmenter {
    public NLProcessor nlProcessor;

    public ChineseSegmenter() {
        nlProcessor = new NLProcessor();
    }

    /**
     * Builds the data path as path/CBG_DATA and the log path as mainPath/log, then passes both as
     * UTF-8 bytes; a non-zero init result is only logged, so callers get no return value or
     * exception on failure.
     */
    public void initSegmenter(String path, String mainPath) throws UnsupportedEncodingException {
        String cbgDataPath = path + File.separator + "CBG_DATA";
        String logPath = mainPath + File.separator + "log";
        int iresult = nlProcessor.InitNLPOR(1, cbgDataPath.getBytes("UTF-8"), logPath.getBytes("UTF-8"));
        if (iresult != 0) {
            Log.e("ChineseSegmenter", "System init failed!");
        } else {
            Log.i("ChineseSegmenter", "System init success!");
        }
    }
}
