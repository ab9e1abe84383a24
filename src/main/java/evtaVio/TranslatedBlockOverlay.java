/*
 * Paints translated text onto a GraphicOverlay in place of the recognised lines. For each line of
 * each block in the content, it maps the line's image box through the overlay into view
 * coordinates. It then fills that box with near-white and writes the translation over it in black.
 */
package evtaVio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import ocr.GraphicOverlayDrawable;

/**
 * Draws each translated line of a photo's text content over its source line: the line box is
 * covered and the translation written into it, its size fitted to the box.
 */
public final class TranslatedBlockOverlay extends GraphicOverlayDrawable {
    public final TranslatedTextContent content;
    public final Paint boxPaint = new Paint();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TranslatedBlockOverlay(GraphicOverlay overlay, TranslatedTextContent content) {
        super(overlay);
        this.content = content;
        // Alpha 230 of 255 leaves the box nearly opaque, which hides most of the source text
        // beneath it.
        this.boxPaint.setColor(Color.argb(230, 255, 255, 255));
        this.boxPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.BLACK);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn until the content has translated blocks.
        if (this.content == null || this.content.getTranslatedBlocks() == null) {
            return;
        }
        for (TranslatedTextContent.TranslatedBlock block : this.content.getTranslatedBlocks()) {
            for (TranslatedTextContent.TranslatedLine line : block.getTranslatedLines()) {
                String text = line.getTranslatedText();
                // Lines without a translation keep their source text visible.
                if (text == null || text.equals("")) {
                    continue;
                }
                RectF box = line.getBoundingBox();
                // The corners are mapped separately, so the box scales and shifts with the way the
                // image is fitted.
                RectF rect = new RectF(this.overlay.translateX(box.left), this.overlay.translateY(box.top),
                        this.overlay.translateX(box.right), this.overlay.translateY(box.bottom));
                canvas.drawRect(rect, this.boxPaint);
                // A known text size is scaled like the image; otherwise 80 % of the box height is
                // used, so a 50 px box gives 40 px.
                float size = line.getTextSize() > 0 ? line.getTextSize() * this.overlay.getImageScale() : rect.height() * 0.8f;
                this.textPaint.setTextSize(size);
                float width = this.textPaint.measureText(text);
                // A translation longer than its line is shrunk to the line width.
                if (width > rect.width() && width > 0) {
                    // Example: 250 px of text in a 200 px box at size 40 becomes 40 × 200 / 250 =
                    // 32.
                    this.textPaint.setTextSize(size * rect.width() / width);
                }
                // The baseline sits one descent above the box bottom, so descenders stay inside
                // the box.
                canvas.drawText(text, rect.left, rect.bottom - this.textPaint.descent(), this.textPaint);
            }
        }
    }
}
