/*
 * Refreshes the activity's offline state through updateOfflineState; all three kind branches do
 * the same thing.
 */
package com.selleria.SpeakAndTranslateFree;

public final class StopListeningRunnable implements Runnable {
	
	public final int kind;
    public final ActivityCallbackHub owner;
    
    public StopListeningRunnable(ActivityCallbackHub owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
    	
    	switch (kind) {
			case 0:
    			// A null handler skips the refresh, so it happens only while the activity's
    			// handler is set.
    			if (owner.activity.handler != null) {
	    			owner.activity.updateOfflineState();
	    		}
	    		break;
			case 1:
    			if (owner.activity.handler != null) {
	    			owner.activity.updateOfflineState();
	    		}
	    		break;
			default:
    			if (owner.activity.handler != null) {
	    			owner.activity.updateOfflineState();
	    		}
    	}
    }
}
