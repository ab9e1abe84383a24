/*
 * Lays out a row of indicator items: how many fit, the step between centers, a scale, the start
 * offset, and which items show at a scroll position. onSizeChanged drives the work in order: it
 * stores the size, runs updateVisibleCount, derives itemStep and scale from the style's placement,
 * then calls updateVisibleRange. itemCount, currentPosition and positionOffset are only read here,
 * so they must be set beforehand for the results to reflect them.
 */
package indicator;

import com.google.android.gms.internal.mlkit_vision_common.g8_2;

import animation.IndicatorAnimator;
import kotlin.NoWhenBranchMatchedException;
import indicator2.IndicatorRenderer;
import util.Checks;

public final class IndicatorLayout {
    public final IndicatorStyle styleParams;
    public final IndicatorAnimator animator;
    public final IndicatorRenderer renderer;
    public int currentPosition;
    public float positionOffset;
    public int itemCount;
    public int visibleCount;
    public float itemStep;
    public float scale;
    public float itemSize;
    public float startOffset;
    public int firstVisibleItem;
    public int lastVisibleItem;
    public float scrollOffset;
    public int height;
    public int width;

    public IndicatorLayout(IndicatorStyle indicatorStyle, IndicatorAnimator animator, IndicatorRenderer indicatorRenderer) {
        Checks.checkNotNull(indicatorStyle, "styleParams");
        this.styleParams = indicatorStyle;
        this.animator = animator;
        this.renderer = indicatorRenderer;
        g8_2 inactiveShape = indicatorStyle.inactiveShape;
        this.itemSize = inactiveShape.b().b();
        this.startOffset = inactiveShape.b().b() / 2;
        this.scale = 1.0f;
        // visibleCount is still 0 here, so this starts at -1 until a size is applied.
        this.lastVisibleItem = this.visibleCount - 1;
    }

    /**
     * Example with 10 items, 5 visible, step 20, startOffset 10 and width 100: position 4 at 0.5
     * gives 80 + 10 + 10 - 50 = 50. The first visible item is (50 - 10) / 20 = 2, and the last is
     * min(5 + 2 + 1, 9) = 8.
     */
    public final void updateVisibleRange(int i, float f) {
        int i2 = this.itemCount;
        int i3 = this.visibleCount;
        float f2 = 0.0f;
        if (i2 <= i3) {
            this.scrollOffset = 0.0f;
        } else {
            int i4 = i3 / 2;
            int i5 = i3 % 2;
            int i6 = (i2 - i4) - i5;
            // An even visible count shifts each offset back by half a step.
            float f3 = i5 == 0 ? this.itemStep / 2 : 0.0f;
            if (i2 > i3) {
                if (i < i4) {
                    f2 = ((this.itemStep * i4) + this.startOffset) - (this.width / 2) - f3;
                } else if (i < i6) {
                    float f4 = this.itemStep;
                    f2 = ((i * f4) + this.startOffset + (f4 * f)) - (this.width / 2) - f3;
                } else {
                    f2 = ((this.itemStep * i6) + this.startOffset) - (this.width / 2) - f3;
                }
            }
            this.scrollOffset = f2;
        }
        int i7 = (int) ((this.scrollOffset - this.startOffset) / this.itemStep);
        if (i7 < 0) {
            i7 = 0;
        }
        this.firstVisibleItem = i7;
        int i8 = (int) ((this.width / this.itemStep) + i7 + 1);
        int i9 = this.itemCount - 1;
        this.lastVisibleItem = i8 <= i9 ? i8 : i9;
    }

    public final void updateVisibleCount() {
        int i;
        IndicatorStyle indicatorStyle = this.styleParams;
        ItemPlacement placement = indicatorStyle.itemsPlacement;
        if (placement instanceof DefaultItemSpacing) {
            // Width 100, an active b().b() value of 10 and spacing 20 give (100 - 10) / 20 = 4.5,
            // truncated to 4 and then capped at itemCount.
            i = (int) ((this.width - indicatorStyle.activeShape.b().b()) / ((DefaultItemSpacing) placement).spaceBetweenCenters);
        } else if (placement instanceof StretchItemSpacing) {
            i = ((StretchItemSpacing) placement).maxVisibleItems;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        this.visibleCount = i > this.itemCount ? this.itemCount : i;
    }

    public final void onSizeChanged(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        this.width = width;
        this.height = height;
        // Runs before itemStep is set, because the stretch step divides by visibleCount; a count
        // of 0 divides by zero in float arithmetic.
        updateVisibleCount();

        IndicatorStyle indicatorStyle = this.styleParams;
        ItemPlacement placement = indicatorStyle.itemsPlacement;
        if (placement instanceof DefaultItemSpacing) {
            this.itemStep = ((DefaultItemSpacing) placement).spaceBetweenCenters;
            this.scale = 1.0f;
        } else if (placement instanceof StretchItemSpacing) {
            // Width 100, itemSpacing 10 and 5 visible give a step of 22, and scale is then (22 -
            // 10) divided by the active b().b() value.
            this.itemStep = (this.width + ((StretchItemSpacing) placement).itemSpacing) / (float) this.visibleCount;
            this.scale = (this.itemStep - ((StretchItemSpacing) placement).itemSpacing) / indicatorStyle.activeShape.b().b();
        }

        this.renderer.setRadius(this.itemStep);

        // Width 100, 5 visible and step 20 give (100 - 80) / 2 = 10.
        this.startOffset = (width - ((this.visibleCount - 1) * this.itemStep)) / 2.0f;
        this.itemSize = height / 2.0f;
        this.updateVisibleRange(this.currentPosition, this.positionOffset);
    }
}
