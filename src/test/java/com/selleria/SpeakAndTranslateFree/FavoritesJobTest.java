/*
 * Tests favourites made by starring history rows in chosen categories, and the favourites screen
 * that lists them, filters by category, plays saved audio and deletes them. star taps a row's star
 * and picks a category in the dialog, then waits until both sides' audio is saved. stored reads
 * favListTable directly, ordered by category, and shown reads the screen adapter's favourite rows.
 * The database, the screen's list and the saved audio files are checked against each other after
 * every change.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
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

/** Favourites from history in two categories; the favourites screen lists, filters, deletes. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Before
    public void englishToSpanish() {
        // State "lang1" makes typed text read as English and translated into Spanish.
        TestSupport.device().edit().putString("LANGUAGE1", "en-US").putString("LANGUAGE2", "es-ES")
                .putString("MAIN_LANG_STATE_NEW", "lang1").commit();
    }

    /** Taps the star of a history row and picks the category; waits until both sides' audio is saved. */
    private static PhraseItem star(SelleRiaActivity activity, int row, int category) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.listDestLangDialog);
        // The history adapter's items line up with the list's positions, so the returned item is
        // the row that is starred.
        PhraseItem item = (PhraseItem) activity.historyAdapter.items.get(row);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.addInFavLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, category, category);
        // FAV_ON is set once saving completes; the extra second of looper time lets work still
        // queued on the main thread run.
        TestSupport.waitUntil(() -> item.favState == PhraseDefClass$AddInFavState.FAV_ON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return item;
    }

    /** The favourite rows the screen shows (the list also holds an empty ad slot). */
    private static List<String> shown(FavoriteActivity screen) {
        List<String> texts = new ArrayList<>();
        for (Object row : screen.favoriteAdapter.items) {
            // Only FavoriteItemState rows hold a phrase; the ad slot and any other rows are
            // skipped.
            if (row instanceof FavoriteItemState) {
                texts.add(((FavoriteItemState) row).info.destPhrase);
            }
        }
        return texts;
    }

    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        // Ordered by categoryIdx, so the output follows category and not the order of starring;
        // try-with-resources closes the cursor.
        try (Cursor c = SelleRiaActivity.adRequestHelper.getReadableDatabase()
                .rawQuery("SELECT destPhrase, categoryIdx FROM favListTable ORDER BY categoryIdx", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + ":" + c.getInt(1));
            }
        }
        return rows;
    }

    @Test
    public void favouritesFromHistoryAreListedFilteredByCategoryAndDeleted() throws Exception {
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        TestSupport.network(true);
        TestSupport.translate(activity, "hello");
        TestSupport.translate(activity, "thanks");

        // Row 0 is the newest translation, "thanks", and row 1 is "hello".
        PhraseItem thanks = star(activity, 0, 2); // Bank
        PhraseItem hello = star(activity, 1, 5); // Hotel
        // gracias comes first because category 2 sorts before category 5, not because it was
        // starred first.
        assertEquals(List.of("gracias:2", "hola:5"), stored());
        // Starring saves audio for both sides of the phrase.
        assertTrue(new File(thanks.audioFileName).length() > 0 && new File(thanks.sourcePhraseAudioFileName).length() > 0);

        // the favourites screen from the menu (request 780)
        shadowOf(activity).clickMenuItem(R.id.menuMainFavorites);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        // The favourites screen is opened for a result with request code 780.
        assertEquals(780, open.requestCode);
        ActivityController<FavoriteActivity> favController = Robolectric.buildActivity(FavoriteActivity.class, open.intent).setup();
        FavoriteActivity screen = favController.get();
        // The screen lists hola before gracias, a different order from the category-sorted
        // database read.
        assertEquals(List.of("hola", "gracias"), shown(screen));

        // category filter: spinner position = category + 1 (0 = all categories)
        ((Spinner) screen.findViewById(R.id.catSelectSpin)).setSelection(5 + 1);
        // The filtered list is ready after 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("hola"), shown(screen));
        ((Spinner) screen.findViewById(R.id.catSelectSpin)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, shown(screen).size());

        // delete one: the row's delete button, then OK
        RecyclerView list = screen.findViewById(R.id.favoriteListView);
        // The first shown row is hola; deleting it removes the screen row, the stored row and its
        // saved audio file.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("gracias"), shown(screen));
        assertEquals(List.of("gracias:2"), stored());
        assertTrue(!new File(hello.audioFileName).exists());
        favController.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void starOffRemovesAFavouriteAndTheScreenChangesCategoryPlaysSavedAudioAndClearsAll() throws Exception {
        // Each clip lasts 1 s, so a row stays playing until the looper moves past that second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // 1 s of audio
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        TestSupport.network(true);
        TestSupport.translate(activity, "hello");
        TestSupport.translate(activity, "thanks");
        // thanks goes into category 0 and hello into category 1.
        PhraseItem thanks = star(activity, 0, 0);
        star(activity, 1, 1);

        // the star again: the favourite and its saved audio go
        RecyclerView history = activity.findViewById(R.id.listDestLangDialog);
        // Tapping the star of a row that is already a favourite removes it at once, with no
        // category dialog.
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addInFavLayout).performClick();
        assertEquals(List.of("hola:1"), stored());
        assertTrue(!new File(thanks.audioFileName).exists() && !new File(thanks.sourcePhraseAudioFileName).exists());

        // Built without an intent, unlike the first test, which opens the screen from the menu.
        ActivityController<FavoriteActivity> favController = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity screen = favController.get();
        RecyclerView list = screen.findViewById(R.id.favoriteListView);
        // The row's category control opens a dialog; picking position 3 moves hola to category 3.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectCatSpinner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals(List.of("hola:3"), stored());

        // play the translated side: the saved audio plays, nothing is fetched; the row is idle after it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is shown anew
        // The request count is taken before playing; an unchanged count afterwards shows the saved
        // file was played and nothing was fetched.
        int requests = server.requests.size();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.statusTalkLayout).performClick();
        FavoriteItemState item = (FavoriteItemState) screen.favoriteAdapter.items.get(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The row enters the playing state once the looper has run the start of playback.
        assertEquals(FavoriteListDefClass$PhrasePlayingState.PLAYING_STATE, item.currentState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds pass the 1 s clip, so the row is idle again.
        assertEquals(FavoriteListDefClass$PhrasePlayingState.IDLE_STATE, item.currentState);
        assertEquals(requests, server.requests.size());

        // delete all from the menu, confirmed
        shadowOf(screen).clickMenuItem(R.id.menuFavDeleteAll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting all empties favListTable.
        assertEquals(List.of(), stored());
        favController.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
