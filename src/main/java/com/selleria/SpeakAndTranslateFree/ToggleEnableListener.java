package com.selleria.SpeakAndTranslateFree;

import android.widget.CompoundButton;

public final class ToggleEnableListener implements CompoundButton.OnCheckedChangeListener {

	public final int mode;
	public final Object owner;

	public ToggleEnableListener(Object target, int mode) {

		this.mode = mode;
		this.owner = target;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {

		// Mode 0: checking enables download only when isDialogDismissed is set, and unchecking
		// always disables it. Other modes copy the checked state to getAdditionalFreeTrialsBtn.
		switch(mode){

			case 0:
		if(b) {

            if (((OfflineDownloadDialog)owner).isDialogDismissed)
                ((OfflineDownloadDialog)owner).downloadButton.setEnabled(true);
        } else {
            ((OfflineDownloadDialog)owner).downloadButton.setEnabled(false);
        }
        return;
			default:
		((OfflineLimitBypassDialogActivity)owner).getAdditionalFreeTrialsBtn.setEnabled(b);
		}
	}
}
