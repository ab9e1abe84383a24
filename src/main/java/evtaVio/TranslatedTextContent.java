/*
 * Holds the text found in a photo as blocks of lines with image-space bounding boxes, and spreads
 * each block's translation back over those lines. The constructors that take a recognizer result
 * build TranslatedBlock and TranslatedLine objects, some divide every box by a camera scale, and
 * then all of them run preprocessingTranslatedBlocks. That step merges overlapping lines and
 * blocks, splits blocks where line geometry changes, and rebuilds the block texts and sourceText.
 * A block translation is later handed to TranslatedBlock.setTranslatedText, which splits it across
 * the lines either on REPLACEMENT_CHARACTER or by character-length ratios. The language maps are
 * static, built lazily and shared by all instances; TranslatedTextContentInf snapshots the content
 * and writes a preview image to a PNG file.
 */
package evtaVio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.google.android.gms.internal.measurement.v5_2;
import com.selleria.SpeakAndTranslateFree.ActivityRegistry;
import com.selleria.SpeakAndTranslateFree.HocrParser;
import com.selleria.SpeakAndTranslateFree.ListedTextBlock;
import com.selleria.SpeakAndTranslateFree.TextBlock;

import global_translate_language_package.Language;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import analytics.AnalyticsLogger;
import util.PathUtils;

import recognition.BlockList;
import recognition.TextBlockData;
import recognition.TextLineData;

public class TranslatedTextContent {

    /**
     * Rebuilt by preprocessingTranslatedBlocks: lines joined by spaces, blocks joined by newlines,
     * then cleaned of double spaces and of spaces before periods and commas. The recognizer
     * constructors start it as an empty string.
     */
    private String sourceText;
    private String sourceLang ;
    /**
     * Set only from a snapshot or through setText; the recognizer constructors start it as an
     * empty string.
     */
    private String text;
    private String destLang ;
    /**
     * Separator that setTranslatedText splits a block translation on; when the number of pieces
     * equals the number of lines, each piece goes straight to its line. It is public and not
     * final, so reassigning it changes how every block splits.
     */
    public static String REPLACEMENT_CHARACTER = "˺";
    /**
     * Image size that all boxes are expressed in. It is used to clip line boxes, to normalise
     * horizontal gaps during preprocessing, and as the reference size in rescaleContent.
     */
    private int width;
    private int height;
    private ArrayList<TranslatedBlock> translatedBlocks;
    /**
     * Starts false and is returned by isBlockProcessingTranslation.
     */
    private boolean isBlckProcessingTranslation = false ;
    /**
     * Both maps are static and shared by every instance; they are filled on first use by a
     * constructor or by one of the static lookup methods, each with a null check.
     */
    private static Map<String, String> mSupportedOnlineLangMap = null;
    private static Map<String, String> mSupportedOfflineLangMap = null;

    /**
     * Restores content from a snapshot without running preprocessingTranslatedBlocks, so blocks,
     * lines and boxes are used exactly as saved. The block list is assigned by reference, so the
     * snapshot and this object share the same list.
     */
    public TranslatedTextContent(TranslatedTextContentInf translatedTextContentInf)
    {
        this.setImageWidth(translatedTextContentInf.width);
        this.setImageHeight(translatedTextContentInf.height);
        if( mSupportedOnlineLangMap == null )
            mSupportedOnlineLangMap = TranslatedTextContent.createSupportedOnlineLanguageMap() ;
        if (mSupportedOfflineLangMap == null) {
            mSupportedOfflineLangMap = TranslatedTextContent.createSupportedOfflineLanguageMap();
        }
        this.sourceLang = translatedTextContentInf.sourceLang;
        this.destLang = translatedTextContentInf.destLang;
        this.sourceText = translatedTextContentInf.sourceText;
        this.text = translatedTextContentInf.text;
        this.translatedBlocks = translatedTextContentInf.translatedBlocks ;
    }

    /**
     * Builds a snapshot; its constructor copies the bytes behind previewBitmapUri into a new
     * PNG-named file in the photo bitmaps directory. The block list is passed by reference, not
     * copied.
     */
    public TranslatedTextContentInf getTranslatedTextContentInf(Context context , Uri previewBitmapUri )
    {
        return new TranslatedTextContentInf(context, this.sourceText, this.sourceLang, this.text, this.destLang, this.width, this.height
                ,this.translatedBlocks , previewBitmapUri);
    }

    /**
     * Builds a snapshot whose constructor compresses previewBitmap as PNG into a new file in the
     * photo bitmaps directory. The block list is passed by reference.
     */
    public TranslatedTextContentInf getTranslatedTextContentInf(Context context , Bitmap previewBitmap )
    {
        return new TranslatedTextContentInf(context, this.sourceText, this.sourceLang, this.text, this.destLang, this.width, this.height
                ,this.translatedBlocks , previewBitmap);
    }

    /**
     * A block of recognised lines whose translation is split across those lines. Ordering compares
     * only the top edge of the bounding box, so Collections.sort arranges blocks top to bottom,
     * and blocks with equal tops compare as 0 whatever their horizontal position. For example,
     * tops of 10 and 40 give -1, so the block at 10 comes first.
     */
    public static class TranslatedBlock  extends TranslatedBaseTextElement implements Comparable<TranslatedBlock>
    {

        @Override
        public int compareTo(TranslatedBlock o) {
            RectF TextSelectorOuterRect = this.getBoundingBox();
            RectF compareToTextSelectorOuterRect = o.getBoundingBox();

            return (TextSelectorOuterRect.top < compareToTextSelectorOuterRect.top)? -1 : ((TextSelectorOuterRect.top > compareToTextSelectorOuterRect.top) ? 1 : 0);
        }

        /**
         * Lines in reading order; setTranslatedText assigns translation pieces in this order, and
         * the sourceText rebuild joins line texts in this order.
         */
        private ArrayList<TranslatedLine> translatedLines;
        /**
         * Sum of the word counts of the lines present at construction. It is added to when whole
         * blocks merge, but line merges inside a block do not update it.
         */
        private int totalBlockWordsCnt = 0 ;
        /**
         * The value -1 marks a size that has not been computed yet; the line-based constructors
         * set it, and rescaleContent resets it.
         */
        private float textSize ;

        /**
         * Leaves translatedLines null and textSize at the float default of 0, unlike the other
         * constructors, which create a line list and set -1.
         */
        public TranslatedBlock(String text , Rect rect, Point[] cornerPoints)
        {
            super( text , rect  , cornerPoints );
        }

        /**
         * Copies the line references into a fresh list and sums their word counts. The split step
         * in preprocessing passes its working list here and clears that list straight afterwards,
         * so the copy is what keeps the new block's lines. The line objects themselves are shared,
         * not duplicated.
         */
        public TranslatedBlock(String text , ArrayList<TranslatedLine> upplicateTranslatedLines , Rect rect, Point[] cornerPoints)
        {
            super( text , rect  , cornerPoints );
            this.textSize = -1 ;
            this.translatedLines = new ArrayList<TranslatedLine>();
            for( TranslatedLine upplicateTranslatedLine : upplicateTranslatedLines) {
                this.translatedLines.add(upplicateTranslatedLine);
                this.totalBlockWordsCnt += upplicateTranslatedLine.getWordsCnt();
            }
        }

        /**
         * Creates one TranslatedLine per recognizer line and removes newlines from each line text,
         * so that word counts and the later split see a single line. Line boxes and corner points
         * are taken from the recognizer as they are.
         */
        public TranslatedBlock(ocr.TextBlock visionTextBlock , Rect rect, Point[] cornerPoints)
        {
            super( visionTextBlock.getText() , rect  , cornerPoints );
            this.textSize = -1 ;
            this.translatedLines = new ArrayList<TranslatedLine>();
            for( ocr.TextLine visionTextLine : visionTextBlock.lines) {
                TranslatedLine TranslatedLine = new TranslatedLine(visionTextLine.getText().replace("\n",""), visionTextLine.getBoundingBox(), visionTextLine.getCornerPoints());
                this.translatedLines.add( TranslatedLine );
                this.totalBlockWordsCnt += TranslatedLine.getWordsCnt();
            }
        }

        /**
         * Same as the ocr.TextBlock constructor for the second recognizer type: newlines are
         * removed from each line text, and one TranslatedLine is made per recognizer line.
         */
        public TranslatedBlock(ocr.TextBlock2 visionTextBlock , Rect rect, Point[] cornerPoints)
        {
            super( visionTextBlock.getText() , rect  , cornerPoints );
            this.textSize = -1 ;
            this.translatedLines = new ArrayList<TranslatedLine>();
            for( ocr.TextLine2 visionTextLine : visionTextBlock.lines) {
                TranslatedLine TranslatedLine = new TranslatedLine(visionTextLine.getText().replace("\n",""), visionTextLine.getBoundingBox(), visionTextLine.getCornerPoints());
                this.translatedLines.add( TranslatedLine );
                this.totalBlockWordsCnt += TranslatedLine.getWordsCnt();
            }
        }

        /**
         * Takes the line list reference while holding the source block's monitor, then iterates it
         * after releasing the monitor. Unlike the other recognizer constructors, it does not
         * remove newlines from line text.
         */
        public TranslatedBlock(TextBlockData uEEblock , Rect rect, Point[] cornerPoints)
        {
            super( uEEblock.getText() , rect  , cornerPoints );
            this.translatedLines = new ArrayList<TranslatedLine>();
            this.textSize = -1 ;
            List<? extends TextLineData> blockLines;
            synchronized (uEEblock) {
                blockLines = uEEblock.lines;
            }
            for (TextLineData visionTextLine : blockLines) {
                TranslatedLine TranslatedLine = new TranslatedLine(visionTextLine.getText(), visionTextLine.bounds, visionTextLine.corners);
                this.translatedLines.add(TranslatedLine);
                this.totalBlockWordsCnt += TranslatedLine.getWordsCnt();
            }
        }

        /**
         * Each candidate of the listed block becomes a line, with newlines removed, its rectangle
         * taken from getRect and its corner points taken as they are.
         */
        public TranslatedBlock( ListedTextBlock listedTextBlock , Rect rect , Point[] cornerPoints )
        {
            super( listedTextBlock.text , rect  , cornerPoints );
            this.textSize = -1 ;
            this.translatedLines = new ArrayList<TranslatedLine>();
            for( TextBlock lineTextBlock : listedTextBlock.candidates ) {
                var TranslatedLine = new TranslatedLine(lineTextBlock.text.replace("\n",""), lineTextBlock.getRect() , lineTextBlock.cornerPoints);
                this.translatedLines.add( TranslatedLine );
                this.totalBlockWordsCnt += TranslatedLine.getWordsCnt();
            }
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public float getTextSize() {
            return textSize;
        }

        public ArrayList<TranslatedLine> getTranslatedLines() {
            return translatedLines;
        }

        /**
         * If splitting on REPLACEMENT_CHARACTER gives exactly one piece per line, the pieces are
         * trimmed and assigned in order. Otherwise each line gets a share of the translation in
         * proportion to its source text length, and each cut is moved to a nearby separator when
         * that keeps the share close to the target. String.split drops trailing empty pieces, so a
         * translation that ends with the separator produces one piece fewer than the separators it
         * contains.
         */
        @Override
        public void setTranslatedText( String translatedText  )
        {
            String[] totalBlockTextArr = translatedText.split(REPLACEMENT_CHARACTER);
            String concatBlockNewText = "";
            if( totalBlockTextArr.length != this.translatedLines.size() )
            {
                // Total source length counts the untrimmed text of every line plus one joining
                // space between lines. Lines "Hello world" (11) and "again" (5) give 11 + 1 + 5 =
                // 17.
                int totalBlockChars = 0;
                for (int lineIdx = 0; lineIdx < this.translatedLines.size() ; lineIdx++) {
                    totalBlockChars += this.translatedLines.get(lineIdx).getText().length();
                    if( lineIdx < this.translatedLines.size()-1 )
                        totalBlockChars++;
                }
                // Each line's target share is its trimmed length, plus one for its joining space
                // except on the last line, divided by the total. For the example above: (11 + 1) /
                // 17 ≈ 0.706 and 5 / 17 ≈ 0.294. Padding whitespace around a line makes the shares
                // add up to less than 1.
                double ratios[] = new double[this.translatedLines.size()];
                for (int lineIdx = 0; lineIdx < this.translatedLines.size(); lineIdx++) {
                    int lineTextLen = this.translatedLines.get(lineIdx).getText().trim().length();
                    if( lineIdx < this.translatedLines.size()-1 )
                        lineTextLen++;
                    ratios[lineIdx] = ((double) lineTextLen / totalBlockChars);
                }
                // Every ratio below is measured against the full translation length, including
                // characters carried over between lines.
                int translatedTextLen = translatedText.length();
                // Characters after which a cut is preferred: CJK and Latin punctuation,
                // whitespace, and the full-width colon. Each is held as a one-character String so
                // that it can be compared with String.valueOf of a char.
                ArrayList<String> ARs_separatosrs = new ArrayList<String>();
                ARs_separatosrs.add("。");
                ARs_separatosrs.add("，");
                ARs_separatosrs.add("？");
                ARs_separatosrs.add("！");
                ARs_separatosrs.add(".");
                ARs_separatosrs.add(",");
                ARs_separatosrs.add("!");
                ARs_separatosrs.add("?");
                ARs_separatosrs.add(";");
                ARs_separatosrs.add("\n");
                ARs_separatosrs.add("\t");
                ARs_separatosrs.add(" ");
                ARs_separatosrs.add("：");
                // transTxtIdx is the read position in the translation. newLineText holds
                // characters already taken for the current line, including any carried over from
                // the previous line's cut.
                int transTxtIdx = 0 ;
                String newLineText = "";
                for (int lineIdx = 0; lineIdx < this.translatedLines.size() ; lineIdx++) {
                    TranslatedLine TranslatedLine = this.translatedLines.get(lineIdx);
                    double ratio = ratios[lineIdx];
                    // Starting from the carried-over length means a line that already holds
                    // leftover characters takes fewer new ones to reach its share.
                    double currentRatio = (double)newLineText.length() / translatedTextLen ;
                    String lastCharLineAdded = "" ;
                    // Characters are taken one at a time until the line reaches its share. The
                    // look-ahead stops one character early when stopping is closer to the target
                    // than taking the next character. With a length of 20 and a ratio of 0.706:
                    // after 14 characters the ratio is 0.70, and the next would give 0.75; since
                    // |0.70 - 0.706| < |0.75 - 0.706|, the loop stops at 14.
                    while( currentRatio < ratio && transTxtIdx < translatedText.length() )
                    {
                        var currentChar = translatedText.charAt(transTxtIdx);
                        lastCharLineAdded = String.valueOf(currentChar);
                        newLineText = AnalyticsLogger.concatText(newLineText, lastCharLineAdded);
                        transTxtIdx++;
                        currentRatio = (double)newLineText.length() / translatedTextLen ;
                        if( transTxtIdx < translatedText.length() && currentRatio < ratio ) {
                            var nextChar = translatedText.charAt(transTxtIdx);
                            double nextRatio = (double)(newLineText + String.valueOf(nextChar)).length() / translatedTextLen ;
                            if( nextRatio > ratio )
                            {
                                if( Math.abs(currentRatio - ratio) < Math.abs(nextRatio - ratio) ) {
                                    break;
                                }
                            }
                        }
                    }
                    String lineTranslatedText ;
                    double lineRatio ;
                    // When the cut does not already fall right after a separator, the code
                    // measures the distance to the nearest separator behind the cut, inside the
                    // text taken so far, and ahead of the cut, in the rest of the translation.
                    if( !ARs_separatosrs.contains(lastCharLineAdded) ) {
                        int separatorDistStart1 = 0;
                        boolean separatorFront = false;
                        // The backward scan starts at the second-to-last character, so the last
                        // character taken is not counted. For "Hello wor" it passes 'o' and 'w'
                        // and stops at the space, giving a distance of 2.
                        for (int txtIdx = newLineText.length() - 2; txtIdx >= 0; txtIdx--) {
                            String txtChar = String.valueOf(newLineText.charAt(txtIdx));
                            if (ARs_separatosrs.contains(txtChar)) {
                                separatorFront = true;
                                break;
                            }
                            separatorDistStart1++;
                        }
                        int separatorDistStart2 = 0;
                        boolean separatorBack = false;
                        // The forward scan counts characters from the read position up to the next
                        // separator; separatorBack stays false if none remains.
                        for (int txtIdx = transTxtIdx; txtIdx < translatedText.length(); txtIdx++) {
                            String txtChar = String.valueOf(translatedText.charAt(txtIdx));
                            if (ARs_separatosrs.contains(txtChar)) {
                                separatorBack = true;
                                break;
                            }
                            separatorDistStart2++;
                        }
                        String splitLineText;
                        String lastContiguousChars;
                        // A backward separator wins ties. For "Hello wor" with a distance of 2,
                        // the cut is after index 5, splitLineText becomes "Hello " and
                        // lastContiguousChars becomes "wor".
                        if ( separatorDistStart1 <= separatorDistStart2 && separatorFront )
                        {
                            // Cut the line at the separator before and carry the rest to the next line
                            lastContiguousChars = newLineText.substring(newLineText.length() - separatorDistStart1 - 1);
                            splitLineText = newLineText.substring(0, newLineText.length() - separatorDistStart1 - 1);
                        }
                        else
                        {
                            // A forward separator is used only when it is strictly closer than the
                            // backward one. The characters up to and including that separator are
                            // appended, and the read position moves past them.
                            if (separatorBack && separatorDistStart2 < separatorDistStart1) {
                                // Extend the line up to the next separator
                                splitLineText = v5_2.f(newLineText).append(translatedText.substring(transTxtIdx, transTxtIdx + separatorDistStart2 + 1)).toString();
                                transTxtIdx += (separatorDistStart2 + 1);
                            }
                            else
                                splitLineText = newLineText;
                            lastContiguousChars = "";
                        }
                        // A cut is accepted only if a separator was found and the line's share is
                        // within 30% of its target, relative to the larger of the two. With a
                        // target of 0.5, a share of 0.4 gives 0.1 / 0.5 = 0.2 and is accepted; a
                        // share of 0.3 gives 0.4 and is rejected.
                        lineRatio = (double)splitLineText.length() / translatedTextLen;
                        double ratioDiffPercent = Math.abs(lineRatio - ratio) / Math.max(lineRatio, ratio);
                        lineTranslatedText = splitLineText.trim();
                        if( ratioDiffPercent < 0.30 && ( separatorFront || separatorBack ) )
                        {
                            // On acceptance, the characters after the backward separator become
                            // the start of the next line's text.
                            newLineText = lastContiguousChars;
                        }
                        else
                        {
                            // On rejection, the forward extension is undone by moving the read
                            // position back. The line then gets the untrimmed text taken up to the
                            // ratio point, and nothing is carried over.
                            if (separatorBack && separatorDistStart2 < separatorDistStart1)
                                transTxtIdx -= (separatorDistStart2 + 1);
                            lineTranslatedText = newLineText;
                            newLineText = "";
                            lineRatio = currentRatio;
                        }
                    }
                    else
                    {
                        // The last character taken was a separator, so the line ends exactly here
                        // with nothing carried over.
                        lineTranslatedText = newLineText;
                        newLineText = "";
                        lineRatio = currentRatio;
                    }

                    // The difference between the target and the achieved share is added to the
                    // next line's target, so the error does not build up. A target of 0.30 with
                    // 0.25 achieved adds 0.05 to the next line.
                    var diffRatioFromCalculatedRatio = ratio - lineRatio ;
                    if( lineIdx < this.translatedLines.size()-1 )
                        ratios[lineIdx+1] = ratios[lineIdx+1] + diffRatioFromCalculatedRatio ;

                    TranslatedLine.setTranslatedText(lineTranslatedText);
                }
                // In the ratio path, the block keeps the whole translation unchanged as its own
                // translated text.
                concatBlockNewText = translatedText ;
            }
            else {
                // One piece per line: each trimmed piece goes to the line at the same index, and
                // the pieces are joined with single spaces to form the block text.
                int lineIdx = 0 ;
                for (String s : totalBlockTextArr) {
                    s = s.trim();
                    this.translatedLines.get(lineIdx).setTranslatedText(s) ;
                    concatBlockNewText += s;
                    if (lineIdx < totalBlockTextArr.length - 1) {
                        concatBlockNewText = AnalyticsLogger.concatText(concatBlockNewText, " ");
                    }
                    lineIdx++ ;
                }
                // Each replace is a single left-to-right pass, so "a , b" becomes "a, b", while
                // three spaces shrink only to two.
                concatBlockNewText = concatBlockNewText.replace("  ", " ");
                concatBlockNewText = concatBlockNewText.replace(" .", ".");
                concatBlockNewText = concatBlockNewText.replace(" ,", ",");
            }
            // The block-level result is stored through the base element, separately from the
            // per-line translations already set.
            super.setTranslatedText(concatBlockNewText);
        }
    }

    /**
     * Shared state of blocks and lines: the source text, the translated text, a float bounding box
     * and corner points. The constructor copies the integer Rect into a new RectF; corner points
     * are stored as given, and the split step in preprocessing passes null.
     */
    public static class TranslatedBaseTextElement
    {
        private RectF boundingBox;
        private Point[] cornerPoints;
        private String text;
        private String translatedText;

        public TranslatedBaseTextElement(String text , Rect boundingBox, Point[] cornerPoints)
        {
            this.text = text ;
            this.boundingBox = new RectF(boundingBox) ;
            this.cornerPoints = cornerPoints;
        }

        /**
         * Returns the stored RectF itself, so changes made through it, as in rescaleContent, alter
         * this element's box directly.
         */
        public RectF getBoundingBox() {
            return boundingBox;
        }

        public Point[] getCornerPoints() {
            return cornerPoints;
        }

        public String getText() {
            return text;
        }

        public String getTranslatedText() {
            return translatedText;
        }

        public void setBoundingBox(RectF boundingBox) {
            this.boundingBox = boundingBox;
        }

        public void setCornerPoints(Point[] cornerPoints) {
            this.cornerPoints = cornerPoints;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Blocks override this to split the text across their lines; for lines it simply stores
         * the value.
         */
        public void setTranslatedText(String translatedText) {
            this.translatedText =  translatedText ;
        }

    }

    /**
     * A single recognised line. Its word count is computed once, in the constructor, by splitting
     * on runs of whitespace, and later text merges do not update it. "a b" gives 2, " a b" gives 3
     * because of the leading empty piece, and an empty text gives 1.
     */
    public static class TranslatedLine  extends TranslatedBaseTextElement
    {

        private int wordsCnt;
        private float textSize ;
        /**
         * Set when the block-merge pass moves this line into another block; the next pass looks
         * only at marked lines when joining neighbours.
         */
        private boolean isLineWasReplaced;

        public TranslatedLine(String text , Rect rect, Point[] cornerPoints)
        {
            super( text  , rect , cornerPoints );
            isLineWasReplaced = false ;
            this.wordsCnt = text.split("\\s+").length ;
            this.textSize = -1 ;
        }

        public boolean getLineWasReplaced() {
            return isLineWasReplaced;
        }

        public float getTextSize() {
            return textSize;
        }

        public int getWordsCnt()
        {
            return wordsCnt;
        }

        public void setLineWasReplaced(boolean lineWasReplaced) {
            isLineWasReplaced = lineWasReplaced;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public void setWordsCnt(int wordsCnt) {
            this.wordsCnt = wordsCnt;
        }

    }

    public String getSourceText() {
        return sourceText;
    }

    public String getDestLang() {
        return destLang;
    }

    public int getImageHeight() {
        return height;
    }

    public int getImageWidth() {
        return width;
    }

    public String getSourceLang() {
        return sourceLang;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the live list; callers that change it change this object's blocks directly.
     */
    public ArrayList<TranslatedBlock> getTranslatedBlocks() {
        return translatedBlocks;
    }

    public void setDestLang(String destLang) {
        this.destLang = destLang;
    }

    public void setImageHeight(int height) {
        this.height = height;
    }

    public void setImageWidth(int width) {
        this.width = width;
    }

    public void setSourceLang(String sourceLang) {
        this.sourceLang = sourceLang;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Builds blocks from the second recognizer type. Every block and line box is then divided by
     * scaleCamXY and rounded to whole pixels before preprocessing. The block boxes set here are
     * later replaced by the union of their clipped line boxes, so only the line scaling affects
     * that result.
     */
    public TranslatedTextContent( ocr.VisionResponse visionTextlinesRes, float scaleCamXY , String source_lang , String translate_to_lang, int width , int height )
    {
        this.setImageWidth(width);
        this.setImageHeight(height);
        if( mSupportedOnlineLangMap == null )
            mSupportedOnlineLangMap = TranslatedTextContent.createSupportedOnlineLanguageMap() ;
        if( mSupportedOfflineLangMap == null )
            mSupportedOfflineLangMap = TranslatedTextContent.createSupportedOfflineLanguageMap() ;

        this.sourceLang = source_lang;
        this.destLang = translate_to_lang;
        this.sourceText = "";
        this.text = "";
        this.translatedBlocks = new ArrayList<TranslatedBlock>();
        // The blocks field is cast unchecked to a list of ocr.TextBlock2.
        for( ocr.TextBlock2 visionTextBlock : (ArrayList<ocr.TextBlock2>) visionTextlinesRes.blocks) {
            TranslatedBlock TranslatedBlock = new TranslatedBlock(visionTextBlock, visionTextBlock.getBoundingBox(), visionTextBlock.getCornerPoints());
            this.translatedBlocks.add(TranslatedBlock);
        }

        for ( TranslatedBlock TranslatedBlock : this.translatedBlocks)
        {
            RectF boundingBox = TranslatedBlock.getBoundingBox();
            // Adding 0.5 before the int cast rounds positive values to the nearest integer: a left
            // edge of 101 with a scale of 2 gives 50.5 + 0.5 = 51.
            int cordinate_x2_1 = (int)((( boundingBox.left / scaleCamXY ) + 0.5));
            int cordinate_y2_1 = (int)((( boundingBox.top / scaleCamXY ) + 0.5));
            int cordinate_x2_2 = (int)((( boundingBox.right / scaleCamXY) + 0.5));
            int cordinate_y2_2 = (int)((( boundingBox.bottom / scaleCamXY ) + 0.5));
            RectF boundingBox2 = new RectF( cordinate_x2_1 , cordinate_y2_1 , cordinate_x2_2 , cordinate_y2_2 ) ;
            TranslatedBlock.setBoundingBox(boundingBox2);

            for ( TranslatedLine TranslatedLine : TranslatedBlock.getTranslatedLines() )
            {
                RectF boundingBox1 = TranslatedLine.getBoundingBox();
                int _cordinate_x2_1 = (int)((( boundingBox1.left / scaleCamXY ) + 0.5));
                int _cordinate_y2_1 = (int)((( boundingBox1.top / scaleCamXY ) + 0.5));
                int _cordinate_x2_2 = (int)((( boundingBox1.right / scaleCamXY) + 0.5));
                int _cordinate_y2_2 = (int)((( boundingBox1.bottom / scaleCamXY ) + 0.5));
                RectF boundingBox2_1 = new RectF( _cordinate_x2_1 , _cordinate_y2_1 , _cordinate_x2_2 , _cordinate_y2_2 ) ;
                TranslatedLine.setBoundingBox(boundingBox2_1);
            }
        }

        // Preprocessing receives the same width that was stored above, and it also reads
        // this.width and this.height for clipping.
        preprocessingTranslatedBlocks(width);

    }

    /**
     * Same flow as the VisionResponse constructor, using TextBlockData blocks, with their bounds
     * and corners, from the block list. It iterates through an unmodifiable view of that list.
     */
    public TranslatedTextContent( BlockList sourceTextlinesList, float scaleCamXY , String source_lang , String translate_to_lang, int width , int height )
    {
        this.setImageWidth(width);
        this.setImageHeight(height);
        if( mSupportedOnlineLangMap == null )
            mSupportedOnlineLangMap = TranslatedTextContent.createSupportedOnlineLanguageMap() ;
        if( mSupportedOfflineLangMap == null )
            mSupportedOfflineLangMap = TranslatedTextContent.createSupportedOfflineLanguageMap() ;

        this.sourceLang = source_lang;
        this.destLang = translate_to_lang;
        this.sourceText = "";
        this.text = "";
        this.translatedBlocks = new ArrayList<TranslatedBlock>();
        for( TextBlockData sourceTextBlock : Collections.unmodifiableList(sourceTextlinesList.blocks) ) {
            TranslatedBlock TranslatedBlock = new TranslatedBlock(sourceTextBlock, sourceTextBlock.bounds, sourceTextBlock.corners);
            this.translatedBlocks.add(TranslatedBlock);
        }

        for ( TranslatedBlock TranslatedBlock : this.translatedBlocks)
        {
            RectF boundingBox = TranslatedBlock.getBoundingBox();
            int cordinate_x2_1 = (int)((( boundingBox.left / scaleCamXY ) + 0.5));
            int cordinate_y2_1 = (int)((( boundingBox.top / scaleCamXY ) + 0.5));
            int cordinate_x2_2 = (int)((( boundingBox.right / scaleCamXY) + 0.5));
            int cordinate_y2_2 = (int)((( boundingBox.bottom / scaleCamXY ) + 0.5));
            RectF boundingBox2 = new RectF( cordinate_x2_1 , cordinate_y2_1 , cordinate_x2_2 , cordinate_y2_2 ) ;
            TranslatedBlock.setBoundingBox(boundingBox2);

            for ( TranslatedLine TranslatedLine : TranslatedBlock.getTranslatedLines() )
            {
                RectF boundingBox1 = TranslatedLine.getBoundingBox();
                int _cordinate_x2_1 = (int)((( boundingBox1.left / scaleCamXY ) + 0.5));
                int _cordinate_y2_1 = (int)((( boundingBox1.top / scaleCamXY ) + 0.5));
                int _cordinate_x2_2 = (int)((( boundingBox1.right / scaleCamXY) + 0.5));
                int _cordinate_y2_2 = (int)((( boundingBox1.bottom / scaleCamXY ) + 0.5));
                RectF boundingBox2_1 = new RectF( _cordinate_x2_1 , _cordinate_y2_1 , _cordinate_x2_2 , _cordinate_y2_2 ) ;
                TranslatedLine.setBoundingBox(boundingBox2_1);
            }
        }

        preprocessingTranslatedBlocks(width);

    }

    /**
     * Builds blocks from the first recognizer type without any scaling, so boxes are used in the
     * coordinates the recognizer reported.
     */
    public TranslatedTextContent( ocr.RecognitionResult recognitionResult, String source_lang , String translate_to_lang , int width , int height )
    {
        this.setImageWidth(width);
        this.setImageHeight(height);
        if( mSupportedOnlineLangMap == null )
            mSupportedOnlineLangMap = TranslatedTextContent.createSupportedOnlineLanguageMap() ;
        if( mSupportedOfflineLangMap == null )
            mSupportedOfflineLangMap = TranslatedTextContent.createSupportedOfflineLanguageMap() ;

        this.sourceLang = source_lang;
        this.destLang = translate_to_lang;
        this.sourceText = "";
        this.text = "";
        this.translatedBlocks = new ArrayList<TranslatedBlock>();
        // The blocks field is cast unchecked to a list of ocr.TextBlock.
        for( ocr.TextBlock TextBlock : (ArrayList<ocr.TextBlock>) recognitionResult.blocks) {
            TranslatedBlock TranslatedBlock = new TranslatedBlock(TextBlock, TextBlock.getBoundingBox(), TextBlock.getCornerPoints());
            this.translatedBlocks.add(TranslatedBlock);
        }

        preprocessingTranslatedBlocks(width);

    }

    /**
     * Builds one block per parsed block from the HOCR parser, without scaling, and then runs the
     * same preprocessing.
     */
    public TranslatedTextContent(HocrParser parser, String source_lang , String translate_to_lang , int width , int height )
    {
        this.setImageWidth(width);
        this.setImageHeight(height);
        if( mSupportedOnlineLangMap == null )
            mSupportedOnlineLangMap = TranslatedTextContent.createSupportedOnlineLanguageMap() ;
        if( mSupportedOfflineLangMap == null )
            mSupportedOfflineLangMap = TranslatedTextContent.createSupportedOfflineLanguageMap() ;

        this.sourceLang = source_lang;
        this.destLang = translate_to_lang;
        this.sourceText = "";
        this.text = "";
        this.translatedBlocks = new ArrayList<TranslatedBlock>();
        for( ListedTextBlock listedTextBlock : parser.blocks) {
            TranslatedBlock TranslatedBlock = new TranslatedBlock(listedTextBlock, listedTextBlock.getRect() , listedTextBlock.cornerPoints );
            this.translatedBlocks.add(TranslatedBlock);
        }

        preprocessingTranslatedBlocks(width);

    }

    /**
     * Normalises the recognised layout in stages. Each block box becomes the union of its clipped
     * line boxes; lines overlapping side by side within a block are merged; lines from a lower
     * block overlapping an upper one are moved into it; moved lines are joined to close
     * neighbours; consecutive close, aligned blocks are merged; blocks are sorted by top edge and
     * split where line geometry changes. Finally block texts and sourceText are rebuilt. Each
     * merge stage restarts its scan after every change, because it edits the lists it is walking.
     */
    private void preprocessingTranslatedBlocks( int imageWidth )
    {
        // With no blocks, nothing is changed, and sourceText keeps the empty string set by the
        // constructor.
        if( this.translatedBlocks == null || this.translatedBlocks.size() <= 0 ) return ;

        this.sourceText = "";

        for (TranslatedBlock TranslatedBlock : this.translatedBlocks)
        {
            RectF blockBoundingBOx = TranslatedBlock.getBoundingBox();

            // Starting values meant to be replaced by the first line's clipped edges; each line is
            // clipped to the image area before it widens the block.
            float left = Float.MAX_VALUE;
            float right = Float.MIN_VALUE;
            float top = Float.MAX_VALUE;
            float bottom = Float.MIN_VALUE;
            for ( TranslatedLine TranslatedLine : TranslatedBlock.getTranslatedLines() )
            {
                RectF boundingBox1 = TranslatedLine.getBoundingBox();

                // Clipping example with a width of 1000: a line from -5 to 1050 counts as 0 to
                // 1000 for the block box. The line's own box is not changed.
                float clippedLeft = Math.max(boundingBox1.left, 0);
                float clippedTop = Math.max(boundingBox1.top, 0);
                float clippedRight = Math.min(boundingBox1.right, this.width);
                float clippedBottom = Math.min(boundingBox1.bottom, this.height);

                left = Math.min(left, clippedLeft);
                top = Math.min(top, clippedTop);
                right = Math.max(right, clippedRight);
                bottom = Math.max(bottom, clippedBottom);
            }

            TranslatedBlock.setBoundingBox(new RectF(left, top, right, bottom));
        }

        // The average line height is taken over all lines of all blocks before any merging, and is
        // used later as the vertical gap limit for merging consecutive blocks.
        float totalLinesHeight = 0;
        int totalLineTextCount = 0;
        for (TranslatedBlock TranslatedBlock : this.translatedBlocks) {
            for (TranslatedLine TranslatedLine : TranslatedBlock.getTranslatedLines()) {
                RectF boundingBox1_1 = TranslatedLine.getBoundingBox();
                totalLinesHeight += boundingBox1_1.height();
                totalLineTextCount++;
            }
        }
        float avrLineHeight = totalLinesHeight / (float) totalLineTextCount;
        // A 35-pixel horizontal gap, normalised by image width: a width of 1000 gives
        // minLineDistance = 0.035.
        int maxDistXPX = 35 ;

        /** This section retrieves all overlapping lines within the block and merges them together */
        boolean mergingOverlappingTranslatedLinesInSameBlockCompleted = false ;
        double minLineDistance = maxDistXPX/(double) this.width;
        // The source language is mapped to a short code, and the checks for "ar", "iw", "fa" and
        // "ur" below pick right-to-left text order. The code is null when sourceLang is not a key,
        // and the checks below test for null first.
        String langCode = mSupportedOnlineLangMap != null ? mSupportedOnlineLangMap.get(this.sourceLang) : "" ;

        // Each pass starts as complete, and any merge flags it incomplete and breaks out, because
        // the line list has just changed. The do-while then rescans from the first block.
        do {
            mergingOverlappingTranslatedLinesInSameBlockCompleted = true ;

            for( int imgBlockIdx = 0 ; imgBlockIdx < this.translatedBlocks.size() ; imgBlockIdx++ )
            {
                TranslatedBlock currentBlock = this.translatedBlocks.get(imgBlockIdx);
                ArrayList<TranslatedLine> translatedLines = currentBlock.getTranslatedLines();
                for( int lineIdx = 0 ; lineIdx < translatedLines.size() ; lineIdx++ )
                {
                    TranslatedLine currentLine = translatedLines.get(lineIdx);
                    RectF currentLineBoundingBOx = currentLine.getBoundingBox();
                    for( int nxtLineIdx = lineIdx+1 ; nxtLineIdx < translatedLines.size() ; nxtLineIdx++ )
                    {
                        TranslatedLine nxtLine = translatedLines.get(nxtLineIdx);
                        RectF nxtLineBoundingBOx = nxtLine.getBoundingBox();
                        float intersection = 0;
                        boolean hasBlocksOverlap = false ;
                        // Vertical overlap between two lines in four cases. The ratio below
                        // divides by the shorter height. With current 100..120 and next 102..121,
                        // the third case applies: intersection 120 - 102 = 18, the shorter height
                        // is 19, and 18 / 19 ≈ 0.947 passes the 0.9 threshold.
                        if (nxtLineBoundingBOx.top <= currentLineBoundingBOx.top && nxtLineBoundingBOx.bottom >= currentLineBoundingBOx.bottom) { // textBlock1 completely contains textBlock2
                            intersection = nxtLineBoundingBOx.height();
                            hasBlocksOverlap = true ;
                        } else if (nxtLineBoundingBOx.top <= currentLineBoundingBOx.top && nxtLineBoundingBOx.bottom > currentLineBoundingBOx.top && currentLineBoundingBOx.bottom > nxtLineBoundingBOx.bottom) { // textBlock2 starts inside textBlock1 but ends outside
                            intersection = nxtLineBoundingBOx.bottom - currentLineBoundingBOx.top;
                            hasBlocksOverlap = true ;
                        } else if (currentLineBoundingBOx.top < nxtLineBoundingBOx.top && nxtLineBoundingBOx.top < currentLineBoundingBOx.bottom && nxtLineBoundingBOx.bottom > currentLineBoundingBOx.bottom) { // textBlock1 starts inside textBlock2 but ends outside
                            intersection = currentLineBoundingBOx.bottom - nxtLineBoundingBOx.top;
                            hasBlocksOverlap = true ;
                        } else if (currentLineBoundingBOx.top <= nxtLineBoundingBOx.top && currentLineBoundingBOx.bottom >= nxtLineBoundingBOx.bottom) { // textBlock2 completely contains textBlock1
                            intersection = nxtLineBoundingBOx.height();
                            hasBlocksOverlap = true ;
                        }

                        if (hasBlocksOverlap) {
                            float union = Math.min(currentLineBoundingBOx.height(), nxtLineBoundingBOx.height());
                            float calculatedIoU = intersection / union;

                            // Besides sharing at least 90% vertically, the next line must start to
                            // the right of the current one, so a pair is looked at in only one
                            // left-to-right order.
                            if (calculatedIoU > 0.9f && nxtLineBoundingBOx.left > currentLineBoundingBOx.left)
                            {
                                boolean hasOverlapAndFracGapHorizontally = false ;

                                // Horizontally, the lines merge if the current line's right edge
                                // falls inside the next line's span, or if the gap, as a fraction
                                // of width, is under minLineDistance. A 20 px gap on a 1000 px
                                // image gives 0.02 < 0.035 and merges; any negative gap also
                                // passes.
                                if( ( currentLineBoundingBOx.right > nxtLineBoundingBOx.left && currentLineBoundingBOx.right <= nxtLineBoundingBOx.right )
                                        ||
                                        (nxtLineBoundingBOx.left - currentLineBoundingBOx.right) / (double)this.width < minLineDistance  )
                                    hasOverlapAndFracGapHorizontally = true ;

                                if( hasOverlapAndFracGapHorizontally )
                                {
                                    float newLeft = Math.min(currentLineBoundingBOx.left, nxtLineBoundingBOx.left);
                                    float newRight = Math.max(currentLineBoundingBOx.right, nxtLineBoundingBOx.right);
                                    float newBottom = Math.max(currentLineBoundingBOx.bottom, nxtLineBoundingBOx.bottom);
                                    float newTop = Math.min(currentLineBoundingBOx.top, nxtLineBoundingBOx.top);

                                    // For right-to-left languages the right-hand text is placed
                                    // first: the next line gets "next current" and the merged box.
                                    // nxtLine is then pointed at the current line so that the
                                    // removal below drops the current line instead.
                                    if ( langCode != null && !langCode.equals("") && ( langCode.equals("ar") || langCode.equals("iw") || langCode.equals("fa") || langCode.equals("ur") ) ) // right to left RTL languages
                                    {
                                        nxtLine.setText( nxtLine.getText() + " " + currentLine.getText() );
                                        nxtLineBoundingBOx = new RectF(newLeft, newTop, newRight, newBottom);
                                        nxtLine.setBoundingBox(nxtLineBoundingBOx);
                                        nxtLine = currentLine ;
                                    }
                                    else
                                    {
                                        // For left-to-right text the current line keeps "current
                                        // next" and the merged box, and the next line is removed.
                                        currentLine.setText( currentLine.getText() + " " + nxtLine.getText() );
                                        currentLineBoundingBOx = new RectF(newLeft, newTop, newRight, newBottom);
                                        currentLine.setBoundingBox(currentLineBoundingBOx);
                                    }
                                    // Removes the first list element equal to the chosen line.
                                    // Both the next-line loop and the line loop then break so the
                                    // pass can restart.
                                    translatedLines.remove(nxtLine) ;
                                    mergingOverlappingTranslatedLinesInSameBlockCompleted = false ;
                                    break ;
                                }
                            }
                        }
                    }
                    if( !mergingOverlappingTranslatedLinesInSameBlockCompleted )
                        break ;
                }
            }

        } while ( !mergingOverlappingTranslatedLinesInSameBlockCompleted ) ;

        /** This section retrieves all overlapping blocks and merges them together */

        float vertical_sorted_block_sorted_threshold = 0.80f ;
        // Looks at every pair of blocks, orders each pair by top edge, and decides whether the
        // lower block overlaps the upper one vertically; ties on top make the earlier block in the
        // list the upper one.
        boolean blocksCompleted = false ;
        do {
            blocksCompleted = true ;
            for( int s = 0 ; s < this.translatedBlocks.size() ; s++ )
            {
                TranslatedBlock currentBlock = this.translatedBlocks.get(s);
                RectF currentBlockOuterRect = currentBlock.getBoundingBox();
                for( int t = s + 1 ; t < this.translatedBlocks.size() ; t++ )
                {
                    TranslatedBlock testedAgainstBlock = this.translatedBlocks.get(t);
                    RectF testedAgainstBlockOuterRect = testedAgainstBlock.getBoundingBox();
                    RectF textSelectorOuterRect = currentBlock.getBoundingBox();
                    RectF compareToTextSelectorOuterRect = testedAgainstBlock.getBoundingBox();
                    RectF topBlockRect = null;
                    RectF bottomBlockRect = null;
                    TranslatedBlock topBlock = null ;
                    TranslatedBlock bottomBlock = null ;

                    boolean overlappingBlocks = false;
                    if (textSelectorOuterRect.top > compareToTextSelectorOuterRect.top) {
                        topBlockRect = testedAgainstBlock.getBoundingBox();
                        bottomBlockRect = currentBlock.getBoundingBox();
                        topBlock = testedAgainstBlock ;
                        bottomBlock = currentBlock ;
                    } else {
                        topBlockRect = currentBlock.getBoundingBox();
                        bottomBlockRect = testedAgainstBlock.getBoundingBox();
                        topBlock = currentBlock ;
                        bottomBlock = testedAgainstBlock ;
                    }
                    // The lower block starts inside the upper one and ends below it. Example:
                    // upper 0..100 and lower 90..150 give overlapB = min(60, 100) = 60 and
                    // overlapA = 60 - (0 - 90) = 150, so the ratio 2.5 is above 0.9.
                    if (bottomBlockRect.top < topBlockRect.bottom && bottomBlockRect.bottom > topBlockRect.bottom) {
                        float overlapB = Math.min( bottomBlockRect.height() , topBlockRect.height() ) ;
                        float overlapA = overlapB - (topBlockRect.top - bottomBlockRect.top);
                        float overlapAPercentage = overlapA / overlapB ;
                        if( overlapAPercentage > 0.9f )
                        {
                            overlappingBlocks = true;
                            // When the lower block is taller, the roles are set by list position
                            // instead: testedAgainstBlock becomes the upper block and currentBlock
                            // the lower one.
                            if( bottomBlockRect.height() > topBlockRect.height() )
                            {
                                topBlockRect = testedAgainstBlock.getBoundingBox();
                                bottomBlockRect = currentBlock.getBoundingBox();
                                topBlock = testedAgainstBlock ;
                                bottomBlock = currentBlock ;
                            }

                        }
                    } else if (bottomBlockRect.top < topBlockRect.bottom && bottomBlockRect.bottom <= topBlockRect.bottom) {
                        overlappingBlocks = true;
                    }

                    if( overlappingBlocks )
                    {
                        boolean matchSortedBlocksCompleted = true;

                        float bottomBlockLeftLine = bottomBlockRect.left;
                        float topBlockLeftLine = topBlockRect.left ;
                        float bottomBlockRightLine = bottomBlockRect.right;
                        float topBlockRightLine = topBlockRect.right ;
                        // Horizontal fit with a 0.2 slack (1 - 0.8). The lower block may lie
                        // inside the upper one, may stick out on the left or on the right by less
                        // than 20% of its own width, or may stick out on both sides by less than
                        // 20% of the upper block's width. Example: upper 100..300 and lower
                        // 80..250 give (100 - 80) / 170 ≈ 0.118 < 0.2, so they fit.
                        if( ( bottomBlockLeftLine > topBlockLeftLine && bottomBlockLeftLine <= topBlockRightLine && bottomBlockRightLine <= topBlockRightLine )
                                ||
                                ( bottomBlockLeftLine < topBlockLeftLine && bottomBlockRightLine > topBlockLeftLine && bottomBlockRightLine <= topBlockRightLine &&
                                        ((topBlockLeftLine - bottomBlockLeftLine) / bottomBlockRect.width()) <  (1-vertical_sorted_block_sorted_threshold) )
                                ||
                                ( bottomBlockLeftLine < topBlockLeftLine && bottomBlockRightLine > topBlockRightLine &&
                                        ((bottomBlockRightLine - topBlockRightLine) + (topBlockLeftLine - bottomBlockLeftLine) ) /  topBlockRect.width() <  (1-vertical_sorted_block_sorted_threshold))
                                ||
                                ( bottomBlockLeftLine > topBlockLeftLine && bottomBlockLeftLine < topBlockRightLine && bottomBlockRightLine > topBlockRightLine &&
                                        ((bottomBlockRightLine - topBlockRightLine) / bottomBlockRect.width()) <  (1-vertical_sorted_block_sorted_threshold) )
                        )
                        {
                            ArrayList<TranslatedLine> bttmBlckLinesModified = new ArrayList<TranslatedLine>() ;

                            ArrayList<TranslatedLine> bottomTranslatedLines = bottomBlock.getTranslatedLines();
                            ArrayList<TranslatedLine> topTranslatedLines = topBlock.getTranslatedLines();
                            int textLineGotReplacedCnt = 0 ;
                            // For each line of the lower block, the code searches the upper
                            // block's lines for one that overlaps it vertically but does not
                            // contain either of its edges horizontally. Among candidates whose
                            // overlap is at least the largest seen so far, the one with the
                            // smallest horizontal gap is chosen.
                            for( int bottomBlockTranslatedLineIdx = 0 ; bottomBlockTranslatedLineIdx < bottomTranslatedLines.size() ; bottomBlockTranslatedLineIdx++ )
                            {
                                TranslatedLine bottomTranslatedLine = bottomTranslatedLines.get(bottomBlockTranslatedLineIdx);
                                RectF bottomTranslatedLineRect = bottomTranslatedLine.getBoundingBox();
                                int distanceSortt_minHorDistIdx = -1 ;
                                double distanceSortt_minHorDist = Double.MAX_VALUE;
                                float distanceSortt_maxVertOverlap = 0 ;
                                for( int topTranslatedLineIdx = 0 ; topTranslatedLineIdx < topTranslatedLines.size() ; topTranslatedLineIdx++ )
                                {
                                    TranslatedLine topTranslatedLine = topTranslatedLines.get(topTranslatedLineIdx);
                                    RectF topLineRect = topTranslatedLine.getBoundingBox();
                                    // Only lines whose horizontal edges both lie outside the top line are considered
                                    if( !( ( bottomTranslatedLineRect.left >= topLineRect.left && bottomTranslatedLineRect.left <= topLineRect.right )
                                            ||
                                            ( bottomTranslatedLineRect.right >= topLineRect.left && bottomTranslatedLineRect.right <= topLineRect.right ) )
                                    )
                                    {
                                        float overlap = 0 ;
                                        boolean hasBlocksOverlap = false ;
                                        if (bottomTranslatedLineRect.top <= topLineRect.top && bottomTranslatedLineRect.bottom >= topLineRect.bottom) { // textBlock1 completely contains textBlock2
                                            overlap = bottomTranslatedLineRect.height();
                                            hasBlocksOverlap = true ;
                                        } else if (bottomTranslatedLineRect.top <= topLineRect.top && bottomTranslatedLineRect.bottom > topLineRect.top && topLineRect.bottom > bottomTranslatedLineRect.bottom) { // textBlock2 starts inside textBlock1 but ends outside
                                            overlap = bottomTranslatedLineRect.bottom - topLineRect.top;
                                            hasBlocksOverlap = true ;
                                        } else if (topLineRect.top < bottomTranslatedLineRect.top && bottomTranslatedLineRect.top < topLineRect.bottom && bottomTranslatedLineRect.bottom > topLineRect.bottom) { // textBlock1 starts inside textBlock2 but ends outside
                                            overlap = topLineRect.bottom - bottomTranslatedLineRect.top;
                                            hasBlocksOverlap = true ;
                                        } else if (topLineRect.top <= bottomTranslatedLineRect.top && topLineRect.bottom >= bottomTranslatedLineRect.bottom) { // textBlock2 completely contains textBlock1
                                            overlap = bottomTranslatedLineRect.height();
                                            hasBlocksOverlap = true ;
                                        }

                                        if( hasBlocksOverlap && overlap >= distanceSortt_maxVertOverlap )
                                        {
                                            double currentTestTranslatedLineDist = 0 ;
                                            // The gap is measured between the facing edges: a
                                            // lower line starting at 300, next to an upper line
                                            // spanning 100..250, gives |300 - 250| = 50.
                                            if( bottomTranslatedLineRect.left > topLineRect.left )
                                                currentTestTranslatedLineDist = Math.abs(bottomTranslatedLineRect.left - topLineRect.right) ;
                                            else
                                                currentTestTranslatedLineDist = Math.abs(bottomTranslatedLineRect.right - topLineRect.left) ;

                                            if( currentTestTranslatedLineDist < distanceSortt_minHorDist )
                                            {
                                                distanceSortt_minHorDist = currentTestTranslatedLineDist ;
                                                distanceSortt_minHorDistIdx = topTranslatedLineIdx ;
                                            }
                                            // The largest overlap seen is raised even when the gap
                                            // is not smaller, so later candidates need at least
                                            // this much overlap to be considered.
                                            distanceSortt_maxVertOverlap = overlap ;
                                        }

                                    }
                                }

                                // The moved line goes after the chosen upper line when that line
                                // lies to its left, or when both share a left edge and the moved
                                // line does not end higher. Otherwise it goes before. Insertions
                                // grow the upper list during the loop, so later lower lines also
                                // see the lines already moved.
                                if( distanceSortt_minHorDistIdx >= 0 )
                                {
                                    TranslatedLine topLineMinDistVertical = topTranslatedLines.get(distanceSortt_minHorDistIdx);
                                    RectF topLineMinDistVerticalTextSelectorRect = topLineMinDistVertical.getBoundingBox();
                                    bottomTranslatedLine.setLineWasReplaced(true);
                                    if (topLineMinDistVerticalTextSelectorRect.left <= bottomTranslatedLineRect.left) {
                                        if( topLineMinDistVerticalTextSelectorRect.left == bottomTranslatedLineRect.left )
                                        {
                                            if ( bottomTranslatedLineRect.bottom >= topLineMinDistVerticalTextSelectorRect.bottom)
                                                topTranslatedLines.add( distanceSortt_minHorDistIdx+1 , bottomTranslatedLine);
                                            else
                                                topTranslatedLines.add( distanceSortt_minHorDistIdx , bottomTranslatedLine);
                                        }
                                        else
                                            topTranslatedLines.add( distanceSortt_minHorDistIdx+1 , bottomTranslatedLine);
                                    }
                                    else
                                        topTranslatedLines.add( distanceSortt_minHorDistIdx , bottomTranslatedLine);
                                    textLineGotReplacedCnt++;
                                    bttmBlckLinesModified.add(bottomTranslatedLine);
                                    matchSortedBlocksCompleted = false;
                                }

                            }

                            // If every line of the lower block moved, the whole block is dropped;
                            // otherwise only the moved lines are removed from it. Neither block's
                            // bounding box is recomputed here, and the scan restarts.
                            if( !matchSortedBlocksCompleted )
                            {
                                if( textLineGotReplacedCnt >= bottomBlock.getTranslatedLines().size() )
                                    this.translatedBlocks.remove(bottomBlock);
                                else
                                {
                                    bottomTranslatedLines.removeAll(bttmBlckLinesModified);
                                }
                                blocksCompleted = false ;
                                break ;
                            }
                        }
                    }
                }
                if ( !blocksCompleted )
                    break;
            }

        } while ( !blocksCompleted ) ;

        // Joins each line marked as moved to its immediate left or right neighbour in the list
        // when the two overlap vertically and their horizontal gap is above zero and at most
        // minLineDistance of the width. When both neighbours qualify, the closer one is chosen.
        boolean sortedOldMergedBlocksCompleted;
        do {
            sortedOldMergedBlocksCompleted = true;

            for( TranslatedBlock imgBlock : this.translatedBlocks)
            {
                ArrayList<TranslatedLine> translatedLines = imgBlock.getTranslatedLines();

                for( int lineIdx = 0 ; lineIdx < translatedLines.size() ; lineIdx++ )
                {
                    TranslatedLine currentLine = translatedLines.get(lineIdx);
                    RectF currentLineBoundingBOx = currentLine.getBoundingBox();

                    // Only lines marked by the block-merge pass are looked at, so lines that were
                    // in the upper block from the start are not joined here unless a moved line
                    // absorbs them.
                    if( currentLine.getLineWasReplaced() )
                    {
                        float minLineDistanceDiffFracLft = -1;
                        TranslatedLine lftElement = null;
                        RectF lftLineRect = null;
                        float maxVrticalMatchPercentageLft = 0;
                        boolean hasBlocksOverlap = false ;

                        float minLineDistanceDiffFracRt = -1;
                        TranslatedLine rtElement = null;
                        RectF rtLineRect = null;

                        if( lineIdx > 0 )
                        {
                            TranslatedLine leftTranslatedLine = translatedLines.get(lineIdx-1);
                            lftElement = leftTranslatedLine ;
                            lftLineRect = leftTranslatedLine.getBoundingBox() ;

                            RectF boundingBox1_1 = lftLineRect;
                            float intersection = 0;
                            if (currentLineBoundingBOx.top <= boundingBox1_1.top && currentLineBoundingBOx.bottom >= boundingBox1_1.bottom) { // textBlock1 completely contains textBlock2
                                intersection = currentLineBoundingBOx.height();
                                hasBlocksOverlap = true ;
                            } else if (currentLineBoundingBOx.top <= boundingBox1_1.top && currentLineBoundingBOx.bottom > boundingBox1_1.top && boundingBox1_1.bottom > currentLineBoundingBOx.bottom) { // textBlock2 starts inside textBlock1 but ends outside
                                intersection = currentLineBoundingBOx.bottom - boundingBox1_1.top;
                                hasBlocksOverlap = true ;
                            } else if (boundingBox1_1.top < currentLineBoundingBOx.top && currentLineBoundingBOx.top < boundingBox1_1.bottom && currentLineBoundingBOx.bottom > boundingBox1_1.bottom) { // textBlock1 starts inside textBlock2 but ends outside
                                intersection = boundingBox1_1.bottom - currentLineBoundingBOx.top;
                                hasBlocksOverlap = true ;
                            } else if (boundingBox1_1.top <= currentLineBoundingBOx.top && boundingBox1_1.bottom >= currentLineBoundingBOx.bottom) { // textBlock2 completely contains textBlock1
                                intersection = currentLineBoundingBOx.height();
                                hasBlocksOverlap = true ;
                            }

                            // The left neighbour's vertical intersection is kept as the bar that
                            // the right neighbour has to meet or beat.
                            if (hasBlocksOverlap && intersection >= 0 ) {
                                maxVrticalMatchPercentageLft = intersection  ;
                                float distDiff_minLineDistanceDiff;
                                if( currentLineBoundingBOx.left > boundingBox1_1.left )
                                    distDiff_minLineDistanceDiff = Math.abs(currentLineBoundingBOx.left - boundingBox1_1.right);
                                else
                                    distDiff_minLineDistanceDiff = Math.abs(boundingBox1_1.left - currentLineBoundingBOx.right);
                                minLineDistanceDiffFracLft = distDiff_minLineDistanceDiff  ;
                            }
                            else
                            {
                                maxVrticalMatchPercentageLft = 0 ;
                                minLineDistanceDiffFracLft = -1 ;
                            }
                        }

                        if( lineIdx < translatedLines.size()-1 )
                        {
                            TranslatedLine rightTranslatedLine = translatedLines.get(lineIdx+1);
                            rtElement = rightTranslatedLine ;
                            rtLineRect = rightTranslatedLine.getBoundingBox() ;

                            RectF boundingBox1_1_r = rtLineRect;
                            float intersection_r = 0;
                            // The overlap flag of the left neighbour carries over when the right one does not overlap
                            boolean hasBlocksOverlap_r = hasBlocksOverlap ;
                            if (currentLineBoundingBOx.top <= boundingBox1_1_r.top && currentLineBoundingBOx.bottom >= boundingBox1_1_r.bottom) { // textBlock1 completely contains textBlock2
                                intersection_r = currentLineBoundingBOx.height();
                                hasBlocksOverlap_r = true ;
                            } else if (currentLineBoundingBOx.top <= boundingBox1_1_r.top && currentLineBoundingBOx.bottom > boundingBox1_1_r.top && boundingBox1_1_r.bottom > currentLineBoundingBOx.bottom) { // textBlock2 starts inside textBlock1 but ends outside
                                intersection_r = currentLineBoundingBOx.bottom - boundingBox1_1_r.top;
                                hasBlocksOverlap_r = true ;
                            } else if (boundingBox1_1_r.top < currentLineBoundingBOx.top && currentLineBoundingBOx.top < boundingBox1_1_r.bottom && currentLineBoundingBOx.bottom > boundingBox1_1_r.bottom) { // textBlock1 starts inside textBlock2 but ends outside
                                intersection_r = boundingBox1_1_r.bottom - currentLineBoundingBOx.top;
                                hasBlocksOverlap_r = true ;
                            } else if (boundingBox1_1_r.top <= currentLineBoundingBOx.top && boundingBox1_1_r.bottom >= currentLineBoundingBOx.bottom) { // textBlock2 completely contains textBlock1
                                intersection_r = currentLineBoundingBOx.height();
                                hasBlocksOverlap_r = true ;
                            }

                            // The right neighbour is accepted only if its vertical intersection is
                            // at least the left one's, which favours the left neighbour on ties.
                            if( hasBlocksOverlap_r && intersection_r >= maxVrticalMatchPercentageLft ) {
                                float distDiff_minLineDistanceDiff_r;
                                if( currentLineBoundingBOx.left > boundingBox1_1_r.left )
                                    distDiff_minLineDistanceDiff_r = Math.abs(currentLineBoundingBOx.left - boundingBox1_1_r.right);
                                else
                                    distDiff_minLineDistanceDiff_r = Math.abs(boundingBox1_1_r.left - currentLineBoundingBOx.right);
                                minLineDistanceDiffFracRt = distDiff_minLineDistanceDiff_r;
                            }
                            else
                            {
                                minLineDistanceDiffFracRt = -1 ;
                            }

                        }

                        // Both gaps are turned into fractions of width; a -1 marker stays
                        // negative. With a width of 1000, a left gap of 20 gives 0.02, while a
                        // right gap of 40 gives 0.04, which is above 0.035 and is reset to -1, so
                        // the left neighbour is chosen.
                        float frcMinLineDistanceDiffFracLft = minLineDistanceDiffFracLft/(float)this.width;
                        float frcMinLineDistanceDiffFracRt = minLineDistanceDiffFracRt/(float)this.width;
                        if( frcMinLineDistanceDiffFracLft > minLineDistance ) frcMinLineDistanceDiffFracLft = -1 ;
                        if( frcMinLineDistanceDiffFracRt > minLineDistance ) frcMinLineDistanceDiffFracRt = -1 ;
                        boolean maxHorizontalDistReached = false ;
                        TranslatedLine TranslatedLine = null;

                        // A gap that works out to exactly 0 is treated like a missing neighbour,
                        // because each branch needs a value above zero.
                        if( frcMinLineDistanceDiffFracLft > 0 && frcMinLineDistanceDiffFracRt < 0 )
                        {
                            maxHorizontalDistReached = true ;
                            TranslatedLine = lftElement;
                        }
                        else if( frcMinLineDistanceDiffFracRt > 0 && frcMinLineDistanceDiffFracLft < 0 )
                        {
                            maxHorizontalDistReached = true ;
                            TranslatedLine = rtElement;
                        }
                        else if( frcMinLineDistanceDiffFracLft > 0 && frcMinLineDistanceDiffFracRt > 0 )
                        {
                            maxHorizontalDistReached = true ;
                            if( frcMinLineDistanceDiffFracLft < frcMinLineDistanceDiffFracRt )
                                TranslatedLine = lftElement;
                            else
                                TranslatedLine = rtElement;
                        }

                        if( maxHorizontalDistReached )
                        {
                            RectF boundingBoxCloseIdx = TranslatedLine.getBoundingBox() ;
                            float newLeft = Math.min(currentLineBoundingBOx.left, boundingBoxCloseIdx.left);
                            float newRight = Math.max(boundingBoxCloseIdx.right, currentLineBoundingBOx.right);
                            float newBottom = Math.max(currentLineBoundingBOx.bottom, boundingBoxCloseIdx.bottom);
                            float newTop = Math.min(currentLineBoundingBOx.top, boundingBoxCloseIdx.top);

                            // When the left neighbour wins, left-to-right text appends the current
                            // text to the left line, which survives. Right-to-left text gives the
                            // current line "current left" and removes the left line. In both cases
                            // the surviving line stays marked only if the neighbour was marked.
                            if (TranslatedLine == lftElement) { // Merging to the left box

                                if ( langCode != null && !langCode.equals("") && ( langCode.equals("ar") || langCode.equals("iw") || langCode.equals("fa") || langCode.equals("ur") ) ) // right to left RTL languages
                                {
                                    currentLine.setText( currentLine.getText() + " " + lftElement.getText() );
                                    currentLine.setBoundingBox(new RectF(newLeft, newTop, newRight, newBottom));
                                    if( !lftElement.getLineWasReplaced() ) currentLine.setLineWasReplaced(false);
                                    currentLine = lftElement ;
                                }
                                else
                                {
                                    lftElement.setText( lftElement.getText() + " " + currentLine.getText() );
                                    lftElement.setBoundingBox( new RectF( newLeft, newTop, newRight , newBottom) );
                                }

                            }
                            else // Merging to the right box
                            {
                                // When the right neighbour wins, right-to-left text appends the
                                // current text to the right line, which survives. Left-to-right
                                // text gives the current line "current right" and removes the
                                // right line.
                                if ( langCode != null && !langCode.equals("") && ( langCode.equals("ar") || langCode.equals("iw") || langCode.equals("fa") || langCode.equals("ur") ) ) // right to left RTL languages
                                {
                                    rtElement.setText( rtElement.getText() + " " + currentLine.getText() );
                                    rtElement.setBoundingBox(new RectF(newLeft, newTop, newRight, newBottom));
                                }
                                else
                                {
                                    currentLine.setText( currentLine.getText() + " " + rtElement.getText() );
                                    currentLine.setBoundingBox(new RectF(newLeft, newTop, newRight, newBottom));
                                    if( !rtElement.getLineWasReplaced() ) currentLine.setLineWasReplaced(false);
                                    currentLine = rtElement ;
                                }
                            }
                            // Removes the absorbed line and restarts the pass, since list indices
                            // have shifted.
                            translatedLines.remove(currentLine);
                            sortedOldMergedBlocksCompleted = false ;
                            break ;
                        }
                    }

                }

            }


        } while ( !sortedOldMergedBlocksCompleted ) ;

        /** Merge consecutive blocks that are vertically close and aligned */
        boolean needsMerging = true;
        // Merges neighbouring blocks in list order; sorting comes later, so only blocks already
        // adjacent in the list are compared. The next block must start below the previous one with
        // a gap under the average line height. Its first line must align with the previous block's
        // last line to within 0.6% of the width (6 px at 1000), on the left edge, or on the right
        // edge for right-to-left text. The two lines' width ratio must be above 0.7, as 300 / 400
        // = 0.75 is.
        while (needsMerging) {
            needsMerging = false;
            for (int i = 1; i < this.translatedBlocks.size(); i++) {
                TranslatedBlock prevBlock = this.translatedBlocks.get(i - 1);
                RectF prevRect = prevBlock.getBoundingBox();
                TranslatedBlock currBlock = this.translatedBlocks.get(i);
                RectF currRect = currBlock.getBoundingBox();

                if (currRect.top > prevRect.bottom && (currRect.top - prevRect.bottom) < avrLineHeight)
                {
                    // The previous block's last line and the next block's first line are read by
                    // index.
                    TranslatedLine lastLineInPrev = prevBlock.getTranslatedLines().get(prevBlock.getTranslatedLines().size() - 1);
                    RectF lastLineInPrevRect = lastLineInPrev.getBoundingBox();
                    TranslatedLine firstLineInNext = currBlock.getTranslatedLines().get(0);
                    RectF firstLineInNextRect = firstLineInNext.getBoundingBox();

                    float leftDifference = Math.abs(firstLineInNextRect.left - lastLineInPrevRect.left);
                    float leftDiffPercentage = (leftDifference / imageWidth) * 100f;
                    if ( langCode != null && !langCode.equals("") && ( langCode.equals("ar") || langCode.equals("iw") || langCode.equals("fa") || langCode.equals("ur") ) ) // right to left RTL languages
                        leftDiffPercentage = (Math.abs(firstLineInNextRect.right - lastLineInPrevRect.right) / imageWidth) * 100f;

                    float widthDifference = Math.min(lastLineInPrevRect.width(), firstLineInNextRect.width()) / Math.max(lastLineInPrevRect.width(), firstLineInNextRect.width());

                    if (leftDiffPercentage < 0.6f && widthDifference > 0.70f)
                    {
                        prevBlock.getTranslatedLines().addAll(currBlock.getTranslatedLines());
                        // The word counts are added because the lines are moved over whole.
                        prevBlock.totalBlockWordsCnt += currBlock.totalBlockWordsCnt ;
                        float blockLeft = Math.min(prevRect.left, currRect.left);
                        float blockRight = Math.max(prevRect.right, currRect.right);
                        // For right-to-left text the merged box takes the larger left and the
                        // smaller right, which is the horizontal overlap of the two boxes instead
                        // of their union.
                        if ( langCode != null && !langCode.equals("") && ( langCode.equals("ar") || langCode.equals("iw") || langCode.equals("fa") || langCode.equals("ur") ) ) // right to left RTL languages
                        {
                            blockLeft = Math.max(prevRect.left, currRect.left);
                            blockRight = Math.min(prevRect.right, currRect.right);
                        }
                        // The merged box takes its top from the previous block and its bottom from
                        // the next block.
                        prevBlock.setBoundingBox(new RectF(blockLeft, prevRect.top, blockRight, currRect.bottom));
                        this.translatedBlocks.remove(currBlock);
                        needsMerging = true;
                        break;
                    }
                }
            }
        }

        /** Split text blocks by width and height difference */
        Collections.sort(this.translatedBlocks);
        int block2SplitIdx = 0 ;
        if( this.translatedBlocks.size() > 0 )
        {
            do
            {
                TranslatedBlock currentBlock = this.translatedBlocks.get(block2SplitIdx);
                ArrayList<TranslatedBlock> blocksRtCntr = new ArrayList<TranslatedBlock>() ;
                // vccnk gathers the consecutive lines of the piece being built, and blocksRtCntr
                // collects the finished pieces. Blocks with fewer than two lines are left alone.
                ArrayList<TranslatedLine> vccnk_s = currentBlock.translatedLines;
                ArrayList<TranslatedLine> vccnk = new ArrayList<TranslatedLine>();
                if( vccnk_s != null && vccnk_s.size() > 1 ) {
                    vccnk.add(vccnk_s.get(0));
                    int _nxt = 1;
                    for (_nxt = 1; _nxt < vccnk_s.size(); _nxt++) {
                        TranslatedLine nxtTranslatedLine = vccnk_s.get(_nxt);
                        RectF vccnk_s2sp = nxtTranslatedLine.getBoundingBox();
                        // Average character width is box width divided by text length: a 200 px
                        // line of 20 characters gives 10 px per character.
                        float vccnk_s2spW = vccnk_s2sp.width() / (float) nxtTranslatedLine.getText().length();
                        TranslatedLine lstTranslatedLine = vccnk_s.get(_nxt - 1);
                        RectF lstvccnk_s2sp = lstTranslatedLine.getBoundingBox();
                        float lstvccnk_s2spW = lstvccnk_s2sp.width() / (float) lstTranslatedLine.getText().length();
                        float leftDiff = Math.abs(vccnk_s2sp.left - lstvccnk_s2sp.left);
                        // The right-to-left test here uses contains rather than equals, and
                        // compares right edges instead of left edges.
                        if ( langCode != null && !langCode.equals("") && ( langCode.contains("ar") || langCode.contains("iw") || langCode.contains("fa") || langCode.contains("ur") ) ) // right to left RTL languages
                            leftDiff = Math.abs(vccnk_s2sp.right - lstvccnk_s2sp.right);
                        boolean brkBlck = false;
                        // Splits when the edges differ by at least three average character widths.
                        // Widths of 10 and 12 average 11, so a 40 px difference gives 3.6 and
                        // splits.
                        if ( ( leftDiff / ( (vccnk_s2spW + lstvccnk_s2spW) * 0.5f ) ) >= 3.0f ) // Split by left diff
                            brkBlck = true;
                        else
                        {
                            float curVrtHght = vccnk_s2sp.height() ;
                            float avgVrtHght = (curVrtHght + lstvccnk_s2sp.height())  * 0.5f   ;
                            double gapVrtHght = 0 ;
                            // The vertical gap between the two lines, whichever is above; equal
                            // tops leave it at 0.
                            if( vccnk_s2sp.top > lstvccnk_s2sp.top )  // line below
                                gapVrtHght = Math.abs(lstvccnk_s2sp.bottom - vccnk_s2sp.top) ;
                            else if( vccnk_s2sp.top < lstvccnk_s2sp.top )   // line above
                                gapVrtHght = Math.abs(vccnk_s2sp.bottom - lstvccnk_s2sp.top) ;

                            // Splits when the gap is more than 1.1 times the average height:
                            // heights of 20 and 22 give 21, so any gap over 23.1 splits.
                            if( gapVrtHght > ( avgVrtHght * 1.1 ) ) // Split by vertical heightDiff
                                brkBlck = true;
                            else
                            {
                                // Splits when the heights differ by more than 40% of the smaller
                                // one and the gap is over 0.3 times the average. Heights of 20 and
                                // 30 give 10 / 20 = 0.5, so a gap over 7.5 splits.
                                float docH = Math.abs(vccnk_s2sp.height()-lstvccnk_s2sp.height()) ;
                                float docHFrac = docH / Math.min(vccnk_s2sp.height(),lstvccnk_s2sp.height()) ;
                                if( docHFrac > 0.40f && gapVrtHght > (avgVrtHght * 0.3) )  // Split by vertical heightDiff
                                    brkBlck = true ;

                                if( !brkBlck )
                                {
                                    boolean hasOverlap = false ;

                                    if (lstvccnk_s2sp.top <= vccnk_s2sp.top && lstvccnk_s2sp.bottom >= vccnk_s2sp.bottom) { // textBlock1 completely contains textBlock2
                                        hasOverlap = true;
                                    } else if (lstvccnk_s2sp.top <= vccnk_s2sp.top && lstvccnk_s2sp.bottom > vccnk_s2sp.top && vccnk_s2sp.bottom > lstvccnk_s2sp.bottom) { // textBlock2 starts inside textBlock1 but ends outside
                                        hasOverlap = true;
                                    } else if (vccnk_s2sp.top < lstvccnk_s2sp.top && lstvccnk_s2sp.top < vccnk_s2sp.bottom && lstvccnk_s2sp.bottom > vccnk_s2sp.bottom) { // textBlock1 starts inside textBlock2 but ends outside
                                        hasOverlap = true;
                                    } else if (vccnk_s2sp.top <= lstvccnk_s2sp.top && vccnk_s2sp.bottom >= lstvccnk_s2sp.bottom) { // textBlock2 completely contains textBlock1
                                        hasOverlap = true;
                                    }

                                    // Lines that do not overlap vertically also split when the
                                    // previous line is at most 70% as wide as the current one: 140
                                    // / 200 = 0.7 splits.
                                    if( !hasOverlap )
                                    {
                                        if( (lstvccnk_s2sp.width() / vccnk_s2sp.width()) <= 0.70f ) // Split by width ratio when the lines do not overlap vertically
                                            brkBlck = true ;
                                    }
                                }

                            }
                        }
                        // Closes the piece built so far: texts are joined, the box is the union of
                        // the line boxes truncated to integers, and the copying constructor keeps
                        // the lines. The working list is then cleared for the next piece, and the
                        // new block has no corner points.
                        if( brkBlck )
                        {
                            Iterator<TranslatedLine> it = vccnk.iterator();
                            float bnds_l = Float.MAX_VALUE;
                            float bnds_t = Float.MAX_VALUE;
                            float bnds_r = Float.MIN_VALUE;
                            float bnds_b = Float.MIN_VALUE;
                            String bl_text = "";
                            while (it.hasNext()) {
                                TranslatedLine imgLine = it.next();
                                bl_text = AnalyticsLogger.concatText(v5_2.f(bl_text).append(imgLine.getText()).toString(), " " );
                                RectF imgLineRect = imgLine.getBoundingBox();
                                bnds_l = Math.min(bnds_l, imgLineRect.left);
                                bnds_t = Math.min(bnds_t, imgLineRect.top);
                                bnds_r = Math.max(bnds_r, imgLineRect.right);
                                bnds_b = Math.max(bnds_b, imgLineRect.bottom);
                            }
                            bl_text = bl_text.trim();
                            blocksRtCntr.add(new TranslatedBlock(bl_text, vccnk, new Rect((int) bnds_l, (int) bnds_t, (int) bnds_r, (int) bnds_b), null));
                            vccnk.clear();
                        }
                        vccnk.add(nxtTranslatedLine);
                    }
                }

                // The last piece is turned into a block only when at least one split happened;
                // otherwise the block stays as it was.
                if( vccnk.size() > 0 && blocksRtCntr.size() > 0 )
                {
                    Iterator<TranslatedLine> it = vccnk.iterator();
                    float bnds_l = Float.MAX_VALUE;
                    float bnds_t = Float.MAX_VALUE;
                    float bnds_r = Float.MIN_VALUE;
                    float bnds_b = Float.MIN_VALUE;
                    String bl_text = "";
                    while (it.hasNext()) {
                        TranslatedLine imgLine = it.next();
                        bl_text = AnalyticsLogger.concatText(v5_2.f(bl_text).append(imgLine.getText()).toString(), " " );
                        RectF imgLineRect = imgLine.getBoundingBox();
                        bnds_l = Math.min(bnds_l, imgLineRect.left);
                        bnds_t = Math.min(bnds_t, imgLineRect.top);
                        bnds_r = Math.max(bnds_r, imgLineRect.right);
                        bnds_b = Math.max(bnds_b, imgLineRect.bottom);
                    }
                    bl_text = bl_text.trim();
                    blocksRtCntr.add(new TranslatedBlock(bl_text, vccnk, new Rect((int) bnds_l, (int) bnds_t, (int) bnds_r, (int) bnds_b), null));
                }
                vccnk.clear();
                // The original block is replaced in place by its pieces, and the index moves past
                // all of them, so the new pieces are not split again.
                if( blocksRtCntr.size() > 0 )
                {
                    this.translatedBlocks.remove(block2SplitIdx) ;
                    for (TranslatedBlock _tblock : blocksRtCntr) {
                        this.translatedBlocks.add(block2SplitIdx, _tblock) ;
                        block2SplitIdx++ ;
                    }
                }
                else
                    block2SplitIdx++ ;

            } while( block2SplitIdx < this.translatedBlocks.size() );

        }

        // Rebuilds each block's text from its trimmed line texts, and builds sourceText with
        // spaces between lines and a newline between blocks, but not after the last block.
        for (int imgBlockIdx = 0; imgBlockIdx < this.translatedBlocks.size(); imgBlockIdx++) {
            TranslatedBlock imgBlock = this.translatedBlocks.get(imgBlockIdx);
            String textToBeParsed = "";
            for (int imgLineIdx = 0; imgLineIdx < imgBlock.getTranslatedLines().size(); imgLineIdx++) {
                TranslatedLine imgLine = imgBlock.getTranslatedLines().get(imgLineIdx);
                String _text = imgLine.getText().trim() ;
                textToBeParsed = AnalyticsLogger.concatText( textToBeParsed, _text) ;
                this.sourceText = PathUtils.concat(new StringBuilder(), this.sourceText, _text);
                if( imgLineIdx < imgBlock.getTranslatedLines().size()-1 )
                {
                    this.sourceText = PathUtils.concat(new StringBuilder(), this.sourceText, " ");
                    textToBeParsed = AnalyticsLogger.concatText( textToBeParsed, " " );
                }
            }

            imgBlock.setText(textToBeParsed);
            this.sourceText = (imgBlockIdx<this.translatedBlocks.size()-1) ? PathUtils.concat(new StringBuilder(), this.sourceText, "\n") : this.sourceText ;
        }

        // Each replace runs once from left to right: "a   b" becomes "a  b", " ." becomes "." and
        // " ," becomes ",". The result is then trimmed.
        this.sourceText = this.sourceText.replace("  "," ") ;
        this.sourceText = this.sourceText.replace(" .",".") ;
        this.sourceText = this.sourceText.replace(" ,",",") ;
        this.sourceText = this.sourceText.trim() ;
    }

    /**
     * Scales every block and line box in place when the target size differs, horizontally by
     * newWidth/width and vertically by newHeight/height. Going from 1000×800 to 500×400 halves
     * every edge. Text sizes are reset to -1 so that they are computed again for the new size.
     * Because the RectF objects themselves are changed, anyone holding one sees the new values.
     */
    public void rescaleContent(int newWidth , int newHeight  )
    {
        if( this.width != newWidth || this.height != newHeight )
        {
            float horizontalScale = newWidth / (float) this.width ;
            float verticalScale = newHeight / (float) this.height ;
            for( var translatedBlock : this.translatedBlocks )
            {
                RectF boundingBox = translatedBlock.getBoundingBox();
                boundingBox.left *= horizontalScale ;
                boundingBox.right *= horizontalScale ;
                boundingBox.bottom *= verticalScale ;
                boundingBox.top *= verticalScale ;
                translatedBlock.setBoundingBox(boundingBox);
                translatedBlock.setTextSize(-1);
                for( var translatedLine : translatedBlock.getTranslatedLines() )
                {
                    boundingBox = translatedLine.getBoundingBox() ;
                    boundingBox.left *= horizontalScale ;
                    boundingBox.right *= horizontalScale ;
                    boundingBox.bottom *= verticalScale ;
                    boundingBox.top *= verticalScale ;
                    translatedLine.setBoundingBox(boundingBox);
                    translatedLine.setTextSize(-1);
                }
            }
            this.width = newWidth ;
            this.height = newHeight ;

        }
    }

    public boolean isBlockProcessingTranslation() {
        return isBlckProcessingTranslation;
    }

    /**
     * Copies the letter case of each line's first source character onto the first character of its
     * translation. Source "hello" with translation "Bonjour" gives "bonjour". When the source
     * starts with a character that has no case, such as a digit, the translation is left as it is.
     * Lines with empty or missing text are skipped.
     */
    public void postprocessingTranslatedBlocks()
    {
        for (var translatedBlock : this.translatedBlocks) {
            for (var translatedLine : translatedBlock.getTranslatedLines()) {
                String lineText = translatedLine.getText();
                String lineTranslatedText = translatedLine.getTranslatedText();
                if( lineText != null && !lineText.equals("") && lineText.length() > 0 &&
                        lineTranslatedText != null && !lineTranslatedText.equals("") && lineTranslatedText.length() > 0 )
                {
                    char txtFirstCharOriginal = lineText.charAt(0);
                    String txtFirstChar = String.valueOf(lineTranslatedText.charAt(0));
                    if (Character.isLowerCase(txtFirstCharOriginal)) {
                        txtFirstChar = txtFirstChar.toLowerCase(Locale.ROOT);
                    } else if (Character.isUpperCase(txtFirstCharOriginal)) {
                        // Case changes use Locale.ROOT so that the result does not depend on the
                        // device locale; upper-casing a single character can produce more than one
                        // character.
                        txtFirstChar = txtFirstChar.toUpperCase(Locale.ROOT);
                    }
                    lineTranslatedText = txtFirstChar + lineTranslatedText.substring(1, lineTranslatedText.length());
                    translatedLine.setTranslatedText(lineTranslatedText);
                }
            }
        }
    }

    /**
     * Maps identifiers to the short codes used elsewhere: the Language enum strings, region tags
     * and bare codes. Hebrew maps to "iw" and Indonesian to "in". Each call builds a new HashMap;
     * if an enum string equals a tag listed later, the later put wins.
     */
    public static Map<String, String> createSupportedOnlineLanguageMap() {
        Map<String, String> localeMap = null;
        localeMap = new HashMap<>();
        localeMap.put(Language.ARABIC.toString(), "ar");
        localeMap.put(Language.AFRIKAANS_GOOGLE.toString(), "af");
        localeMap.put(Language.INDONESIAN.toString(), "in");
        localeMap.put(Language.BASQUE_GOOGLE.toString(), "eu");
        localeMap.put(Language.CATALAN.toString(), "ca");
        localeMap.put(Language.CHINESE_SIMPLIFIED_GOOGLE.toString(), "zh");
        localeMap.put(Language.CHINESE_TRADITIONAL_GOOGLE.toString(), "zh");
        localeMap.put(Language.CHINESE_SIMPLIFIED.toString(), "zh");
        localeMap.put(Language.CHINESE_TRADITIONAL.toString(), "zh");
        localeMap.put(Language.CZECH.toString(), "cs");
        localeMap.put(Language.DANISH.toString(), "da");
        localeMap.put(Language.DUTCH.toString(), "nl");
        localeMap.put(Language.ENGLISH.toString(), "en");
        localeMap.put(Language.FINNISH.toString(), "fi");
        localeMap.put(Language.FRENCH.toString(), "fr");
        localeMap.put(Language.GALICIAN_GOOGLE.toString(), "gl");
        localeMap.put(Language.GERMAN.toString(), "de");
        localeMap.put(Language.GREEK.toString(), "el");
        localeMap.put(Language.HEBREW.toString(), "iw");
        localeMap.put(Language.HINDI.toString(), "hi");
        localeMap.put(Language.HUNGARIAN.toString(), "hu");
        localeMap.put(Language.ITALIAN.toString(), "it");
        localeMap.put(Language.JAPANESE.toString(), "ja");
        localeMap.put(Language.KOREAN.toString(), "ko");
        localeMap.put(Language.NORWEGIAN.toString(), "no");
        localeMap.put(Language.POLISH.toString(), "pl");
        localeMap.put(Language.PORTUGUESE.toString(), "pt");
        localeMap.put(Language.ROMANIAN.toString(), "ro");
        localeMap.put(Language.RUSSIAN.toString(), "ru");
        localeMap.put(Language.SLOVAK.toString(), "sk");
        localeMap.put(Language.SPANISH.toString(), "es");
        localeMap.put(Language.SWEDISH.toString(), "sv");
        localeMap.put(Language.THAI.toString(), "th");
        localeMap.put(Language.TURKISH.toString(), "tr");


        localeMap.put("af-ZA", "af");
        localeMap.put("ar-EG", "ar");
        localeMap.put("ar-IL", "ar");
        localeMap.put("ar-JO", "ar");
        localeMap.put("ar-KW", "ar");
        localeMap.put("ar-LB", "ar");
        localeMap.put("ar-QA", "ar");
        localeMap.put("ar-SA", "ar");
        localeMap.put("ar-AE", "ar");
        localeMap.put("bg-BG", "bg");
        localeMap.put("ca-ES", "ca");
        localeMap.put("cmn-Hans-CN", "zh");
        localeMap.put("cmn-Hans-HK", "zh");
        localeMap.put("cmn-Hant-TW", "zh");
        localeMap.put("yue-Hant-HK", "zh");
        localeMap.put("zh-CN", "zh");
        localeMap.put("zh-TW", "zh");
        localeMap.put("yue-HK", "zh");
        localeMap.put("cs-CZ", "cs");
        localeMap.put("nl-NL", "nl");
        localeMap.put("en-AU", "en");
        localeMap.put("en-CA", "en");
        localeMap.put("en-IN", "en");
        localeMap.put("en-NZ", "en");
        localeMap.put("en-ZA", "en");
        localeMap.put("en-GB", "en");
        localeMap.put("en-US", "en");
        localeMap.put("en-001", "en");
        localeMap.put("fi-FI", "fi");
        localeMap.put("fr-FR", "fr");
        localeMap.put("gl-ES", "gl");
        localeMap.put("de-DE", "de");
        localeMap.put("iw-IL", "iw");
        localeMap.put("he-IL", "iw");
        localeMap.put("hu-HU", "hu");
        localeMap.put("is-IS", "is");
        localeMap.put("id-ID", "in");
        localeMap.put("it-IT", "it");
        localeMap.put("ja-JP", "ja");
        localeMap.put("ko-KR", "ko");
        localeMap.put("ms-MY", "ms");
        localeMap.put("nb-NO", "no");
        localeMap.put("pl-PL", "pl");
        localeMap.put("pt-BR", "pt");
        localeMap.put("pt-PT", "pt");
        localeMap.put("ro-RO", "ro");
        localeMap.put("ru-RU", "ru");
        localeMap.put("sr-Cyrl-Rs", "sr");
        localeMap.put("sk-SK", "sk");
        localeMap.put("es-AR", "es");
        localeMap.put("es-BO", "es");
        localeMap.put("es-CL", "es");
        localeMap.put("es-CO", "es");
        localeMap.put("es-CR", "es");
        localeMap.put("es-DO", "es");
        localeMap.put("es-EC", "es");
        localeMap.put("es-SV", "es");
        localeMap.put("es-GT", "es");
        localeMap.put("es-HN", "es");
        localeMap.put("es-MX", "es");
        localeMap.put("es-NI", "es");
        localeMap.put("es-PA", "es");
        localeMap.put("es-PY", "es");
        localeMap.put("es-PE", "es");
        localeMap.put("es-PR", "es");
        localeMap.put("es-ES", "es");
        localeMap.put("es-US", "es");
        localeMap.put("es-UY", "es");
        localeMap.put("es-VE", "es");
        localeMap.put("sv-SE", "sv");
        localeMap.put("tr-TR", "tr");
        localeMap.put("la", "la");
        localeMap.put("eu", "eu");
        localeMap.put("el", "el");
        localeMap.put("da", "da");
        localeMap.put("et", "et");
        localeMap.put("fa", "fa");
        localeMap.put("ht", "ht");
        localeMap.put("hi", "hi");
        localeMap.put("lv", "lv");
        localeMap.put("lt", "lt");
        localeMap.put("mww", "hmn");
        localeMap.put("sl", "sl");
        localeMap.put("th", "th");
        localeMap.put("uk", "uk");
        localeMap.put("ur", "ur");
        localeMap.put("vi", "vi");
        localeMap.put("sq", "sq");
        localeMap.put("az", "az");
        localeMap.put("bn", "bn");
        localeMap.put("be", "be");
        localeMap.put("hr", "hr");
        localeMap.put("eo", "eo");
        localeMap.put("tl", "tl");
        localeMap.put("ka", "ka");
        localeMap.put("gu", "gu-IN");
        localeMap.put("ga", "ga");
        localeMap.put("kn", "kn");
        localeMap.put("mk", "mk");
        localeMap.put("mt", "mt");
        localeMap.put("sw", "sw");
        localeMap.put("ta", "ta");
        localeMap.put("te", "te");
        localeMap.put("cy", "cy");
        localeMap.put("yi", "yi");
        localeMap.put("hy", "hy");

        return localeMap;
    }

    /**
     * Answers by key presence alone; the language must match a map key exactly, including its
     * case.
     */
    public static boolean isLangHasOnlineRecognizer( String languageTag )
    {
        if( mSupportedOnlineLangMap == null )
            mSupportedOnlineLangMap = createSupportedOnlineLanguageMap() ;
        return mSupportedOnlineLangMap.containsKey(languageTag);
    }

    /**
     * Builds the smaller offline set in the same way: Language enum strings, region tags and bare
     * codes mapped to short codes. The Chinese, Korean, Japanese and Hindi entries are added after
     * the other languages. Each call returns a new map.
     */
    public static Map<String, String> createSupportedOfflineLanguageMap() {
        Map<String, String> resultMap = new HashMap<>();

        resultMap.put(Language.AFRIKAANS_GOOGLE.toString(), "af");
        resultMap.put(Language.INDONESIAN.toString(), "in");
        resultMap.put(Language.BASQUE_GOOGLE.toString(), "eu");
        resultMap.put(Language.CATALAN.toString(), "ca");
        resultMap.put(Language.CZECH.toString(), "cs");
        resultMap.put(Language.DANISH.toString(), "da");
        resultMap.put(Language.DUTCH.toString(), "nl");
        resultMap.put(Language.ENGLISH.toString(), "en");
        resultMap.put(Language.FINNISH.toString(), "fi");
        resultMap.put(Language.FRENCH.toString(), "fr");
        resultMap.put(Language.GALICIAN_GOOGLE.toString(), "gl");
        resultMap.put(Language.GERMAN.toString(), "de");
        resultMap.put(Language.HUNGARIAN.toString(), "hu");
        resultMap.put(Language.ITALIAN.toString(), "it");
        resultMap.put(Language.NORWEGIAN.toString(), "no");
        resultMap.put(Language.POLISH.toString(), "pl");
        resultMap.put(Language.PORTUGUESE.toString(), "pt");
        resultMap.put(Language.ROMANIAN.toString(), "ro");
        resultMap.put(Language.SLOVAK.toString(), "sk");
        resultMap.put(Language.SPANISH.toString(), "es");
        resultMap.put(Language.SWEDISH.toString(), "sv");
        resultMap.put(Language.TURKISH.toString(), "tr");

        resultMap.put("af-ZA", "af");
        resultMap.put("ca-ES", "ca");
        resultMap.put("cs-CZ", "cs");
        resultMap.put("nl-NL", "nl");
        resultMap.put("en-AU", "en");
        resultMap.put("en-CA", "en");
        resultMap.put("en-IN", "en");
        resultMap.put("en-NZ", "en");
        resultMap.put("en-ZA", "en");
        resultMap.put("en-GB", "en");
        resultMap.put("en-US", "en");
        resultMap.put("en-001", "en");
        resultMap.put("fi-FI", "fi");
        resultMap.put("fr-FR", "fr");
        resultMap.put("gl-ES", "gl");
        resultMap.put("de-DE", "de");
        resultMap.put("hu-HU", "hu");
        resultMap.put("is-IS", "is");
        resultMap.put("id-ID", "in");
        resultMap.put("it-IT", "it");
        resultMap.put("ms-MY", "ms");
        resultMap.put("nb-NO", "no");
        resultMap.put("pl-PL", "pl");
        resultMap.put("pt-BR", "pt");
        resultMap.put("pt-PT", "pt");
        resultMap.put("ro-RO", "ro");
        resultMap.put("sk-SK", "sk");
        resultMap.put("es-AR", "es");
        resultMap.put("es-BO", "es");
        resultMap.put("es-CL", "es");
        resultMap.put("es-CO", "es");
        resultMap.put("es-CR", "es");
        resultMap.put("es-DO", "es");
        resultMap.put("es-EC", "es");
        resultMap.put("es-SV", "es");
        resultMap.put("es-GT", "es");
        resultMap.put("es-HN", "es");
        resultMap.put("es-MX", "es");
        resultMap.put("es-NI", "es");
        resultMap.put("es-PA", "es");
        resultMap.put("es-PY", "es");
        resultMap.put("es-PE", "es");
        resultMap.put("es-PR", "es");
        resultMap.put("es-ES", "es");
        resultMap.put("es-US", "es");
        resultMap.put("es-UY", "es");
        resultMap.put("es-VE", "es");
        resultMap.put("sv-SE", "sv");
        resultMap.put("tr-TR", "tr");
        resultMap.put("la", "la");
        resultMap.put("da", "da");
        resultMap.put("et", "et");
        resultMap.put("ht", "ht");
        resultMap.put("lv", "lv");
        resultMap.put("lt", "lt");
        resultMap.put("sl", "sl");
        resultMap.put("sq", "sq");
        resultMap.put("az", "az");
        resultMap.put("hr", "hr");
        resultMap.put("eo", "eo");
        resultMap.put("tl", "tl");
        resultMap.put("ga", "ga");
        resultMap.put("mt", "mt");
        resultMap.put("sw", "sw");
        resultMap.put("cy", "cy");

        resultMap.put("cmn-Hans-CN", "zh");
        resultMap.put("cmn-Hans-HK", "zh");
        resultMap.put("cmn-Hant-TW", "zh");
        resultMap.put("yue-Hant-HK", "zh");
        resultMap.put(Language.CHINESE_SIMPLIFIED_GOOGLE.toString(), "zh");
        resultMap.put(Language.CHINESE_TRADITIONAL_GOOGLE.toString(), "zh");
        resultMap.put(Language.CHINESE_SIMPLIFIED.toString(), "zh");
        resultMap.put(Language.CHINESE_TRADITIONAL.toString(), "zh");

        resultMap.put("ko-KR", "ko");
        resultMap.put(Language.KOREAN.toString(), "ko");

        resultMap.put("ja-JP", "ja");
        resultMap.put(Language.JAPANESE.toString(), "ja");

        resultMap.put(Language.HINDI.toString(), "hi");


        return resultMap;
    }

    /**
     * Answers by exact key presence, building the shared offline map first if needed.
     */
    public static boolean isLangHasOfflineRecognizer( String languageTag )
    {
        if( mSupportedOfflineLangMap == null )
            mSupportedOfflineLangMap = createSupportedOfflineLanguageMap() ;
        return mSupportedOfflineLangMap.containsKey(languageTag);
    }

    /**
     * Returns the shared static map itself, so any change made by a caller affects every later
     * lookup.
     */
    public static Map<String, String> getSupportedOfflineLanguageMap() {
        if (mSupportedOfflineLangMap == null)
            mSupportedOfflineLangMap = TranslatedTextContent.createSupportedOfflineLanguageMap();
        return mSupportedOfflineLangMap;
    }

    /**
     * Returns null for a language that is not in the map; the empty string is returned only when
     * the map has no entries.
     */
    public static String getOfflineEngineLangCode( String language)
    {
        if ( mSupportedOfflineLangMap == null )
            mSupportedOfflineLangMap = TranslatedTextContent.createSupportedOfflineLanguageMap() ;
        return (mSupportedOfflineLangMap.size() > 0) ? mSupportedOfflineLangMap.get(language) : "";
    }

    /**
     * Unlike the offline lookup, a missing language is turned into an empty string here, so
     * callers never get null.
     */
    public static String getOnlineEngineLangCode( String language)
    {
        if ( mSupportedOnlineLangMap == null )
            mSupportedOnlineLangMap = TranslatedTextContent.createSupportedOnlineLanguageMap() ;
        String langCode = (mSupportedOnlineLangMap.size() > 0) ? mSupportedOnlineLangMap.get(language) : "";
        return langCode != null ? langCode : "";
    }

    /**
     * A snapshot of the content plus the path of a saved preview image. uniqId is the creation
     * time in milliseconds, and it forms the file name, so two snapshots created in the same
     * millisecond write to the same file.
     */
    public static class TranslatedTextContentInf
    {
        public long uniqId = System.currentTimeMillis();
        public String sourceText;
        public String sourceLang;
        public String text;
        public String destLang;
        public int width;
        public int height;
        /**
         * The stored path and the dest File built below both name the same file in the photo
         * bitmaps directory.
         */
        public String imageFullFilePath;
        /**
         * Private, but the outer class constructor reads it directly to restore the block list.
         */
        private ArrayList<TranslatedBlock> translatedBlocks;

        /**
         * Copies the content behind uri byte by byte into the PNG-named file. Any IOException is
         * printed and the constructor still finishes, so imageFullFilePath is set even if the file
         * is missing or partly written.
         */
        public TranslatedTextContentInf(Context context, String sourceText, String sourceLang, String text, String destLang, int width, int height, ArrayList<TranslatedBlock> translatedBlocks, Uri uri) {

            this.sourceText = sourceText;
            this.sourceLang = sourceLang;
            this.text = text;
            this.destLang = destLang;
            this.width = width;
            this.height = height;
            this.translatedBlocks = translatedBlocks;

            // mkdir creates only the final path element, and its result is not checked; a missing
            // parent makes the later file open fail with an IOException, which the catch below
            // handles.
            String toPath = ActivityRegistry.getPhotoBitmapsDir(context) ;
            File file = new File(toPath);
            if (!file.exists()) {
                file.mkdir();
            }

            String photoTranslationImageFullFilePath = "photoTranslationImage" + String.valueOf(this.uniqId) + ".png";
            this.imageFullFilePath = PathUtils.concat(v5_2.f(toPath), File.separator, photoTranslationImageFullFilePath);
            File dest = new File(file, photoTranslationImageFullFilePath);

            OutputStream output = null;
            InputStream input = null;
            try {
                input = new BufferedInputStream(context.getContentResolver().openInputStream(uri));
                output = new BufferedOutputStream(new FileOutputStream(dest, false));

                // Copies in 1 KB chunks until read returns -1 at the end of the stream;
                // FileOutputStream is opened with append set to false, so an existing file is
                // overwritten.
                byte[] buf = new byte[1024];
                int readLen;
                while ((readLen = input.read(buf)) != -1) {
                    output.write(buf, 0, readLen);
                }

            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            } finally {
                // Input is closed before output; closing the BufferedOutputStream flushes any
                // bytes still buffered.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }

        }

        /**
         * Writes previewBitmap as PNG into the same kind of file as the uri variant. The stream is
         * closed on success; on an IOException the catch tries to close it again.
         */
        public TranslatedTextContentInf(Context context, String sourceText, String sourceLang, String text, String destLang, int width, int height, ArrayList<TranslatedBlock> translatedBlocks, Bitmap previewBitmap) {

            this.sourceText = sourceText;
            this.sourceLang = sourceLang;
            this.text = text;
            this.destLang = destLang;
            this.width = width;
            this.height = height;
            this.translatedBlocks = translatedBlocks;

            // mkdir creates only the final path element, and its result is not checked; a missing
            // parent makes opening the output file fail with an IOException.
            String toPath = ActivityRegistry.getPhotoBitmapsDir(context) ;
            File file = new File(toPath);
            if (!file.exists()) {
                file.mkdir();
            }
            String photoTranslationImageFullFilePath = "photoTranslationImage" + String.valueOf(this.uniqId) + ".png";
            this.imageFullFilePath = PathUtils.concat(v5_2.f(toPath), File.separator, photoTranslationImageFullFilePath);
            File dest = new File(file, photoTranslationImageFullFilePath);

            Bitmap.CompressFormat CompressFormat = Bitmap.CompressFormat.PNG ;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(dest);
                // PNG is a lossless format, the compression factor (100) is ignored
                previewBitmap.compress(CompressFormat, 100, out);
                out.close();
            } catch (IOException ioEx) {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }

        }

    }

}
