/*
 * Translates one source sentence with an on-device Bolt model. translate checks that the .bolt,
 * .model and .bin files for a model name exist, then builds or reuses the model, SentencePiece
 * dictionary and id matcher, keeping at most one model name cached. It normalizes the sentence,
 * encodes it into pieces and cuts them into chunks of at most 128, preferably after punctuation or
 * at a word boundary. Each chunk goes through runBoltTranslation, which turns pieces into ids,
 * runs the model, cuts the output at end id 2, decodes it and restores =SYMBOL= placeholders.
 * translate sets the shared boltModel, dictResource, idMatcher, modelName and modelFolder fields
 * before any chunk runs, and is synchronized because those fields are shared.
 */
package com.huawei.hms.translate.model.text;

import android.text.TextUtils;

import com.github.google.sentencepiece.SentencePieceJNI;
import com.huawei.hms.common.EnumerationUtil;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.translate.IdMatcher;
import com.huawei.noah.bolttranslator.BoltModel;
import com.huawei.noah.bolttranslator.BoltResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public class BoltTranslator extends ChineseSegmentManager {

    /**
     * The array order is the search priority when a long piece list is cut: a comma anywhere in
     * the window wins over a semicolon that comes earlier, and so on down the list.
     */
    public static final char[] PUNCTUATION_CHARS = new char[]{',', ';', ':', '?', '!', '(', ')', '\'', '"', '{', '}', '[', ']', '-', '/', '；', '？', '！', '，', '”'};

    public final String runBoltTranslation(String[] strings) {
        // Keeps the original pieces, because entries of strings may be overwritten with =SYMBOL=
        // below, and the restore step at the end copies placeholders back from this copy.
        String[] copyOfSrcStrings = new String[strings.length];
        System.arraycopy(strings, 0, copyOfSrcStrings, 0, strings.length);
        // Only the last code point decides, and the flag carries over to the next string
        boolean hasNonBmpCodePoint = false;
        for (int i = 0; i < strings.length; i++) {
            String string = strings[i];
            int codePointCount = string.codePointCount(0, string.length());
            for (int j = 0; j < codePointCount; j++) {
                int k = string.offsetByCodePoints(0, j);
                int codePoint = string.codePointAt(k);
                boolean isBmp = Character.isBmpCodePoint(codePoint);
                hasNonBmpCodePoint = !isBmp;
            }
            // Pieces flagged by the check above are sent to the model as the =SYMBOL= token.
            if (hasNonBmpCodePoint) {
                strings[i] = "=SYMBOL=";
            }
        }
        // Calculate input. Generate the first line of input nmt_words
        int wordStrLen = Math.min(strings.length, 127);
        float[] wordStr = new float[wordStrLen];
        for (int i = 0; i < wordStrLen; i++) {
            // Each piece is looked up in the loaded SentencePiece vocabulary and stored as a float
            // id.
            wordStr[i] = SentencePieceJNI.sppPieceToId(dictResource.b, strings[i]);
            String s = strings[i];
        }
        // Row 0 holds the ids followed by end id 2, and row 1 holds the positions; for three
        // pieces, row 0 is [id0, id1, id2, 2] and row 1 is [0, 1, 2, 3].
        float[][] mlBackInput = new float[2][wordStr.length + 1];

        for (int i = 0; i < mlBackInput[0].length; i++) {
            if (i == wordStr.length) {
                mlBackInput[0][i] = 2.0F;
            } else {
                mlBackInput[0][i] = wordStr[i];
            }
            mlBackInput[1][i] = i;
        }
        // Only the model call is timed, and the TimePrint log after it reports this span.
        long start = System.currentTimeMillis();
        float[][] mlBackOutput;
        // With no model, an unknown language pair or a null result, the output is empty,
        // wordsLength becomes 0 and an empty id array is decoded.
        if (boltModel == null) {
            SmartLog.e("MLTranslate", "translate fail because  BoltModel is null");
            mlBackOutput = new float[0][0];
        } else {
            String fromLang = modelName;
            String toLang = modelFolder;

            int boltID = -1;
            if (!TextUtils.isEmpty(fromLang) && !TextUtils.isEmpty(toLang)) {
                // The pair key is the two language codes upper-cased and joined, so en and zh give
                // ENZH; a key that EnumerationUtil does not know leaves boltID at -1.
                String bolt = (fromLang.toUpperCase(Locale.ENGLISH) + toLang.toUpperCase(Locale.ENGLISH));
                if (EnumerationUtil.getEnumerationUtil(bolt) != null) {
                    boltID = EnumerationUtil.getEnumerationUtil(bolt).getValue();
                }
            }
            SmartLog.d("MLTranslate", "findBoltID: " + boltID);

            if (boltID != -1) {
                // Start ML&candidate, obtain candidates, and call ml
                // Calculate ML input
                float[] new_can = idMatcher.a(mlBackInput[0]);
                // The words row gains one slot for the leading boltID, so positionLen is the piece
                // count plus two; rows are sized to the longer of that and the candidate count,
                // and unused slots stay 0.
                int positionLen = mlBackInput[1].length + 1;
                int maxlen = Math.max(new_can.length, positionLen);
                float[][] input = new float[3][maxlen];
                // Language pair id, followed by the word ids
                input[0][0] = boltID;
                // positions
                input[1][mlBackInput[1].length] = mlBackInput[1].length;
                // With three pieces, input[0] becomes [boltID, id0, id1, id2, 2] and input[1]
                // becomes [0, 1, 2, 3, 4], the last position having been set just above; input[2]
                // takes the new_can values.
                System.arraycopy(mlBackInput[0], 0, input[0], 1, mlBackInput[0].length);
                System.arraycopy(mlBackInput[1], 0, input[1], 0, mlBackInput[1].length);
                System.arraycopy(new_can, 0, input[2], 0, new_can.length);

                String[] inputNames = new String[]{"nmt_words", "nmt_positions", "nmt_candidates"};
                int[] inputSizes = new int[]{1, 1, 1};
                int[] inputTypes = new int[]{1, 1, 1};
                int[] inputFlags = new int[]{1, 1, 1};
                // The word and position rows are passed with length positionLen and the candidate
                // row with its own length, even though every row is maxlen long.
                int[] inputLens = new int[]{positionLen, positionLen, new_can.length};
                BoltModel.c_2[] inputDataType = new BoltModel.c_2[]{BoltModel.c_2.UINT32,
                        BoltModel.c_2.UINT32, BoltModel.c_2.UINT32};
                BoltModel.b_2[] inputMemoryLayout = new BoltModel.b_2[]{BoltModel.b_2.NORMAL,
                        BoltModel.b_2.NORMAL, BoltModel.b_2.NORMAL};
                // The three named uint32 inputs match the layout the model was built with in
                // translate.
                BoltResult result = boltModel.run(3, inputNames, inputSizes, inputLens, inputTypes,
                        inputFlags, inputDataType, inputMemoryLayout, input);
                if (result == null) {
                    mlBackOutput = new float[0][0];
                } else {
                    mlBackOutput = new float[2][];
                    // Row 0 of the result is read as positions in new_can, each cast to int before
                    // the lookup; row 1, the attention data, is kept as a flat array.
                    mlBackOutput[0] = new float[result.getResultData()[0].length];
                    for (int i = 0; i < mlBackOutput[0].length; i++) {
                        // Map predicted candidate indices back to vocabulary ids
                        int indices = (int) result.getResultData()[0][i];
                        mlBackOutput[0][i] = new_can[indices];
                    }
                    mlBackOutput[1] = result.getResultData()[1];
                }
            } else {
                SmartLog.e("MLTranslate", "Bolt unSupport lanuguage " + modelName + " -> " + modelFolder);
                mlBackOutput = new float[0][0];
            }
        }
        long end = System.currentTimeMillis();
        SmartLog.i("TimePrint", "BoltModelImpl: translate spend: " + (end - start) + " ms");
        // Length of the predicted ids, cut at the end id
        int wordsLength = mlBackOutput.length == 0 ? 0 : Math.min(mlBackInput[0].length * 2, mlBackOutput[0].length);
        for (int i = 0; i < wordsLength; i++) {
            if (mlBackOutput[0][i] == 2.0F) {
                wordsLength = i;
                break;
            }
        }
        // The remaining ids are cast back to int for the SentencePiece decoder.
        int[] intWordsArray = new int[wordsLength];
        for (int i = 0; i < wordsLength; i++) {
            intWordsArray[i] = (int) mlBackOutput[0][i];
        }
        int outputLength = mlBackInput[1].length + 1;
        // Each output step i takes outputLength values, the piece count plus two, from the flat
        // attention array at stride 128, so step 2 reads from index 256 on.
        float[][] mlBackOutputsWithAtt = new float[wordsLength][outputLength];
        float[] attentions = mlBackOutput.length == 0 ? new float[0] : mlBackOutput[1];
        for (int i = 0; i < wordsLength; i++) {
            for (int j = 0; j < outputLength; j++) {
                mlBackOutputsWithAtt[i][j] = attentions[i * 128 + j];
            }
        }

        // id->word
        String whole_tar = SentencePieceJNI.sppDecodeIds(dictResource.b, intWordsArray);
        // For a ZH target, ASCII commas in the decoded text become full-width commas.
        if ("ZH".equalsIgnoreCase(modelFolder)) {
            whole_tar = whole_tar.replace(",", "，");
        }
        float[][] attentionMatrix = mlBackOutputsWithAtt.clone();
        // The decoded text is split on single spaces, so each token index here matches the index
        // used in the restore loop further down.
        String[] words = whole_tar.split(" ");

        HashMap<String, String> reflaction = new HashMap<String, String>();
        // Find the alignment Pairs of symbol between original and target language
        List<IntPair> sym_pair = new ArrayList<IntPair>();
        // Every target =SYMBOL= is paired with every source =SYMBOL=, in target order and then in
        // source order.
        for (int i = 0; i < words.length; i++) {
            if ("=SYMBOL=".equals(words[i])) {
                for (int j = 0; j < strings.length; j++) {
                    if ("=SYMBOL=".equals(strings[j])) {
                        sym_pair.add(new IntPair(i, j));
                    }
                }
            }
        }
        List<Integer> used_tar = new ArrayList<Integer>();
        List<Integer> used_src = new ArrayList<Integer>();
        // Keeping only the first pair whose target and source are both unused matches the k-th
        // target placeholder to the k-th source one: source placeholders at 3 and 7 and target
        // ones at 1 and 4 give 1→3 and 4→7, and target placeholders beyond the source count get no
        // entry.
        for (int i = 0; i < sym_pair.size(); i++) {
            int tar_id = sym_pair.get(i).first;
            int src_id = sym_pair.get(i).second;
            if (used_tar.indexOf(tar_id) == -1 && used_src.indexOf(src_id) == -1) {
                // Keys and values are stored as decimal strings, which the restore loop parses
                // back.
                reflaction.put(tar_id + "", src_id + "");
                used_tar.add(tar_id);
                used_src.add(src_id);
            }
        }

        String[] strArray = whole_tar.split(" ");
        StringBuilder sb = new StringBuilder();
        String[] specialMarks = {"=DATE=", "=NUM=", "=RANGE=", "=TIME=", "=SYMBOL=", "=QUANT="};
        for (int i = 0; i < strArray.length; i++) {
            // Only =SYMBOL= indices can have a map entry, so the other marks, and any unmatched
            // =SYMBOL=, are replaced by an empty string.
            if (Arrays.asList(specialMarks).indexOf(strArray[i]) != -1) {
                // Restore the placeholder from the aligned source piece, or drop it
                String v = reflaction.get(String.valueOf(i));
                String replaceWord = null;
                int index = -1;
                if (v != null) {
                    index = Integer.parseInt(v);
                    // The restored value is the piece from before the =SYMBOL= substitution, taken
                    // from the copy made at the start.
                    replaceWord = copyOfSrcStrings[index];
                }
                if (replaceWord != null) {
                    strArray[i] = replaceWord;
                } else {
                    strArray[i] = "";
                }
            }
            // Each token, including emptied placeholders, is followed by one space, so the
            // returned text ends in a space and chunk results can be appended directly.
            sb.append(strArray[i]);
            sb.append(" ");
        }
        String result = sb.toString();
        return result;
    }

    /**
     * Returns true only when loading sentence_jni succeeds; an UnsatisfiedLinkError is logged and
     * turned into false rather than rethrown.
     */
    public boolean loadNativeLibrary() {
        boolean res = false;
        try {
            System.loadLibrary("sentence_jni");
            res = true;
        } catch (UnsatisfiedLinkError e) {
            SmartLog.e("MLTranslate", "" + "failed to load native library:" + e.getMessage());
        }
        return res;
    }

    public synchronized String translate(String folder_path, String filename,
                                         String src_sentence, String srcLanguage,
                                         String dstLanguage) {
        boolean isModelReady;
        boolean needLoadSegModel = false;
        // All three files, folder_path/filename with .bolt, .model and .bin, must exist; otherwise
        // an empty string is returned before any state changes.
        if (!TextUtils.isEmpty(folder_path) && !TextUtils.isEmpty(filename)) {
            isModelReady = isExistingPath(folder_path + File.separator + filename + ".bolt")
                    && isExistingPath(folder_path + File.separator + filename + ".model")
                    && isExistingPath(folder_path + File.separator + filename + ".bin");
        } else {
            SmartLog.i("MLTranslate", "modelFolderPath or modelName is null");
            isModelReady = false;
        }
        if (!isModelReady) {
            SmartLog.e("MLTranslate", "model file is not exist, prepareModel failed");
            return "";
        }

        boolean inLoadedFlags = false;

        // Asking for a different model name drops every cached model, dictionary and matcher and
        // calls release, so at most one model name is held at a time.
        if (!loadedFlags.containsKey(filename)) {
            if (loadedFlags.size() >= 1) {
                loadedFlags.clear();
                boltModels.clear();
                dictResources.clear();
                idMatchers.clear();
                // clear all
                release();
            }
        }

        if (loadedFlags.get(filename) == null) {
            inLoadedFlags = false;
        } else {
            inLoadedFlags = true;
        }

        boolean needCreateModel = true;
        // Cached objects are reused only when all three are present and shouldLoadSegment reports
        // no reload; otherwise release runs and everything is built again below.
        if (inLoadedFlags) {
            SmartLog.i("MLTranslate", "prepareModel already done");
            boltModel = boltModels.get(filename);
            dictResource = dictResources.get(filename);
            idMatcher = idMatchers.get(filename);
            needLoadSegModel = shouldLoadSegment(initialized, filename);
            boolean loadSuccess = boltModel != null && idMatcher != null && dictResource != null;
            if (!loadSuccess || needLoadSegModel) {
                SmartLog.i("MLTranslate", "The model object is lost. Create it again.");
                release();
            } else {
                initialized = reloadSegmentIfNeeded(initialized, filename, folder_path);
                needCreateModel = false;
            }
        }

        if (needCreateModel) {
            // The cache folder is a directory named cache, three levels above folder_path.
            String cachePath = folder_path + File.separator + ".." + File.separator + ".." + File.separator + ".." + File.separator + "cache";
            // Only the translate-en_zh model, compared case-insensitively, loads the Chinese
            // segmentation resources.
            if (filename.equalsIgnoreCase("translate-en_zh")) {
                long start = System.currentTimeMillis();
                initialized = loadChineseSegment(folder_path, cachePath, filename);
                long end = System.currentTimeMillis();
                SmartLog.i("TimePrint", "BoltModelImpl: loadChineseSegment spend: " + (end - start) + " ms");
            }
            long loadModelStart = System.currentTimeMillis();

            String boltModelPath = folder_path + File.separator + filename + ".bolt";
            if (!TextUtils.isEmpty(boltModelPath)) {
                String[] inputNames = {"nmt_words", "nmt_positions", "nmt_candidates"};
                String[] outputNames = {"decoder_output", "decoder_attention"};
                int[] inputSizes = {1, 1, 1};
                int[] inputTypes = {1, 1, 1};
                int[] inputFlags = {1, 1, 1};
                // The model is created for rows of 128 entries, matching the 127-id cap in
                // runBoltTranslation and the 128-piece chunking at the end of translate.
                int[] inputLens = {128, 128, 128};
                BoltModel.c_2[] inputDataType = {BoltModel.c_2.UINT32, BoltModel.c_2.UINT32, BoltModel.c_2.UINT32};
                BoltModel.b_2[] inputMemoryLayout = {BoltModel.b_2.NORMAL, BoltModel.b_2.NORMAL, BoltModel.b_2.NORMAL};
                boltModel = new BoltModel(boltModelPath, BoltModel.a.CPU_HIGH_PERFORMANCE, 3, inputNames, inputSizes,
                        inputLens, inputTypes, inputFlags, inputDataType, inputMemoryLayout, 2, outputNames);
                boltModels.put(filename, boltModel);
            }
            long loadModelEnd = System.currentTimeMillis();
            SmartLog.i("TimePrint", "BoltModelImpl: loadBoltModel spend: " + (loadModelEnd - loadModelStart) + " ms");

            long loadSPStart = System.currentTimeMillis();
            String dictModelPath = folder_path + File.separator + filename + ".model";
            if (!TextUtils.isEmpty(dictModelPath)) {
                dictResource = new b3.a();
                // The SentencePiece vocabulary from the .model file is loaded into the new
                // resource, which is cached under the model name.
                SentencePieceJNI.sppLoad(dictResource.b, dictModelPath);
                dictResources.put(filename, dictResource);
            }
            long loadSPEnd = System.currentTimeMillis();
            SmartLog.i("TimePrint", "BoltModelImpl: loadSentencePiece spend: " + (loadSPEnd - loadSPStart) + " ms");

            long loadIDMStart = System.currentTimeMillis();
            String idMatchersPath = folder_path + File.separator + filename + ".bin";
            if (!TextUtils.isEmpty(idMatchersPath)) {
                idMatcher = new IdMatcher(idMatchersPath);
                idMatcher.a();
                idMatchers.put(filename, idMatcher);
            }
            long loadIDMEnd = System.currentTimeMillis();
            SmartLog.i("TimePrint", "BoltModelImpl: loadIdMatcher spend: " + (loadIDMEnd - loadIDMStart) + " ms");
            // The flag is set only after all three objects are built, so a later call with this
            // name takes the reuse path.
            loadedFlags.put(filename, true);
        }

        // runBoltTranslation reads modelName as the source language and modelFolder as the target
        // language, so these assignments must come before any chunk is translated.
        modelFolder = dstLanguage;
        modelName = srcLanguage;

        // Preprocess the source sentence
        String whole;
        // Thai text is split and rejoined on single spaces, which drops trailing spaces and leaves
        // exactly one space at the end.
        if ("th".equalsIgnoreCase(srcLanguage)) {
            // Thai text is only split on spaces
            String[] thaiStr = src_sentence.split(" ");
            // Generate result
            StringBuilder output = new StringBuilder();
            for (String str : thaiStr) {
                output.append(str);
                output.append(" ");
            }
            whole = output.toString();
        } else {
            CharClassChecker charClassChecker = new CharClassChecker();
            // Clean the sentence before sentencePiece
            src_sentence = src_sentence.trim();
            StringBuilder src_sentence_processed = new StringBuilder();
            int total_len = src_sentence.length();
            for (int j = 0; j < total_len; j++) {
                // The loop works one UTF-16 unit at a time: control characters are removed, and
                // anything matching the space pattern becomes a plain space.
                String str = src_sentence.substring(j, j + 1);
                Matcher m = CharClassChecker.controlPattern.matcher(str);
                boolean isControlChar = m.find();
                if (isControlChar) {
                    continue;
                }
                m = CharClassChecker.spacePattern.matcher(str);
                if (m.find()) {
                    src_sentence_processed.append(" ");
                } else {
                    src_sentence_processed.append(str);
                }
            }
            src_sentence = src_sentence_processed.toString();
            // Insert a blank space at the junction of letters and numbers
            int len = src_sentence.length();
            boolean[] n_strs = new boolean[len];
            for (int j = 0; j < src_sentence.length(); j++) {
                String subStr = src_sentence.substring(j, j + 1);
                boolean isLetterOrDigit = charClassChecker.containsLetterOrDigit(subStr);
                n_strs[j] = isLetterOrDigit;
            }
            ArrayList<String> list = new ArrayList<String>();
            int first = 0;
            // Split where the character class changes
            for (int i = 1; i < len; i++) {
                if (n_strs[i] != n_strs[i - 1]) {
                    String tmp_str = src_sentence.substring(first, i);
                    // Drop single-space segments between words and numbers
                    if (!tmp_str.equals(" ") || first == 0) {
                        list.add(tmp_str);
                    }
                    first = i;
                }
            }
            list.add(src_sentence.substring(first));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Spaces inside a segment, such as the one in ", ", become U+2582, so the split on
                // spaces just below separates only segments.
                String subStr = list.get(i).replaceAll(" ", "\u2582");
                builder.append(subStr);
                if (i != list.size() - 1) {
                    builder.append(" ");
                }
            }
            String line = builder.toString();
            String[] chineseStr = line.split(" ");

            // Generate result
            StringBuilder output = new StringBuilder();
            for (String str : chineseStr) {
                output.append(str);
                output.append(" ");
            }
            whole = output.toString();
        }
        SmartLog.d("MLTranslate", "sentencePiece whole is " + whole);

        whole = whole.replaceAll("\001", " ");
        // The encoder returns the pieces joined by spaces, and splitting gives one array entry per
        // piece.
        String piece = SentencePieceJNI.sppEncodeAsPieces(dictResource.b, whole);
        String[] strings = piece.split(" ");
        int fullTextLength = strings.length;
        StringBuilder fullResult = new StringBuilder();
        int left;
        if (fullTextLength > 128) {
            SmartLog.i("BoltModelWrapper", "pieces too much! going to cut them");
        }
        int start = 0;
        // While more than 128 pieces remain, a chunk is cut and translated; left keeps the
        // remaining count from the last test and sizes the final chunk.
        while ((left = fullTextLength - start) > 128) {
            int punctuationAt = -1;
            outerLoop:
            for (char punctuation : PUNCTUATION_CHARS) {
                // Search for punctuation after the first 32 pieces, within the next 96 pieces.
                for (int pos = start + 32;
                     pos < strings.length && pos < start + 128; pos++) {
                    // A piece counts if it contains the character anywhere, and the chunk then
                    // ends with that piece included.
                    if (strings[pos].contains(punctuation + "")) {
                        punctuationAt = pos;
                        break outerLoop;
                    }
                }
            }
            // Punctuation is found.
            if (punctuationAt != -1) {
                // For example, with start 0 and a comma in piece 50, pieces 0 to 50 form the chunk
                // and the next one starts at 51.
                String[] substring = new String[punctuationAt - start + 1];
                System.arraycopy(strings, start, substring, 0, substring.length);
                fullResult.append(runBoltTranslation(substring));
                start = punctuationAt + 1;
            } else {
                // No punctuation is found, find a word boundary instead.
                int _BOS_;
                // From start + 32 to the end of the array, a piece ending with ▁ ends the chunk at
                // itself, and a piece starting with ▁ ends it at the piece before, so the next
                // chunk begins with that piece.
                for (_BOS_ = start + 32; _BOS_ < strings.length; _BOS_++) {
                    String word = strings[_BOS_];
                    if (word.endsWith("▁")) {
                        break;
                    }
                    if (word.startsWith("▁") && _BOS_ != 0) {
                        _BOS_ -= 1;
                        break;
                    }
                }
                // Running off the end of the array means no boundary was found.
                if (_BOS_ >= strings.length) {
                    _BOS_ = -1;
                }
                // Word boundary is found.
                if (_BOS_ != -1) {
                    String[] substring2 = new String[_BOS_ - start + 1];
                    System.arraycopy(strings, start, substring2, 0, substring2.length);
                    fullResult.append(runBoltTranslation(substring2));
                    start = _BOS_ + 1;
                } else {
                    // Plain cut
                    String[] substring2 = new String[90];
                    System.arraycopy(strings, start, substring2, 0, substring2.length);
                    fullResult.append(runBoltTranslation(substring2));
                    start += 90;
                }
            }

        }
        // The last chunk holds the remaining pieces, at most 128, and is translated even when the
        // whole input was short enough to need no cut.
        String[] lastStrings = new String[left];
        System.arraycopy(strings, start, lastStrings, 0, lastStrings.length);
        fullResult.append(runBoltTranslation(lastStrings));
        return fullResult.toString();
    }
}
