/*
 * Stand-in for the third-party TopSheetBehavior (a CoordinatorLayout behaviour that slides a sheet
 * down from the top of the screen; not served here). It keeps the sheet's state and shows the
 * sheet when expanded, hides it when hidden; no drag gestures.
 */
package topsheet_package;

import android.view.View;

public class TopSheetBehavior {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public Object callback;
    private final View sheet;
    private int state = STATE_EXPANDED;

    private TopSheetBehavior(View sheet) {
        this.sheet = sheet;
    }

    public static TopSheetBehavior from(View view) {
        return new TopSheetBehavior(view);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        sheet.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }
}
