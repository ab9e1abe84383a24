package com.selleria.SpeakAndTranslateFree;

public final class DeferredRefreshTask implements Runnable {

	public final int mode;
	public final OfflineDownloadDialog owner;

	public DeferredRefreshTask(OfflineDownloadDialog owner, int mode) {

        this.mode = mode;
        this.owner = owner;
    }

	@Override
	public final void run() {
		// Mode 0 always dismisses the dialog. Every other mode dismisses it allowing state loss,
		// unless the dialog is already being removed.
		switch(mode){

			case 0:
		owner.dismiss();
        return;
			case 1:
		if(!owner.isRemoving())
            owner.dismissAllowingStateLoss();
        return;
			case 2:
		if(!owner.isRemoving())
            owner.dismissAllowingStateLoss();
        return;
			default:
		if(!owner.isRemoving())
            owner.dismissAllowingStateLoss();
        }
	}
}
