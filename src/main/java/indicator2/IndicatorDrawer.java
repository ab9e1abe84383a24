/*
 * Computes indicator geometry from a style, a spacing, a radius and a progress value, with the
 * mode choosing between two ways the active item's rectangle stretches. Mode 0 moves both edges
 * together with progress, while every other mode grows the right edge over the first half of
 * progress and moves the left edge over the second half. Sizes, stroke color and stroke width come
 * from the style's inactive shape in every mode, and the selection callbacks do nothing.
 */
package indicator2;

import android.graphics.RectF;

import com.google.android.gms.internal.mlkit_vision_common.f8_2;
import com.google.android.gms.internal.mlkit_vision_common.g8_2;

import indicator.IndicatorStyle;
import indicator.StrokedRoundedRectShape;

public final class IndicatorDrawer implements IndicatorRenderer {

    /**
     * One RectF is reused and overwritten by each getItemRect call, so callers must copy it if
     * they keep it.
     */
    public final RectF rect;
    public float spacing;
    public float progress;
    public float radius;
    public final IndicatorStyle styleParams;
    public final int mode;

    /**
     * Both branches store the same style and a fresh rectangle; only the stored mode changes later
     * behaviour.
     */
    public IndicatorDrawer(IndicatorStyle indicatorStyle, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.styleParams = indicatorStyle;
                this.rect = new RectF();
                return;
            default:
                this.styleParams = indicatorStyle;
                this.rect = new RectF();
                return;
        }
    }

    @Override
    public final void setProgress(int lastSelectItemIndex, float offsetPositionOffset) {
        switch (mode) {
            case 0:
            default:
                this.progress = offsetPositionOffset;
                return;
        }
    }

    @Override
    public final f8_2 createItem(int itemPosition) {
        switch (mode) {
            case 0:
            default:
                return styleParams.inactiveShape.b();
        }
    }

    @Override
    public final void setRadius(float fIndicatorRadius) {
        switch (mode) {
            case 0:
            default:
                this.radius = fIndicatorRadius;
                return;
        }
    }

    /**
     * Returns the inactive shape's stroke color when it is a StrokedRoundedRectShape and 0
     * otherwise, whatever the position or mode.
     */
    @Override
    public final int getItemIndex(int itemPosition) {
        switch (mode) {
            case 0:
                g8_2 shape = styleParams.inactiveShape;
                if (shape instanceof StrokedRoundedRectShape) {
                    return ((StrokedRoundedRectShape) shape).strokeColor;
                }
                return 0;
            default:
                g8_2 inactiveShape = styleParams.inactiveShape;
                if (inactiveShape instanceof StrokedRoundedRectShape) {
                    return ((StrokedRoundedRectShape) inactiveShape).strokeColor;
                }
                return 0;
        }
    }

    @Override
    public final void setSpacing(float fIndicatorSpacing) {
        switch (mode) {
            case 0:
            default:
                this.spacing = fIndicatorSpacing;
                return;
        }
    }

    @Override
    public final int getItemSize(int itemPosition) {
        switch (mode) {
            case 0:
            default:
                // Every position gets the same value from the inactive shape.
                return styleParams.inactiveShape.a();
        }
    }

    @Override
    public final RectF getItemRect(float fLeftPosition, float fTopPosition) {
        switch (mode) {
            case 0:
                RectF rectF = rect;
                // a zero spacing falls back to the active item's width
                float itemWidth = this.spacing;
                if (itemWidth == 0.0f) {
                    itemWidth = styleParams.activeShape.b().b();
                }
                float activeItemSize = styleParams.activeShape.b().a();
                // Progress times radius is the shift of the left edge, floored at 0.
                float spreadWidth = this.progress * this.radius;
                if (spreadWidth < 0.0f) {
                    spreadWidth = 0.0f;
                }
                float weightedSpacing = itemWidth / 2;
                rectF.left = (fLeftPosition + spreadWidth) - weightedSpacing;
                RectF rectF2 = rect;
                // The rectangle is centred vertically on the given top position, using the active
                // shape's height.
                rectF2.top = fTopPosition - activeItemSize / 2.0f;
                float spreadWidthPositionDone = this.radius;
                float spreadWidthPosition = this.progress * spreadWidthPositionDone;
                // The right edge shift is capped at the radius; for example, a radius of 20, a
                // progress of 0.5, a spacing of 10 and a left of 100 give left 105 and right 115.
                rectF2.right = (fLeftPosition + (spreadWidthPosition > spreadWidthPositionDone ? spreadWidthPositionDone : spreadWidthPosition)) + weightedSpacing;
                rect.bottom = fTopPosition + activeItemSize / 2.0f;
                return rect;
            default:
                RectF rectF3 = rect;
                float itemWidth2 = this.spacing;
                if (itemWidth2 == 0.0f) {
                    itemWidth2 = styleParams.activeShape.b().b();
                }
                float activeItemSize2 = styleParams.activeShape.b().a();
                RectF rectF4 = rect;
                rectF4.top = fTopPosition - activeItemSize2 / 2.0f;
                float spreadWidth2 = this.radius;
                // The right edge covers the whole radius by progress 0.5 and then stops; with a
                // radius of 20, a progress of 0.25, a spacing of 10 and a left of 100, right is
                // 115 and left is 95.
                float spreadWidth3 = this.progress * spreadWidth2 * 2.0f;
                if (spreadWidth3 > spreadWidth2) {
                    spreadWidth3 = spreadWidth2;
                }
                float weightedSpacing2 = itemWidth2 / 2;
                rectF4.right = fLeftPosition + spreadWidth3 + weightedSpacing2;
                rectF3.bottom = fTopPosition + activeItemSize2 / 2.0f;
                // The left edge moves only after progress passes 0.5: at 0.75 with the same
                // numbers it moves by 10, giving left 105 against right 125.
                float spreadWidth4 = (this.progress - 0.5f) * spreadWidth2 * 2.0f;
                rectF3.left = (fLeftPosition + (!(spreadWidth4 < 0.0f) ? spreadWidth4 : 0.0f)) - weightedSpacing2;
                return rect;
        }
    }

    /**
     * Returns the stroke width of a StrokedRoundedRectShape inactive shape, otherwise 0.
     */
    @Override
    public final float getItemScale(int itemPosition) {
        switch (mode) {
            case 0:
                g8_2 shape = styleParams.inactiveShape;
                if (shape instanceof StrokedRoundedRectShape) {
                    return ((StrokedRoundedRectShape) shape).strokeWidth;
                }
                return 0.0f;
            default:
                g8_2 inactiveShape = styleParams.inactiveShape;
                if (inactiveShape instanceof StrokedRoundedRectShape) {
                    return ((StrokedRoundedRectShape) inactiveShape).strokeWidth;
                }
                return 0.0f;
        }
    }

    @Override
    public final void onSelected(int lastSelectItemIndex) {
    }

    @Override
    public final void onUnselected(int lastSelectItemIndex) {
    }
}
