package com.selleria.SpeakAndTranslateFree;

public final class DeferredRefreshTask implements Runnable {

	public final int mode;
	public final OfflineDownloadFragmentDialog owner;

	public DeferredRefreshTask(OfflineDownloadFragmentDialog owner, int mode) {

        this.mode = mode;
        this.owner = owner;
    }

	@Override
	public final void run() {
		// Mode 0 always calls updateState(false, false). Every other mode calls updateState(true,
		// false) unless the dialog was cancelled.
		switch(mode){

			case 0:
		owner.updateState(false, false);
        return;
			case 1:
		if(!owner.isCancelled)
            owner.updateState(true, false);
        return;
			case 2:
		if(!owner.isCancelled)
            owner.updateState(true, false);
        return;
			default:
		if(!owner.isCancelled)
            owner.updateState(true, false);
        }
	}
}
