/*
 * Contract for drawing page indicators: renderers take selection events, progress, radius and
 * spacing, and report per-item color, size, stroke width, shape and the active rectangle.
 */
package indicator2;

import android.graphics.RectF;

import com.google.android.gms.internal.mlkit_vision_common.f8_2;

public interface IndicatorRenderer {
    void onSelected(int iLastSelectItemIndex);

    void onUnselected(int iLastSelectItemIndex);

    void setProgress(int iLastSelectItemIndex, float fIndexPositionOffset);

    /**
     * Radius and spacing do nothing by default, so renderers that do not use them can skip these
     * two methods.
     */
    default void setRadius(float fIndicatorRadius) {
    }

    default void setSpacing(float fIndicatorSpacing) {
    }

    int getItemIndex(int itemPosition);

    int getItemSize(int itemPosition);

    float getItemScale(int itemPosition);

    /**
     * The returned rectangle may be a reused object, as in IndicatorDrawer.
     */
    RectF getItemRect(float fLeftPosition, float fTopPosition);

    f8_2 createItem(int itemPosition);
}
