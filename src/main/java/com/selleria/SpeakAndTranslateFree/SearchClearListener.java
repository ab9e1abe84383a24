package com.selleria.SpeakAndTranslateFree;

import android.view.View;

public final class SearchClearListener implements View.OnClickListener {
    public final int mode;
    public final SelectLangsDialogFragment host;

    public SearchClearListener(SelectLangsDialogFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 does nothing; any other mode drops the selected language code, clears search
        // focus and closes the dialog.
        switch (mode) {
            case 0:
                break;
            default:
                host.selectedLangCode = "";
                if (host.searchView != null)
                    host.searchView.clearFocus();
                host.dismiss();
        }
    }
}
