// Stand-in for Huawei ML Kit's on-device OCR com.huawei.hms.mlsdk.text.MLTextAnalyzer, handing on
// to the Tesseract stand-in (TessBaseAPI over the system libtesseract) with the system's tessdata
// (Debian: /usr/share/tesseract-ocr/<version>/tessdata), as the Huawei engine brings its own models.
// Languages whose Tesseract data is not installed give no text.
package com.huawei.hms.mlsdk.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MLTextAnalyzer {
    private static final Pattern BBOX = Pattern.compile("bbox (\\d+) (\\d+) (\\d+) (\\d+)");
    private static final Pattern WORD_TEXT = Pattern.compile(">([^<]*)</span>");

    private final String language;

    private MLTextAnalyzer(String language) {
        this.language = language;
    }

    public SparseArray<MLText.Block> analyseFrame(MLFrame frame) {
        SparseArray<MLText.Block> blocks = new SparseArray<>();
        String tessLanguage = tesseractLanguage(language);
        File dataDir = systemDataDir(tessLanguage);
        if (dataDir == null || frame == null || frame.getPreviewBitmap() == null) {
            return blocks;
        }
        TessBaseAPI api = new TessBaseAPI();
        try {
            if (!api.b(dataDir.getAbsolutePath(), tessLanguage)) {
                return blocks;
            }
            api.e(frame.getPreviewBitmap());
            parseHocr(api.a(), blocks);
        } catch (IOException e) {
            return new SparseArray<>();
        } finally {
            api.d();
        }
        return blocks;
    }

    /**
     * Does nothing here; each analyseFrame call already ends its own Tesseract engine, whereas the
     * SDK's stop releases the analyzer's resources.
     */
    public void stop() throws IOException {
    }

    private static String tesseractLanguage(String hmsLanguage) {
        if (hmsLanguage == null) {
            return "eng";
        }
        switch (hmsLanguage) {
            case "zh":
                return "chi_sim";
            case "ja":
                return "jpn";
            case "ko":
                return "kor";
            default:
                // Latin-script languages ("en", "rm", "fr", ...) share the English model.
                return "eng";
        }
    }

    /** The system folder holding tessdata/<language>.traineddata, or null. */
    private static File systemDataDir(String tessLanguage) {
        File[] versions = new File("/usr/share/tesseract-ocr").listFiles();
        if (versions != null) {
            for (File version : versions) {
                if (new File(version, "tessdata/" + tessLanguage + ".traineddata").exists()) {
                    return version;
                }
            }
        }
        return null;
    }

    /** Tesseract's hOCR: ocr_carea = block, ocr_line = line, ocrx_word = word (one per line). */
    private static void parseHocr(String hocr, SparseArray<MLText.Block> blocks) throws IOException {
        if (hocr == null) {
            return;
        }
        List<List<MLText.Word>> lines = null;
        List<MLText.Word> words = null;
        BufferedReader reader = new BufferedReader(new StringReader(hocr));
        String row;
        while ((row = reader.readLine()) != null) {
            if (row.contains("class='ocr_carea'")) {
                addBlock(lines, blocks);
                lines = new ArrayList<>();
                words = null;
            } else if (row.contains("class='ocr_line'") || row.contains("class='ocr_caption'")
                    || row.contains("class='ocr_textfloat'") || row.contains("class='ocr_header'")) {
                words = new ArrayList<>();
                if (lines != null) {
                    lines.add(words);
                }
            } else if (row.contains("class='ocrx_word'") && words != null) {
                Matcher box = BBOX.matcher(row);
                Matcher text = WORD_TEXT.matcher(row);
                if (box.find() && text.find() && !text.group(1).trim().isEmpty()) {
                    Rect border = new Rect(Integer.parseInt(box.group(1)), Integer.parseInt(box.group(2)),
                            Integer.parseInt(box.group(3)), Integer.parseInt(box.group(4)));
                    words.add(new MLText.Word(unescape(text.group(1)), border));
                }
            }
        }
        addBlock(lines, blocks);
    }

    private static void addBlock(List<List<MLText.Word>> lines, SparseArray<MLText.Block> blocks) {
        if (lines == null) {
            return;
        }
        List<MLText.TextLine> textLines = new ArrayList<>();
        StringBuilder blockText = new StringBuilder();
        Rect blockBorder = null;
        for (List<MLText.Word> words : lines) {
            if (words.isEmpty()) {
                continue;
            }
            StringBuilder lineText = new StringBuilder();
            Rect lineBorder = new Rect(words.get(0).getBorder());
            for (MLText.Word word : words) {
                if (lineText.length() > 0) {
                    lineText.append(' ');
                }
                lineText.append(word.getStringValue());
                lineBorder.union(word.getBorder());
            }
            textLines.add(new MLText.TextLine(lineText.toString(), lineBorder, words));
            if (blockText.length() > 0) {
                blockText.append('\n');
            }
            blockText.append(lineText);
            if (blockBorder == null) {
                blockBorder = new Rect(lineBorder);
            } else {
                blockBorder.union(lineBorder);
            }
        }
        if (!textLines.isEmpty()) {
            blocks.put(blocks.size(), new MLText.Block(blockText.toString(), blockBorder, textLines));
        }
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    public static class Factory {
        private String language = "en";

        public Factory(Context context) {
        }

        /**
         * The mode is ignored here; the SDK uses it to pick between its single-image and
         * video-tracking modes.
         */
        public Factory setLocalOCRMode(int mode) {
            return this;
        }

        public Factory setLanguage(String language) {
            this.language = language;
            return this;
        }

        public MLTextAnalyzer create() {
            return new MLTextAnalyzer(language);
        }
    }
}
