package ocr;

import android.graphics.Rect;

import com.google.gson.n_2;
import com.google.gson.o_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Parses a Cloud Vision text annotation (pages, blocks, paragraphs, words, symbols) into
 * TextBlock2 objects with bounds and text, and joins every block's text into fullText.
 */
public final class VisionResponse {
   public ArrayList blocks;
   public String fullText = "";

   public VisionResponse(o_2 visResult) {
      if (this.blocks == null) {
         this.blocks = new ArrayList();
      }

      // Only the first element of the top-level array is read.
      Iterator iter = visResult.f().l(0).i().l("fullTextAnnotation").i().l("pages").f().iterator();

      while(iter.hasNext()) {
         o_2 page = (o_2)iter.next();
         StringBuilder pageTextSb = new StringBuilder();
         Iterator blockIter = page.i().l("blocks").f().iterator();

         while(blockIter.hasNext()) {
            o_2 blockJson = (o_2)blockIter.next();
            StringBuilder blockTextSb = new StringBuilder();
            n_2 blockVertices = blockJson.i().l("boundingBox").i().l("vertices").f();
            // Each box must list four vertices with integer x and y, read as top-left, top-right,
            // bottom-right, bottom-left. For example, (10,5), (90,6), (91,30), (9,29) gives
            // Rect(9, 5, 91, 30).
            int blockVL = blockVertices.l(0).i().l("x").b();
            int blockVT = blockVertices.l(0).i().l("y").b();
            int blockVR = blockVertices.l(1).i().l("x").b();
            int blockVY = blockVertices.l(1).i().l("y").b();
            int blockVX = blockVertices.l(2).i().l("x").b();
            int blockVB = blockVertices.l(2).i().l("y").b();
            int blockVC = blockVertices.l(3).i().l("x").b();
            int blockVE = blockVertices.l(3).i().l("y").b();
            int blockLeft = Math.min(blockVL, blockVC);
            int blockTop = Math.min(blockVT, blockVY);
            int blockRight = Math.max(blockVR, blockVX);
            int blockBottom = Math.max(blockVB, blockVE);
            ArrayList linesList = new ArrayList();
            // Line extents start at MAX/MIN sentinels so the first word sets them. In a block with
            // no words they stay at the sentinels, and the later min/max leaves the block's own
            // box unchanged.
            int lineLeft = Integer.MAX_VALUE;
            int lineRight = Integer.MIN_VALUE;
            int lineBottom = Integer.MIN_VALUE;
            int lineTop = Integer.MAX_VALUE;
            // Word extents grow across words until a break resets them, so a line's rectangle is
            // the union of its words. They are not reset between paragraphs. Words after a
            // paragraph's last break appear in the block text but not as a TextLine2.
            int wordLeft = Integer.MAX_VALUE;
            int wordTop = Integer.MAX_VALUE;
            int wordRight = Integer.MIN_VALUE;
            int wordBottom = Integer.MIN_VALUE;
            Iterator paraIter = blockJson.i().l("paragraphs").f().iterator();

            while(paraIter.hasNext()) {
               o_2 paragraph = (o_2)paraIter.next();
               StringBuilder cursor = new StringBuilder();
               StringBuilder wordBuilder = new StringBuilder();
               Iterator wordIter = paragraph.i().l("words").f().iterator();

               while(wordIter.hasNext()) {
                  o_2 word = (o_2)wordIter.next();
                  StringBuilder wordTextSb = new StringBuilder();
                  n_2 wordVertices = word.i().l("boundingBox").i().l("vertices").f();
                  int wordVL = wordVertices.l(0).i().l("x").b();
                  int wordVT = wordVertices.l(0).i().l("y").b();
                  int wordVR = wordVertices.l(1).i().l("x").b();
                  int wordVY = wordVertices.l(1).i().l("y").b();
                  int wordVX = wordVertices.l(2).i().l("x").b();
                  int wordVB = wordVertices.l(2).i().l("y").b();
                  int wordVC = wordVertices.l(3).i().l("x").b();
                  int wordVE = wordVertices.l(3).i().l("y").b();
                  wordLeft = Math.min(Math.min(wordLeft, wordVL), wordVC);
                  wordTop = Math.min(Math.min(wordTop, wordVT), wordVY);
                  wordRight = Math.max(Math.max(wordRight, wordVR), wordVX);
                  wordBottom = Math.max(Math.max(wordBottom, wordVB), wordVE);
                  lineLeft = Math.min(lineLeft, wordLeft);
                  lineTop = Math.min(lineTop, wordTop);
                  lineRight = Math.max(lineRight, wordRight);
                  lineBottom = Math.max(lineBottom, wordBottom);
                  Iterator symbolIter = word.i().l("symbols").f().iterator();

                  while(symbolIter.hasNext()) {
                     o_2 symbol = (o_2)symbolIter.next();
                     wordTextSb.append(symbol.i().l("text").j());
                     if (symbol.i().b.containsKey("property")) {
                        o_2 property = symbol.i().l("property");
                        if (property.i().b.containsKey("detectedBreak")) {
                           String detectedBreak = property.i().l("detectedBreak").i().l("type").j();
                           // SPACE and SURE_SPACE add a space. UNKNOWN, EOL_SURE_SPACE, HYPHEN and
                           // LINE_BREAK add a newline. Any other type adds nothing.
                           if (detectedBreak.equals("UNKNOWN")) {
                              wordTextSb.append("\n");
                           } else if (detectedBreak.equals("SPACE")) {
                              wordTextSb.append(" ");
                           } else if (detectedBreak.equals("SURE_SPACE")) {
                              wordTextSb.append(" ");
                           } else if (detectedBreak.equals("EOL_SURE_SPACE")) {
                              wordTextSb.append("\n");
                           } else if (detectedBreak.equals("HYPHEN")) {
                              wordTextSb.append("\n");
                           } else if (detectedBreak.equals("LINE_BREAK")) {
                              wordTextSb.append("\n");
                           }
                        }
                     }
                  }

                  wordBuilder = wordBuilder.append(wordTextSb);
                  // A line break closes the current line
                  if (wordTextSb.toString().contains("\n")) {
                     linesList.add(new TextLine2(wordBuilder.toString(), new Rect(wordLeft, wordTop, wordRight, wordBottom)));
                     wordBuilder = new StringBuilder();
                     wordLeft = Integer.MAX_VALUE;
                     wordTop = Integer.MAX_VALUE;
                     wordRight = Integer.MIN_VALUE;
                     wordBottom = Integer.MIN_VALUE;
                  }

                  // Each word also gets a trailing space here, so "Hi" with a SPACE break becomes
                  // "Hi  " in the block text.
                  cursor.append(wordTextSb.toString()).append(" ");
               }

               blockTextSb.append(cursor);
            }

            pageTextSb.append(blockTextSb);
            // Blocks are joined with no separator between them.
            this.fullText = this.fullText + blockTextSb;
            // The block rectangle is the union of the declared block box and all line extents.
            int tlx = Math.min(blockLeft, lineLeft);
            int tly = Math.min(blockTop, lineTop);
            int brx = Math.max(blockRight, lineRight);
            int bry = Math.max(blockBottom, lineBottom);
            TextBlock2 block = new TextBlock2(blockTextSb.toString(), new Rect(tlx, tly, brx, bry));
            if (block.lines == null) {
               block.lines = new ArrayList();
            }

            block.lines.addAll(linesList);
            this.blocks.add(block);
         }
      }

   }
}
