package com.selleria.SpeakAndTranslateFree;

import android.view.View;

/**
 * Long-click handler for history rows. Mode 0 toggles selection. Any other mode forwards the long
 * click to the detail layout.
 */
public final class PhraseLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final HistoryItemViewHolder holder;

    public PhraseLongClickListener(HistoryItemViewHolder viewHolder, int mode2) {
        this.mode = mode2;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                HistoryItemViewHolder historyItemViewHolder = this.holder;
                // Toggle the selection and notify the selection listener
                historyItemViewHolder.itemData.decoded ^= true;
                // The listener is told only when one is set. Every path returns true, so the
                // long click is consumed and no normal click follows.
                if (historyItemViewHolder.adapter.listener != null) {
                    ((PhotoSelectionListener) historyItemViewHolder.adapter.listener).onSelectionChanged(historyItemViewHolder.position);
                    return true;
                }
                return true;
            default:
                HistoryItemViewHolder historyItemViewHolder2 = this.holder;
                if (historyItemViewHolder2.detailLayout != null) {
                    // Long-pressing the row then behaves as long-pressing its detail layout.
                    historyItemViewHolder2.detailLayout.performLongClick();
                    return true;
                }
                return true;
        }
    }

}
