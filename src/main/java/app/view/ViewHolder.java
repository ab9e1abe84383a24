/*
 * Wraps one Component, whose delegate fills MultiEventHandler's component map.
 */
package app.view;

import app.components.Component;

public final class ViewHolder {
    public final Component delegate;

    public ViewHolder(Component delegate) {
        this.delegate = delegate;
    }
}
