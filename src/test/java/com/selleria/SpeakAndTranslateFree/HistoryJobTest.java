/*
 * Tests the translation history on the main screen: typed translations fill the list and the
 * localHistoryListTable table. Rows can be played on either side, sent, searched, deleted one at a
 * time and cleared. rows reads the destination phrases in the list's order, newest first, and
 * storedRows counts the table directly, so the screen and the database are checked separately.
 * Clearing needs two confirmations, a dialog and then AcceptHistoryClearActivity, whose result is
 * passed back by hand. A restart checks that a cleared history stays empty.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** History rows from typed translations, search, delete one, clear all, restart. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Before
    public void englishToSpanish() {
        TestSupport.device().edit().putString("LANGUAGE1", "en-US").putString("LANGUAGE2", "es-ES")
                .putString("MAIN_LANG_STATE_NEW", "lang1").commit();
        // Clips last half a second, so the one-second waits below are long enough for playback to
        // end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // half a second of audio
    }

    private static List<String> rows(SelleRiaActivity activity) {
        RecyclerView list = activity.findViewById(R.id.listDestLangDialog);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The list's adapter is a PhraseListAdapter whose items follow the list's positions.
            texts.add(((PhraseItem) ((PhraseListAdapter) list.getAdapter()).items.get(i)).destPhrase);
        }
        return texts;
    }

    private static long storedRows() {
        // Counts the rows in the database, independent of what the list shows.
        return DatabaseUtils.queryNumEntries(SelleRiaActivity.adRequestHelper.getReadableDatabase(), "localHistoryListTable");
    }

    private static MenuItem menuItem(Activity activity, int id) {
        // Menu items are found through the toolbar's menu, which is where the test expects them.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void translationsFillTheHistoryWhichCanBeSearchedTrimmedAndCleared() throws Exception {
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        TestSupport.network(true);
        TestSupport.translate(activity, "hello");
        TestSupport.translate(activity, "good morning");
        TestSupport.translate(activity, "thanks");
        // The newest translation is first, and all three are stored.
        assertEquals(List.of("gracias", "bueno mañana", "hola"), rows(activity));
        assertEquals(3, storedRows());

        // replay either side: the phrase is fetched from the speech server into the row's temp file
        RecyclerView list = activity.findViewById(R.id.listDestLangDialog);
        PhraseItem first = (PhraseItem) activity.audioChunks.get(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.statusTalkLayout).performClick();
        // The tap fetches the phrase before playing; the playing state means the file exists and
        // playback has started.
        TestSupport.waitUntil(() -> first.lastPlayingState == PhraseDefClass$PhrasePlayingState.PLAYING_STATE);
        assertTrue(new File(first.tempSourceAudioPath).length() > 0);
        // Index 3 assumes exactly three requests were served before this tap; the fourth is this
        // fetch of the Spanish text.
        assertTrue(server.requests.get(3).contains("q=gracias&tl=es-ES"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PhraseDefClass$PhrasePlayingState.IDLE_STATE, first.lastPlayingState); // played to the end
        // The source button fetches the English text into tempPhraseAudioPath, while the button
        // above wrote tempSourceAudioPath.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sourcePhraseStatusTalkLayout).performClick();
        TestSupport.waitUntil(() -> new File(first.tempPhraseAudioPath).length() > 0);
        assertTrue(server.requests.get(4).contains("q=thanks&tl=en-US"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // long-press the source phrase, "send": the text goes out through ACTION_SEND
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sourcePhraseTv).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity wraps the send intent in EXTRA_INTENT, so the test reads the action
        // and text from the inner intent.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("thanks", sent.getStringExtra(Intent.EXTRA_TEXT));

        // search: only the matching row stays; closing the search shows all rows again
        MenuItem search = menuItem(activity, R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("morning", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the list filters 500 ms after typing
        assertEquals(List.of("bueno mañana"), rows(activity));
        // Closing the search brings back the full list, after one more pass of the looper.
        search.collapseActionView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // next frame: rows bound again
        assertEquals(3, rows(activity).size());

        // long-press the translated phrase of the first row: copy, send, delete
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.destLangPhrase).performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is delete: it removes the row from the list and the table, and it deletes that
        // row's temp audio file.
        options.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("bueno mañana", "hola"), rows(activity));
        assertEquals(2, storedRows());
        assertFalse(new File(first.tempSourceAudioPath).exists());

        // clear: confirm twice (dialog, then the confirmation screen, result 778)
        activity.onOptionsItemSelected(menuItem(activity, R.id.action_DeleteLocalHistory));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(778, confirm.requestCode);
        Activity page = Robolectric.buildActivity(AcceptHistoryClearActivity.class, confirm.intent).setup().get();
        page.findViewById(R.id.acceptActivityOkBtn).performClick();
        // Robolectric does not pass the confirmation screen's result back by itself, so it is
        // given to the main activity here, and that is what empties the list.
        shadowOf(activity).receiveResult(confirm.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(0, rows(activity).size());
        main.pause().stop().destroy();

        // After a restart the history is still empty, so clearing also emptied the stored table.
        ActivityController<SelleRiaActivity> again = TestSupport.startMain();
        assertEquals(0, rows(again.get()).size());
        again.pause().stop().destroy();
    }
}
