/*
 * Pairs a text string with a recognition.BlockList; the list reference is final, but the text can
 * be replaced.
 */
package ocr;

public final class RecognitionResult2 {
   public String text = "";
   public final recognition.BlockList blocks;

   public RecognitionResult2(recognition.BlockList blocks, String text) {
      this.text = text;
      this.blocks = blocks;
   }
}
