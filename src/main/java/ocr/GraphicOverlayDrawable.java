package ocr;

import android.graphics.Canvas;

import evtaVio.GraphicOverlay;

/**
 * Something drawn onto a canvas that keeps a reference to its overlay.
 */
public abstract class GraphicOverlayDrawable {

    public final GraphicOverlay overlay;

    public GraphicOverlayDrawable(GraphicOverlay graphicOverlay) {
        this.overlay = graphicOverlay;
    }

    public abstract void draw(Canvas canvas);
}
