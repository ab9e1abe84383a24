/*
 * Creates a native SentencePiece processor when the object is constructed, and frees it through
 * sppDtor in close, which suits try-with-resources.
 */
package tokenizer;

import com.github.google.sentencepiece.SentencePieceJNI;

public final class SentencePieceProcessor implements AutoCloseable {

    // Native handle of the SentencePiece processor
    public final long spp = SentencePieceJNI.sppCtor();

    @Override
    public final void close() {
        SentencePieceJNI.sppDtor(spp);
    }
}
