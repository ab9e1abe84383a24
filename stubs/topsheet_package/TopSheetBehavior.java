/*
 * Stand-in for the third-party TopSheetBehavior (a CoordinatorLayout behaviour that slides a sheet
 * down from the top of the screen; not served here). It shows the
 * sheet when expanded and hides it when hidden; no drag gestures.
 */
package topsheet_package;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class TopSheetBehavior extends CoordinatorLayout.Behavior<View> {

    public static final int STATE_HIDDEN = 5;

    public Object callback;
    private View sheet;

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TopSheetBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        TopSheetBehavior behavior = null;
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof TopSheetBehavior) {
            behavior = (TopSheetBehavior) ((CoordinatorLayout.LayoutParams) params).getBehavior();
        }
        if (behavior == null) {
            behavior = new TopSheetBehavior(view.getContext(), null);
        }
        behavior.sheet = view;
        return behavior;
    }

    public void setState(int state) {
        sheet.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }
}
