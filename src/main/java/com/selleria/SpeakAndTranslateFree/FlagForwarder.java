/*
 * Copies each boolean passed to setEnabled into the useRemoteEngine field of the
 * PlaybackController given at construction.
 */
package com.selleria.SpeakAndTranslateFree;

public final class FlagForwarder implements BoolCallback {
    public final PlaybackController controller;
    
    public FlagForwarder(final PlaybackController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void setEnabled(final boolean useRemoteEngine) {
        controller.useRemoteEngine = useRemoteEngine;
    }
}
