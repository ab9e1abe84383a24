/*
 * Reacts to a selection change in the photo list by counting checked entries and keeping the
 * contextual action mode in step with that count. A nonzero count turns on the adapter's selection
 * mode, starts the action mode once, may tint the select-all icon and updates the title. A zero
 * count finishes the action mode and clears the selection.
 */
package com.selleria.SpeakAndTranslateFree;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

public final class PhotoSelectionListener implements PlaybackListener {
    public final PhotoTranslateListActivity activity;

    public PhotoSelectionListener(PhotoTranslateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(int position) {
        // A SparseBooleanArray can hold false entries for positions that were unchecked, so size()
        // alone would overcount.
        SparseBooleanArray checked = activity.photoAdapter.getCheckedStates();
        // Подсчёт, сколько элементов выбрано действительно
        int count = 0;
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                count++;
            }
        }
        // Redraws the changed row before the selection state is updated.
        activity.photoAdapter.notifyItemChanged(position);
        if (count > 0) {
            if (activity.photoAdapter != null) activity.photoAdapter.selectionMode = true;
            // Only the first selection starts an action mode. Later changes reuse it, so repeated
            // calls do not stack action bars.
            if (activity.actionMode == null) {
                activity.actionMode = activity.activityContext.startSupportActionMode(new ActivityCallback(this, 15));
            }
            // The select-all icon is tinted white when a restore is pending and not every photo is
            // selected. pendingRestore is cleared first, so this runs once.
            if ((activity.pendingRestore) && (activity.photoAdapter != null) && (count < activity.photoAdapter.getPhotoCount())) {
                activity.pendingRestore = false;
                Menu menu = activity.optionsMenu;
                if (menu != null) {
                    int whiteColor = ContextCompat.getColor(activity.activityContext, R.color.white);
                    MenuItem item = menu.findItem(R.id.menu_select_all);
                    if (item != null) {
                        Drawable icon = item.getIcon();
                        if (icon != null) {
                            try {
                                // Мутируем drawable перед окраской
                                icon.mutate();
                                // Because of the mutate call, the color filter affects only this
                                // icon instance and not every drawable loaded from the same
                                // resource.
                                icon.setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP);
                                // Устанавливаем модифицированный drawable обратно
                                item.setIcon(icon);
                            } catch (Exception e) {
                                // ошибка окраски иконки игнорируется
                            }
                        }
                    }
                }
            }
            // The title shows the count of truly checked items computed above.
            if (activity.actionMode != null) {
                PhotoTranslateListActivity.updateActionModeTitle(activity, activity.actionMode, count);
            }
        } else {
            // With no checked items, the action mode ends and the adapter leaves selection mode.
            if (activity.actionMode != null) activity.actionMode.finish();
            if (activity.photoAdapter != null) {
                activity.photoAdapter.clearSelection();
                activity.photoAdapter.selectionMode = false;
            }
        }
    }
}
