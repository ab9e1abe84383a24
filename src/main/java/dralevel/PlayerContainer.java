/*
 * FrameLayout base for player hosts, built with no attributes and divImageStyle as the default
 * style attribute; getAttachedPlayer returns null unless a subclass overrides it.
 */
package dralevel;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.R;

public abstract class PlayerContainer extends FrameLayout {

    public PlayerContainer(Context context) {
        super(context, null, R.attr.divImageStyle);
    }

    public StringBuilderFactory getAttachedPlayer() {
        return null;
    }
}
