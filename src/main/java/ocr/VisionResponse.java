/*
 * Parses a JSON text-annotation response into TextBlock2 objects, each with TextLine2 lines, plus
 * one fullText string. It walks pages, blocks, paragraphs, words and symbols in order, rebuilding
 * word text from the symbols and the break type attached to each. A line is cut wherever a word's
 * text contains a newline, and its box covers the words since the previous cut. Each block's box
 * is the union of its own vertex box and its words' extent.
 */
package ocr;

import android.graphics.Rect;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;

public final class VisionResponse {
   /**
    * One TextBlock2 per block across all pages, in response order.
    */
   public ArrayList blocks;
   /**
    * Every block's text across all pages, joined with no separator.
    */
   public String fullText = "";

   public VisionResponse(JsonElement visResult) {
      if (this.blocks == null) {
         this.blocks = new ArrayList();
      }

      // Only the first element of the top-level array is read. A missing fullTextAnnotation, pages
      // or blocks makes get return null, and the chain then throws a NullPointerException.
      Iterator iter = visResult.getAsJsonArray().get(0).getAsJsonObject().get("fullTextAnnotation").getAsJsonObject().get("pages").getAsJsonArray().iterator();

      while(iter.hasNext()) {
         JsonElement page = (JsonElement)iter.next();
         StringBuilder pageTextSb = new StringBuilder();
         Iterator blockIter = page.getAsJsonObject().get("blocks").getAsJsonArray().iterator();

         while(blockIter.hasNext()) {
            JsonElement blockJson = (JsonElement)blockIter.next();
            StringBuilder blockTextSb = new StringBuilder();
            JsonArray blockVertices = blockJson.getAsJsonObject().get("boundingBox").getAsJsonObject().get("vertices").getAsJsonArray();
            int blockVL = blockVertices.get(0).getAsJsonObject().get("x").getAsInt();
            int blockVT = blockVertices.get(0).getAsJsonObject().get("y").getAsInt();
            int blockVR = blockVertices.get(1).getAsJsonObject().get("x").getAsInt();
            int blockVY = blockVertices.get(1).getAsJsonObject().get("y").getAsInt();
            int blockVX = blockVertices.get(2).getAsJsonObject().get("x").getAsInt();
            int blockVB = blockVertices.get(2).getAsJsonObject().get("y").getAsInt();
            int blockVC = blockVertices.get(3).getAsJsonObject().get("x").getAsInt();
            int blockVE = blockVertices.get(3).getAsJsonObject().get("y").getAsInt();
            // Left comes from vertices 0 and 3, top from 0 and 1, right from 1 and 2, and bottom
            // from 2 and 3. For example, (10,20),(110,22),(112,60),(8,58) gives left 8, top 20,
            // right 112, bottom 60.
            int blockLeft = Math.min(blockVL, blockVC);
            int blockTop = Math.min(blockVT, blockVY);
            int blockRight = Math.max(blockVR, blockVX);
            int blockBottom = Math.max(blockVB, blockVE);
            ArrayList linesList = new ArrayList();
            // Extent of every word in the block. It starts from sentinels so the first min/max
            // takes the word's value; a block with no words keeps the sentinels, and its box falls
            // back to the vertex box.
            int lineLeft = Integer.MAX_VALUE;
            int lineRight = Integer.MIN_VALUE;
            int lineBottom = Integer.MIN_VALUE;
            int lineTop = Integer.MAX_VALUE;
            // Box of the line being built; it grows with each word and returns to the sentinels
            // after a line is emitted.
            int wordLeft = Integer.MAX_VALUE;
            int wordTop = Integer.MAX_VALUE;
            int wordRight = Integer.MIN_VALUE;
            int wordBottom = Integer.MIN_VALUE;
            Iterator paraIter = blockJson.getAsJsonObject().get("paragraphs").getAsJsonArray().iterator();

            while(paraIter.hasNext()) {
               JsonElement paragraph = (JsonElement)paraIter.next();
               // cursor collects the paragraph text with a space after each word; wordBuilder
               // holds the text of the line not yet cut.
               StringBuilder cursor = new StringBuilder();
               StringBuilder wordBuilder = new StringBuilder();
               Iterator wordIter = paragraph.getAsJsonObject().get("words").getAsJsonArray().iterator();

               while(wordIter.hasNext()) {
                  JsonElement word = (JsonElement)wordIter.next();
                  StringBuilder wordTextSb = new StringBuilder();
                  JsonArray wordVertices = word.getAsJsonObject().get("boundingBox").getAsJsonObject().get("vertices").getAsJsonArray();
                  int wordVL = wordVertices.get(0).getAsJsonObject().get("x").getAsInt();
                  int wordVT = wordVertices.get(0).getAsJsonObject().get("y").getAsInt();
                  int wordVR = wordVertices.get(1).getAsJsonObject().get("x").getAsInt();
                  int wordVY = wordVertices.get(1).getAsJsonObject().get("y").getAsInt();
                  int wordVX = wordVertices.get(2).getAsJsonObject().get("x").getAsInt();
                  int wordVB = wordVertices.get(2).getAsJsonObject().get("y").getAsInt();
                  int wordVC = wordVertices.get(3).getAsJsonObject().get("x").getAsInt();
                  int wordVE = wordVertices.get(3).getAsJsonObject().get("y").getAsInt();
                  // Same vertex pairing as for blocks, merged into the running line box.
                  wordLeft = Math.min(Math.min(wordLeft, wordVL), wordVC);
                  wordTop = Math.min(Math.min(wordTop, wordVT), wordVY);
                  wordRight = Math.max(Math.max(wordRight, wordVR), wordVX);
                  wordBottom = Math.max(Math.max(wordBottom, wordVB), wordVE);
                  lineLeft = Math.min(lineLeft, wordLeft);
                  lineTop = Math.min(lineTop, wordTop);
                  lineRight = Math.max(lineRight, wordRight);
                  lineBottom = Math.max(lineBottom, wordBottom);
                  Iterator symbolIter = word.getAsJsonObject().get("symbols").getAsJsonArray().iterator();

                  while(symbolIter.hasNext()) {
                     JsonElement symbol = (JsonElement)symbolIter.next();
                     wordTextSb.append(symbol.getAsJsonObject().get("text").getAsString());
                     if (symbol.getAsJsonObject().has("property")) {
                        JsonElement property = symbol.getAsJsonObject().get("property");
                        if (property.getAsJsonObject().has("detectedBreak")) {
                           String detectedBreak = property.getAsJsonObject().get("detectedBreak").getAsJsonObject().get("type").getAsString();
                           // SPACE and SURE_SPACE add a space, while UNKNOWN, EOL_SURE_SPACE,
                           // HYPHEN and LINE_BREAK add a newline. Other types, or symbols without
                           // a detectedBreak, add nothing.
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
                     // For example, the words "Hello " and "world\n" become one line, "Hello
                     // world\n", boxed around both words.
                     linesList.add(new TextLine2(wordBuilder.toString(), new Rect(wordLeft, wordTop, wordRight, wordBottom)));
                     wordBuilder = new StringBuilder();
                     wordLeft = Integer.MAX_VALUE;
                     wordTop = Integer.MAX_VALUE;
                     wordRight = Integer.MIN_VALUE;
                     wordBottom = Integer.MIN_VALUE;
                  }

                  // Each word is followed by an extra space, so "Hello " then "world\n" give block
                  // text "Hello  world\n ".
                  cursor.append(wordTextSb.toString()).append(" ");
               }

               blockTextSb.append(cursor);
            }

            pageTextSb.append(blockTextSb);
            this.fullText = this.fullText + blockTextSb;
            // For example, a vertex box with left 8 and a word starting at x 5 gives a stored left
            // of 5.
            int tlx = Math.min(blockLeft, lineLeft);
            int tly = Math.min(blockTop, lineTop);
            int brx = Math.max(blockRight, lineRight);
            int bry = Math.max(blockBottom, lineBottom);
            TextBlock2 block = new TextBlock2(blockTextSb.toString(), new Rect(tlx, tly, brx, bry));
            // A new TextBlock2 has no list yet, so one is created before the block's lines are
            // added.
            if (block.lines == null) {
               block.lines = new ArrayList();
            }

            block.lines.addAll(linesList);
            this.blocks.add(block);
         }
      }

   }
}
