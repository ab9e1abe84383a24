/*
 * Handles the option chosen in the long-press dialogs of favourite and history rows. The kind
 * picks which phrase, and the chosen index picks copy (0), send (1) or, for history translations
 * only, delete (2 and above). Copy and send share copyOrSend. Delete removes the row from the
 * adapter list, the activity's history, its audio files and the database, then redraws the list.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

/**
 * Kind 0/1: options of a favourite's source/translated phrase (copy, send). Kind 4: options of a
 * history row's translated phrase (copy, send, delete); kind 5: of its source phrase (copy, send).
 * Kinds 7 and 8 are cancel buttons that only close their dialog.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the dialog, and with it the cast that onClick applies to owner.
     */
    public final int kind;
    /**
     * Holds a PhraseEditLongClickListener for kinds 0 and 1 and a DetailEditLongClickListener for
     * kinds 4 and 5; other kinds never read it.
     */
    public final Object owner;

    public ActionClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
            case 1: {
                PhraseEditLongClickListener listener = (PhraseEditLongClickListener) this.owner;
                String text = this.kind == 0 ? listener.item.info.sourcePhrase : listener.item.info.destPhrase;
                copyOrSend(listener.host.adapter.context, text, which);
                return;
            }
            case 4:
            case 5: {
                DetailEditLongClickListener listener = (DetailEditLongClickListener) this.owner;
                PhraseListAdapter adapter = listener.host.adapter;
                // Kind 5 offers only copy and send, so any index goes to copyOrSend; kind 4
                // deletes only at index 2 or above.
                if (this.kind == 5 || which < 2) {
                    copyOrSend(adapter.activity, this.kind == 4 ? listener.item.destPhrase : listener.item.sourcePhrase, which);
                    return;
                }
                // delete: the row leaves the list, its temporary audio and the history table
                if (adapter.items.remove(listener.item)) {
                    // While searching, the adapter shows a filtered copy of the history.
                    ((SelleRiaActivity) adapter.activity).audioChunks.remove(listener.item);
                    listener.item.deleteAudioFiles();
                    // Reset to -1 because positions after the removed row have shifted.
                    adapter.lastPosition = -1;
                    if (SelleRiaActivity.adRequestHelper != null) {
                        // The database helper is shared static state, so the delete holds its
                        // monitor, as the other writers here such as CloudRestoreTask also do.
                        synchronized (SelleRiaActivity.adRequestHelper) {
                            SQLiteDatabase db = SelleRiaActivity.adRequestHelper.getWritableDatabase();
                            if (db != null) {
                                db.delete("localHistoryListTable", "_id = ?", new String[]{String.valueOf(listener.item.uniqId)});
                            }
                        }
                    }
                    // The whole list is redrawn because every position after the removed row has
                    // moved.
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Index 0 copies the text to the clipboard and shows a confirmation toast, and 1 opens a share
     * chooser for plain text; any other index does nothing.
     */
    public static void copyOrSend(Context context, String text, int which) {
        if (which == 0) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", text));
            Toast.makeText(context, context.getResources().getString(R.string.copySuccessTitle), Toast.LENGTH_LONG).show();
        } else if (which == 1) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.sendDialogTitle)));
        }
    }
}
