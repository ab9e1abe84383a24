/*
 * Pairs a view with its ViewGroup container, both fixed at construction, plus a mutable state slot
 * that stays null until assigned.
 */
package overlay;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.mlkit_vision_common.n8_2;

public final class OverlayHolder {

    public n8_2 state;

    public final View view;

    public final ViewGroup container;

    public OverlayHolder(View view, ViewGroup viewGroup) {
        this.view = view;
        this.container = viewGroup;
    }
}
