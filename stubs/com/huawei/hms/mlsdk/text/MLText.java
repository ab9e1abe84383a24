// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.text.MLText: recognised text as blocks of
// lines of words, each with its bounding box.
package com.huawei.hms.mlsdk.text;

import android.graphics.Rect;

import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextBase;

import java.util.List;

/**
 * Unlike the SDK's MLText, this class has no getBlocks() or getStringValue(); it only groups the
 * three types.
 */
public class MLText {
    public static class Block extends MLTextBase {
        private final List<TextLine> lines;

        public Block(String value, Rect border, List<TextLine> lines) {
            super(value, border);
            this.lines = lines;
        }

        public List<TextLine> getContents() {
            return lines;
        }
    }

    public static class TextLine extends MLTextBase {
        private final List<Word> words;

        public TextLine(String value, Rect border, List<Word> words) {
            super(value, border);
            this.words = words;
        }

        public List<Word> getContents() {
            return words;
        }
    }

    public static class Word extends MLTextBase {
        public Word(String value, Rect border) {
            super(value, border);
        }
    }
}
