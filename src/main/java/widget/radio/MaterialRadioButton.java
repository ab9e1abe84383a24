/*
 * Radio button that takes its tint from theme attributes. The constructor applies a button tint
 * from styled attribute index 0 when present and records the flag at index 1. onAttachedToWindow
 * then applies the theme tint only when that flag is set and no tint exists yet. The theme tint
 * list is built once and cached in themeTintList. Each of its four enabled/checked combinations
 * gets a color that v8_2.i computes from the surface color, a factor and a foreground color.
 */
package widget.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.gms.internal.mlkit_language_id_common.l8_2;
import com.google.android.gms.internal.mlkit_language_id_common.v8_2;
import com.google.android.gms.internal.mlkit_vision_common.k6_2;
import com.google.android.gms.internal.mlkit_vision_common.m_2;
import com.yandex.mobile.ads.R;

public final class MaterialRadioButton extends AppCompatRadioButton {

    /**
     * ColorStateList uses the first row that matches, and a negative attribute means the state
     * must be absent. The row order must match the color indexes filled in
     * getMaterialThemeColorsTintList.
     */
    public static final int[][] CHECKED_STATES =
            new int[][] {
                new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
            };

    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        // The context passed to super comes from k6_2.a, so the code below reads getContext() to
        // use that context rather than the argument.
        super(k6_2.a(
                        context,
                        attrs,
                        R.attr.radioButtonStyle,
                        com.selleria.SpeakAndTranslateFree.R.style
                                .Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);

        context = getContext();
        TypedArray typedArray =
                m_2.d(
                        context,
                        attrs,
                        r5.a.s,
                        R.attr.radioButtonStyle,
                        com.selleria.SpeakAndTranslateFree.R.style
                                .Widget_MaterialComponents_CompoundButton_RadioButton);

        if (typedArray.hasValue(0)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    l8_2.n(
                            context,
                            typedArray,
                            0));
        }

        // This only records the flag, and applying the theme tint waits until onAttachedToWindow.
        useMaterialThemeColors = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built lazily on first use and then reused without re-resolving the theme
        // colors.
        if (themeTintList == null) {
            int colorControlActivated =
                    v8_2.e(this, R.attr.colorControlActivated);
            int colorOnSurface =
                    v8_2.e(
                            this,
                            com.selleria.SpeakAndTranslateFree.R.attr.colorOnSurface);
            int colorSurface =
                    v8_2.e(this, com.selleria.SpeakAndTranslateFree.R.attr.colorSurface);
            int[] radioColorStateList = new int[CHECKED_STATES.length];
            // Enabled and checked uses factor 1 with the activated color, and enabled but
            // unchecked uses 0.54 with the on-surface color. Both disabled rows use 0.38 with the
            // on-surface color, so disabled checked and unchecked buttons share one color.
            radioColorStateList[0] =
                    v8_2.i(1f, colorSurface, colorControlActivated);
            radioColorStateList[1] =
                    v8_2.i(0.54f, colorSurface, colorOnSurface);
            radioColorStateList[2] =
                    v8_2.i(0.38f, colorSurface, colorOnSurface);
            radioColorStateList[3] =
                    v8_2.i(0.38f, colorSurface, colorOnSurface);

            themeTintList = new ColorStateList(CHECKED_STATES, radioColorStateList);
        }
        return themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipping when a tint is already set keeps a tint from attributes or code from being
        // replaced by the theme colors.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing null clears the button tint, and any tint applied earlier from attributes is
            // not restored.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
