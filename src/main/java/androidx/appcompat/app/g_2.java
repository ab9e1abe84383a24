/*
 * Shows the given filter strings in array order, each row inflated from filt_spinner_item_text.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selleria.SpeakAndTranslateFree.R;

/**
 * The app's spinner adapter of the favourites filters: one filter text per row.
 */
public final class g_2 extends ArrayAdapter<String> {
    public g_2(Context context, String[] items) {
        super(context, R.layout.filt_spinner_item_text, items);
    }
}
