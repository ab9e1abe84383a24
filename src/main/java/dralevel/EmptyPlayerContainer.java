/*
 * Player container whose getAttachedPlayer returns null, like the base class.
 */
package dralevel;

import android.content.Context;

public final class EmptyPlayerContainer extends PlayerContainer {

    public EmptyPlayerContainer(Context context) {
        super(context);
    }

    @Override
    public StringBuilderFactory getAttachedPlayer() {
        return null;
    }
}
