/*
 * TextBlock with text and a bounding box, plus a list of candidate TextBlocks that starts null.
 */
package com.selleria.SpeakAndTranslateFree;

import android.graphics.Rect;

import java.util.ArrayList;

public final class ListedTextBlock extends TextBlock {

    public ArrayList<TextBlock> candidates;

    public ListedTextBlock(String text, Rect bbox) {
        super(text, bbox);
    }
}
