/*
 * Holds a list of overlay graphics and maps image coordinates to view coordinates for them. clear
 * and onDraw share lock, so the list is not changed while it is being drawn. clear and
 * setImageSize use postInvalidate, which may be called from a non-UI thread. Graphics call
 * translateX, translateY and getImageScale to place themselves.
 */
package evtaVio;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import ocr.GraphicOverlayDrawable;

/**
 * A view laid over the photo preview that draws its graphics in image coordinates. The image is
 * assumed centred and fitted into the view, as the preview shows it.
 */
public class GraphicOverlay extends View {
    public final Object lock = new Object();
    public final ArrayList<GraphicOverlayDrawable> graphics = new ArrayList<>();
    public int imageWidth;
    public int imageHeight;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (this.lock) {
            this.graphics.clear();
        }
        postInvalidate();
    }

    /**
     * Must be called before the mapping applies; until then the scale is 1 and the offsets are
     * half the view size.
     */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        postInvalidate();
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    /**
     * Factor from image pixels to view pixels; 1 until the image size is known.
     */
    public float getImageScale() {
        if (this.imageWidth <= 0 || this.imageHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return 1.0f;
        }
        // The whole image fits. Example: a 2000×1000 image in a 1080×1920 view gives min(0.54,
        // 1.92) = 0.54.
        return Math.min((float) getWidth() / this.imageWidth, (float) getHeight() / this.imageHeight);
    }

    public float translateX(float x) {
        // Adds half the unused width. In the example above the image fills the width, so the
        // offset is 0 and x maps to 0.54·x.
        return (getWidth() - this.imageWidth * getImageScale()) / 2.0f + x * getImageScale();
    }

    public float translateY(float y) {
        // Same example: (1920 − 540) / 2 = 690, so y maps to 690 + 0.54·y.
        return (getHeight() - this.imageHeight * getImageScale()) / 2.0f + y * getImageScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this.lock) {
            for (GraphicOverlayDrawable graphic : this.graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
