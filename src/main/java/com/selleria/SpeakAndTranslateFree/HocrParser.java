/*
 * Parses an hOCR string line by line with a state machine that recognises page, area, paragraph,
 * line and word markup only by substrings such as class='ocr_page'. Each word is filtered by
 * confidence and symbol content, its box is divided by gapWidthMultiplier, and it is collected for
 * the current line. At a line's end the kept words are split at wide gaps into segment TextBlocks.
 * At each area's end the segments are grouped by alignment, spacing and size into ListedTextBlock
 * entries through addBlock, and the area's text is appended to text. All of this runs in the
 * constructor, so blocks and text are complete once it returns.
 */
package com.selleria.SpeakAndTranslateFree;

import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.internal.measurement.v5_2;
import com.google.android.gms.internal.mlkit_vision_common.x8_2;

import analytics.AnalyticsLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public final class HocrParser {
    /**
     * language holds targetLanguage as passed; text grows by the trimmed text of each finished
     * area, joined with newlines.
     */
    public String language = "";
    public String text = "";
    /**
     * Receives one ListedTextBlock per group of segments, appended by addBlock in reading order.
     */
    public final ArrayList<ListedTextBlock> blocks;

    /**
     * gapWidthMultiplier divides every word coordinate, and targetLanguage also switches line
     * alignment checks to the right edge for some language codes.
     */
    public HocrParser(String hocr, float gapWidthMultiplier, String targetLanguage) {
        this.language = targetLanguage;
        this.blocks = new ArrayList<>();
        try {
            BufferedReader bufferedReader = new BufferedReader(new StringReader(hocr));
            StringBuilder paragraphText = new StringBuilder();
            StringBuilder lineText = new StringBuilder();
            // lines gathers segment TextBlocks from every paragraph of the current area and is
            // cleared only when the area closes; words holds the kept words of the current line.
            ArrayList lines = new ArrayList();
            ArrayList words = new ArrayList();
            // wordCount counts every word span, dropped ones included, while confidenceSum adds
            // only kept words' confidences, so dropped words pull the line average down.
            int wordCount = 0;
            int confidenceSum = 0;
            // 0: outside a page, 1: inside a page, 2: inside a block, 3: inside a paragraph, 4: inside a line
            int state = 0;
            // Sentinel bounds let the first Math.min or Math.max replace them with a real
            // coordinate.
            int lineLeft = Integer.MAX_VALUE;
            int lineTop = Integer.MAX_VALUE;
            int paragraphLeft = Integer.MAX_VALUE;
            int paragraphTop = Integer.MAX_VALUE;
            int paragraphRight = Integer.MIN_VALUE;
            int paragraphBottom = Integer.MIN_VALUE;
            int lineRight = Integer.MIN_VALUE;
            int lineBottom = Integer.MIN_VALUE;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    // Ending here means segments still in lines for an area whose closing div was
                    // never read are neither grouped nor added to text.
                    return;
                }
                if (state == 0) {
                    if (readLine.contains("class='ocr_page'")) {
                        state = 1;
                    }
                } else if (state == 1) {
                    if (readLine.contains("class='ocr_carea'")) {
                        if (readLine.contains("id='block_")
                                && x8_2.c0(readLine, "title=\"bbox ", "\"").split(" ").length == 4) {
                            state = 2;
                        }
                    } else if (readLine.contains("</div>")) {
                        state = 0;
                    }
                } else if (state == 2) {
                    // Paragraphs are entered only with a par_ id; their content is read in states
                    // 3 and 4.
                    if (readLine.contains("class='ocr_par'")) {
                        if (readLine.contains("id='par_")) {
                            state = 3;
                        }
                    } else if (readLine.contains("</div>")) {
                        // paragraphText holds every segment of every paragraph in the area, each
                        // followed by a space, so trimming removes the final space.
                        String trim = paragraphText.toString().trim();
                        if (lines.size() > 0) {
                            // Group consecutive lines into blocks, splitting where layout changes
                            ArrayList group = new ArrayList();
                            group.add((TextBlock) lines.get(0));
                            for (int i = 1; i < lines.size(); i++) {
                                TextBlock current = (TextBlock) lines.get(i);
                                RectF rect = current.boundsF;
                                // Estimates character width as box width over text length, for
                                // example 200 pixels for 20 characters gives 10.
                                float charWidth = rect.width() / current.text.length();
                                TextBlock previous = (TextBlock) lines.get(i - 1);
                                RectF prevRect = previous.boundsF;
                                float prevCharWidth = prevRect.width() / previous.text.length();
                                float abs = Math.abs(rect.left - prevRect.left);
                                // Right-to-left scripts are aligned on the right edge
                                if (targetLanguage != null && !targetLanguage.equals("") && (targetLanguage.contains("ar") || targetLanguage.contains("iw") || targetLanguage.contains("fa") || targetLanguage.contains("ur"))) {
                                    abs = Math.abs(rect.right - prevRect.right);
                                }
                                boolean startsNewBlock;
                                // Lines whose edges differ by three average character widths or
                                // more are split, for example lefts of 100 and 130 with character
                                // widths of 10 give 30 / 10 = 3, which starts a new block.
                                if (!(abs / ((charWidth + prevCharWidth) * 0.5f) >= 3.0f)) {
                                    float height = (rect.height() + prevRect.height()) * 0.5f;
                                    float top = rect.top;
                                    float prevTop = prevRect.top;
                                    // distance is the vertical gap between the upper line's bottom
                                    // and the lower line's top, and is 0 when both tops are equal.
                                    double distance = top > prevTop ? Math.abs(prevRect.bottom - top)
                                            : top < prevTop ? Math.abs(rect.bottom - prevTop) : 0.0f;
                                    double averageHeight = height;
                                    // With heights 20 and 20 the average is 20, so a gap above 22
                                    // starts a new block.
                                    startsNewBlock = distance > 1.1d * averageHeight;
                                    if (!startsNewBlock) {
                                        // A large height change also splits when the gap is not
                                        // tiny, for example heights 20 and 30 give 10 / 20 = 0.5 >
                                        // 0.4, which splits if the gap exceeds 0.3 × 25 = 7.5.
                                        if (Math.abs(rect.height() - prevRect.height()) / Math.min(rect.height(), prevRect.height())
                                                > 0.4f && distance > averageHeight * 0.3d) {
                                            startsNewBlock = true;
                                        }
                                        if (!startsNewBlock) {
                                            boolean overlaps;
                                            // The four cases are true when one line's vertical
                                            // range contains the other or the two ranges partly
                                            // overlap.
                                            if (prevTop <= top && prevRect.bottom >= rect.bottom) {
                                                overlaps = true;
                                            } else if (prevTop <= top && prevRect.bottom > top && rect.bottom > prevRect.bottom) {
                                                overlaps = true;
                                            } else if (top < prevTop && prevTop < rect.bottom && prevRect.bottom > rect.bottom) {
                                                overlaps = true;
                                            } else {
                                                overlaps = top <= prevTop && rect.bottom >= prevRect.bottom;
                                            }
                                            // Non-overlapping lines are split when the previous
                                            // line is much narrower, for example widths 140 then
                                            // 200 give 0.7, which starts a new block.
                                            if (!overlaps && prevRect.width() / rect.width() <= 0.7f) {
                                                startsNewBlock = true;
                                            }
                                        }
                                    }
                                } else {
                                    startsNewBlock = true;
                                }
                                if (startsNewBlock) {
                                    // The block keeps the same TextBlock objects, and addBlock
                                    // empties the list passed to it.
                                    addBlock(group);
                                    group.clear();
                                }
                                group.add(current);
                            }
                            // The last run of lines is flushed here, because the loop only flushes
                            // when a later line starts a new block.
                            if (group.size() > 0) {
                                addBlock(group);
                                group.clear();
                            }
                        }
                        // Block texts are separated by a newline.
                        if (this.text.length() > 0 && trim.length() > 0) {
                            this.text = this.text + "\n";
                        }
                        this.text = this.text + trim;
                        // Clearing lines and resetting the paragraph state prepares for the next
                        // area in state 1.
                        lines.clear();
                        paragraphText = new StringBuilder();
                        state = 1;
                        paragraphLeft = Integer.MAX_VALUE;
                        paragraphTop = Integer.MAX_VALUE;
                        paragraphRight = Integer.MIN_VALUE;
                        paragraphBottom = Integer.MIN_VALUE;
                    }
                } else if (state == 3) {
                    if (readLine.contains("class='ocr_line'")) {
                        if (readLine.contains("id='line_")
                                && x8_2.c0(readLine, "title=\"bbox ", ";").split(" ").length == 4) {
                            state = 4;
                        }
                    } else if (readLine.contains("</p>")) {
                        // A closing paragraph tag returns to area level, where the next paragraph
                        // or the area's closing div is expected.
                        state = 2;
                    }
                } else if (state == 4) {
                    if (readLine.contains("class='ocrx_word'")) {
                        if (readLine.contains("id='word_")) {
                            // All non-digits are removed before parsing, so the extracted text
                            // must contain digits or Integer.parseInt throws, and only IOException
                            // is caught.
                            int confidence = Integer.parseInt(x8_2.c0(readLine, "x_wconf ", "'>").replaceAll("\\D+", ""));
                            String word = x8_2.c0(readLine, "'>", "</span>");
                            // Strip markup tags, counting each removed tag as a symbol
                            boolean tagsRemoved = false;
                            int symbolCount = 0;
                            while (!tagsRemoved) {
                                String tag = x8_2.c0(word, "<", ">");
                                if (tag != null && !tag.equals("")) {
                                    int length = word.length();
                                    // For a tag "em" the opening form "<em>" is 4 long, so
                                    // removing two of them shortens the word by 8 and adds 2 to
                                    // symbolCount.
                                    int openTagLength = tag.length() + 2;
                                    String replace = word.replace("<" + tag + ">", "");
                                    int length2 = replace.length();
                                    int count = symbolCount + (length - length2) / openTagLength;
                                    // The "<\tag>" and "</tag>" forms are each one character
                                    // longer than the opening form, so their length drop is
                                    // divided by tag length plus 3.
                                    int backslashTagLength = tag.length() + 3;
                                    String replace2 = replace.replace("<\\" + tag + ">", "");
                                    int length3 = replace2.length();
                                    int count2 = count + (length2 - length3) / backslashTagLength;
                                    int closeTagLength = tag.length() + 3;
                                    word = replace2.replace("</" + tag + ">", "");
                                    symbolCount = count2 + (length3 - word.length()) / closeTagLength;
                                    // The loop repeats until the tag search returns null or an
                                    // empty string, so nested or different tags are each removed
                                    // in turn.
                                    tagsRemoved = false;
                                    continue;
                                }
                                tagsRemoved = true;
                            }
                            // Strip HTML entities, counting each removed entity as a symbol
                            boolean entitiesRemoved = false;
                            while (!entitiesRemoved) {
                                String entity = x8_2.c0(word, "&", ";");
                                if (entity != null && !entity.equals("")) {
                                    int length = word.length();
                                    int entityLength = entity.length() + 2;
                                    word = word.replace("&" + entity + ";", "");
                                    // Removing "&amp;" shortens the word by 5, which equals the
                                    // entity length, so the count rises by 1.
                                    symbolCount += (length - word.length()) / entityLength;
                                    entitiesRemoved = false;
                                } else {
                                    entitiesRemoved = true;
                                }
                            }
                            // The punctuation list has 39 entries, with the backtick listed twice;
                            // the break below makes each character count at most once.
                            char[] symbols = {'\u2014', '\u00b0', '\u201c', '\u201d', '\u2018', '\u201e', '\u2019', '`',
                                    '\u00bb', '!', '@', '#', '$', '%', '^', '&', '?', '*', '(', ')', '-', '=', '+',
                                    '.', ',', ':', ';', '\'', '"', '[', ']', '{', '}', '`', '~', '/', '|', '\\',
                                    '_'};
                            int length = word.length();
                            for (int i = 0; i < length; i++) {
                                char charAt = word.charAt(i);
                                // 39 is the length of symbols, so every entry is checked.
                                for (int k = 0; k < 39; k++) {
                                    if (charAt == symbols[k]) {
                                        symbolCount++;
                                        break;
                                    }
                                }
                            }
                            // Drop low-confidence single characters and words made mostly of symbols
                            boolean keepWord = !(word.length() == 1 && confidence < 50);
                            float symbolRatio = (float) symbolCount / length;
                            // Empty words and confident single characters use the 0.65 limit,
                            // others use 0.5; for example "(a)" has 2 symbols in 3 characters,
                            // 0.67 > 0.5, so it is dropped, and a single "." at confidence 80
                            // gives 1.0 > 0.65, also dropped.
                            if (word.length() <= 1 && (word.length() != 1 || confidence >= 50) ? symbolRatio > 0.65f : symbolRatio > 0.5f) {
                                keepWord = false;
                            }
                            // An empty word is dropped even when the ratio test, dividing by a
                            // zero length, did not reject it.
                            if (word.equals("")) {
                                keepWord = false;
                            }
                            if (keepWord) {
                                // The word bbox uses single quotes; if it does not split into four
                                // parts the word still reaches lineText but not words, so it never
                                // appears in any segment.
                                String[] split = x8_2.c0(readLine, "title='bbox ", ";").split(" ");
                                if (split.length == 4) {
                                    int left = Integer.parseInt(split[0]);
                                    int top = Integer.parseInt(split[1]);
                                    int right = Integer.parseInt(split[2]);
                                    int bottom = Integer.parseInt(split[3]);
                                    lineLeft = Math.min(lineLeft, left);
                                    lineTop = Math.min(lineTop, top);
                                    lineRight = Math.max(lineRight, right);
                                    lineBottom = Math.max(lineBottom, bottom);
                                    // Each coordinate is divided and rounded half up, for example
                                    // left 205 with a multiplier of 2 becomes (int) (102.5 + 0.5)
                                    // = 103.
                                    words.add(new TextBlock(word, new Rect((int) ((left / gapWidthMultiplier) + 0.5d), (int) ((top / gapWidthMultiplier) + 0.5d), (int) ((right / gapWidthMultiplier) + 0.5d), (int) ((bottom / gapWidthMultiplier) + 0.5d))));
                                }
                                lineText.append(word);
                                lineText.append(" ");
                            } else {
                                // A dropped word counts toward wordCount with zero confidence.
                                confidence = 0;
                            }
                            confidenceSum += confidence;
                            wordCount++;
                        }
                    } else if (readLine.contains("</span>")) {
                        // The line is kept only if its average confidence is above zero, for
                        // example three words with one kept at 90 give 30; a line of only dropped
                        // words gives 0 and is discarded.
                        if ((wordCount > 0 ? (float) confidenceSum / wordCount : 0.0f) > 0.0f) {
                            float widthSum = 0.0f;
                            for (int i = 0; i < words.size(); i++) {
                                TextBlock textBlock = (TextBlock) words.get(i);
                                // Sums each word's width per character; dividing by the word count
                                // below gives the line's average character width.
                                widthSum = textBlock.boundsF.width() / textBlock.text.length() + widthSum;
                            }
                            float averageCharWidth = widthSum / words.size();
                            StringBuilder segmentText = new StringBuilder();
                            int segmentLeft = Integer.MAX_VALUE;
                            int segmentTop = Integer.MAX_VALUE;
                            int segmentRight = Integer.MIN_VALUE;
                            int segmentBottom = Integer.MIN_VALUE;
                            // Words are walked in input order, extending the current segment's box
                            // and text until a wide gap closes it.
                            for (int i = 0; i < words.size(); i++) {
                                TextBlock textBlock = (TextBlock) words.get(i);
                                int left = textBlock.getRect().left;
                                int top = textBlock.getRect().top;
                                int right = textBlock.getRect().right;
                                int bottom = textBlock.getRect().bottom;
                                segmentLeft = Math.min(segmentLeft, left);
                                segmentTop = Math.min(segmentTop, top);
                                segmentRight = Math.max(segmentRight, right);
                                segmentBottom = Math.max(segmentBottom, bottom);
                                segmentText.append(textBlock.text);
                                segmentText.append(" ");
                                // Paragraph bounds are widened with every word's segment box but
                                // are read nowhere else before being reset.
                                paragraphLeft = Math.min(paragraphLeft, segmentLeft);
                                paragraphTop = Math.min(paragraphTop, segmentTop);
                                paragraphRight = Math.max(paragraphRight, segmentRight);
                                paragraphBottom = Math.max(paragraphBottom, segmentBottom);
                                // A wide horizontal gap splits the line into separate segments
                                if (i < words.size() - 1
                                        && ((TextBlock) words.get(i + 1)).boundsF.left - textBlock.boundsF.right > 5.0f * averageCharWidth) {
                                    paragraphText.append(segmentText);
                                    String trim = segmentText.toString().trim();
                                    // Each segment becomes one TextBlock in lines, with its
                                    // trimmed text and the union of its words' boxes.
                                    lines.add(new TextBlock(trim, new Rect(segmentLeft, segmentTop, segmentRight, segmentBottom)));
                                    segmentText = new StringBuilder();
                                    segmentRight = Integer.MIN_VALUE;
                                    segmentBottom = Integer.MIN_VALUE;
                                    segmentTop = Integer.MAX_VALUE;
                                    segmentLeft = Integer.MAX_VALUE;
                                }
                            }
                            // The trailing segment is added here, since the loop only closes
                            // segments at a gap.
                            if (segmentText.length() != 0) {
                                paragraphText.append(segmentText);
                                String trim = segmentText.toString().trim();
                                lines.add(new TextBlock(trim, new Rect(segmentLeft, segmentTop, segmentRight, segmentBottom)));
                            }
                        }
                        // Line state is reset whether the line was kept or not, and state 3 awaits
                        // the next line or the paragraph's end.
                        words.clear();
                        lineText = new StringBuilder();
                        lineLeft = Integer.MAX_VALUE;
                        wordCount = 0;
                        confidenceSum = 0;
                        state = 3;
                        lineTop = Integer.MAX_VALUE;
                        lineRight = Integer.MIN_VALUE;
                        lineBottom = Integer.MIN_VALUE;
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Builds one ListedTextBlock from the given lines, using the union of their boundsF boxes and
     * their texts joined by spaces, then empties the caller's list; an empty list adds nothing.
     */
    public final void addBlock(ArrayList<TextBlock> ocrLines) {
        if (ocrLines.size() > 0) {
            // f and f2 track the smallest left and top, f3 and f4 the largest right and bottom.
            float f3 = Float.MIN_VALUE;
            float f2 = Float.MAX_VALUE;
            String str = "";
            float f4 = Float.MIN_VALUE;
            float f = Float.MAX_VALUE;
            for (TextBlock ocrLine : ocrLines) {
                // Each line's text is appended with a trailing space through the helper calls, and
                // the final trim removes the last space.
                str = AnalyticsLogger.concatText(v5_2.f(str).append(ocrLine.text).toString(), " ");
                RectF rect = ocrLine.boundsF;
                f = Math.min(f, rect.left);
                f2 = Math.min(f2, rect.top);
                f3 = Math.max(f3, rect.right);
                f4 = Math.max(f4, rect.bottom);
            }
            // The float bounds are truncated to int, for example 10.9 becomes 10.
            ListedTextBlock listedTextBlock = new ListedTextBlock(str.trim(), new Rect((int) f, (int) f2, (int) f3, (int) f4));
            if (listedTextBlock.candidates == null) {
                listedTextBlock.candidates = new ArrayList<>();
            }
            // candidates gets the same line objects; addAll copies the references before the
            // caller's list is cleared below.
            listedTextBlock.candidates.addAll(ocrLines);
            this.blocks.add(listedTextBlock);
            ocrLines.clear();
        }
    }
}
