/*
 * Loads model resources from disk. A vocabulary text file becomes a map from each line to its
 * zero-based line index, stored as a string. A serialized SentencePiece model is read fully into
 * memory and passed to the native loader. Both loaders open the file, hand the reading to the
 * stream helpers, log and rethrow any IOException, and close the file in finally.
 */
package com.huawei.hms.translate.model.text;

import com.github.google.sentencepiece.SentencePieceJNI;
import com.huawei.hms.ml.common.utils.SmartLog;
import tokenizer.SentencePieceProcessor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelFileLoader {

    public static Map<String, String> loadVocabMap(String fileName) throws IOException {
        FileInputStream fileInputStream = null;
        HashMap vocMap = new HashMap(30000);
        try {
            fileInputStream = new FileInputStream(fileName);
            List vocList = readLines(fileInputStream);
            for (int i = 0; i < vocList.size(); i++) {
                // The key is the whole line and the value is its index as a decimal string. A
                // repeated line keeps its last index: lines a, b, a give a→"2" and b→"1".
                vocMap.put(vocList.get(i), i + "");
            }
        } catch (IOException e) {
            SmartLog.e("w", "initVoc error");
            throw e;
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return vocMap;
    }

    public static SentencePieceProcessor loadSpm(String fileName) throws IOException {
        FileInputStream fileInputStream = null;
        SentencePieceProcessor processor = new SentencePieceProcessor();
        try {
            fileInputStream = new FileInputStream(fileName);
            byte[] buffer = readStream(fileInputStream);
            // The whole file is passed as one byte array to the native call, which loads it into
            // the processor identified by its handle.
            SentencePieceJNI.sppLoadFromSerializedProto(processor.handle, buffer);
        } catch (IOException e) {
            SmartLog.e("w", "initSpm error");
            throw e;
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return processor;
    }

    public static byte[] readStream(InputStream is) throws IOException {
        byte[] buff = new byte[10240];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len;
        // Copies the stream in chunks of up to 10240 bytes and stops once read returns a count
        // that is not positive.
        while((len = is.read(buff, 0, buff.length)) > 0) {
            baos.write(buff, 0, len);
        }
        byte[] result = baos.toByteArray();
        baos.close();
        return result;
    }

    public static List<String> readLines(InputStream in) throws IOException {
        List res = new ArrayList();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // Lines are decoded as UTF-8, and readLine strips the line terminators.
            inputStreamReader = new InputStreamReader(in, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                res.add(line);
            }
        } catch (IOException e) {
            SmartLog.e("w", "getVocList error");
            throw e;
        } finally {
            // Closing the buffered reader also closes the wrapped reader and the stream passed in.
            // The caller's stream is therefore closed when this method returns.
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
        }
        return res;
    }
}
