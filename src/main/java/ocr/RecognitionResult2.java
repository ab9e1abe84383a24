package ocr;

/**
 * Pairs recognized blocks with their text. The "" default is always overwritten by the constructor
 * argument, which may be null.
 */
public final class RecognitionResult2 {
   public String text = "";
   public final r8.f_2 blocks;

   public RecognitionResult2(r8.f_2 blocks, String text) {
      this.text = text;
      this.blocks = blocks;
   }
}
