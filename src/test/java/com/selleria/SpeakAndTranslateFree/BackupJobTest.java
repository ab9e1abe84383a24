/*
 * Tests backing up favourites to Google Drive or Dropbox and restoring them, against a local
 * CloudStorageServer on port 8093 that runs for each test. backUpAndRestore chooses a cloud server
 * and its credentials on the settings screen and connects, then creates two favourites and uploads
 * them from the favourites menu. It then deletes them all and restores them through
 * FavoriteRestoreActivity, checking favListTable's rows and cloud-state column after both steps.
 * The helper next follows the activity that a screen last started, so one flow can cross several
 * screens. tearDown needs mainScreen, so every test must start the main screen through
 * startOnline.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.d_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloudserver.CloudStorageServer;

/** Favourites backed up to Google Drive or Dropbox and restored; the backup purchase. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest {

    private final CloudStorageServer server = new CloudStorageServer();
    private ActivityController<SelleRiaActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        TestSupport.device().edit().putString("LANGUAGE1", "en-US").putString("LANGUAGE2", "es-ES").commit();
        server.start(8093);
    }

    @After
    public void tearDown() {
        // mainScreen is set only by startOnline, so a test that skips it leaves nothing here to
        // tear down.
        mainScreen.pause().stop().destroy();
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The main screen, online; billing has answered. */
    private SelleRiaActivity startOnline() throws Exception {
        mainScreen = TestSupport.startOnline();
        return mainScreen.get();
    }

    /** Opens the cloud settings from the main screen's drawer. */
    private static CloudSettingsActivity cloudSettings(SelleRiaActivity main) {
        Intent intent = TestSupport.drawer(main, R.id.nav_reservecloudsettings);
        return Robolectric.buildActivity(CloudSettingsActivity.class, intent).setup().get();
    }

    /**
     * Returns "destPhrase:state" strings in _id order; stateColumn is pasted into the query as a
     * column name, so it must be one of the cloud-state columns of favListTable.
     */
    private static List<String> favListTable(String stateColumn) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = SelleRiaActivity.adRequestHelper.getReadableDatabase()
                .rawQuery("select destPhrase, " + stateColumn + " from favListTable order by _id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + ":" + cursor.getInt(1));
        }
        cursor.close();
        return rows;
    }

    private void backUpAndRestore(int cloudServerIdx, String stateColumn) throws Exception {
        // Runs before startOnline so that the settings screen opened below already reports the
        // backup limit as disabled.
        d_2.testPurchase("disablebackuplimitsku");
        SelleRiaActivity main = startOnline();
        CloudSettingsActivity settings = cloudSettings(main);
        assertTrue(settings.isBackupLimitDisabled);
        settings.cloudServerSpinner.setSelection(cloudServerIdx);
        // The spinner's listener runs on the main looper; idling lets it store
        // CLOUD_SERVER_IDX_PREF before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cloudServerIdx, settings.preferences.getInt("CLOUD_SERVER_IDX_PREF", -1));
        // Index 1 is Drive and 0 is Dropbox, as the two callers pair them with their state
        // columns; each service gets its credentials a different way.
        if (cloudServerIdx == 1) {
            m4.j_2.testSignIn(new GoogleSignInAccount("user@example.com", "drive-token"));
        } else {
            settings.preferences.edit().putString("access-token", "dropbox-token").commit();
        }
        settings.connectCloudSwitch.performClick();
        // Connected and paid, the automatic sync switch is enabled; the unpaid test checks the
        // opposite.
        assertTrue(settings.autoSynchrSwitch.isEnabled());
        settings.finish();

        // two favourites from history rows (category 0 and 3); the star stores them with addToFavorites
        String[][] phrases = {{"hello", "hola"}, {"thanks", "gracias"}};
        for (int i = 0; i < 2; i++) {
            PhraseItem phrase = new PhraseItem(main, new PhraseInfClass(phrases[i][0], "en-US", phrases[i][1], "es-ES"));
            // Setting index to 0 and then 3 places the two favourites in categories 0 and 3, as
            // the comment above says.
            phrase.index = 3 * i;
            phrase.addToFavorites();
            // Ids are creation times in ms, so without the pause both favourites could get the
            // same id, and the _id order the checks rely on would not be fixed.
            Thread.sleep(5); // ids are creation times in ms
        }
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuMainFavorites));
        FavoriteActivity favorites = next(main);
        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.menuFavLoadInReserve));
        // The upload runs in the background; an empty runningCloudTasks means it has finished and
        // the toast is set.
        TestSupport.waitUntil(() -> FavoriteActivity.runningCloudTasks.isEmpty());
        assertEquals(favorites.getString(R.string.nav_reserveCloudSaveOkStatusTitle), ShadowToast.getTextOfLatestToast());
        // Both rows must show the same uploaded state in the chosen server's column; the restore
        // check below expects the same values.
        assertEquals(List.of("hola:2", "gracias:2"), favListTable(stateColumn));

        // clear all favourites, then restore them from the cloud
        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.menuFavDeleteAll));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The table is empty, so anything that comes back can only come from the cloud copy.
        assertEquals(List.of(), favListTable(stateColumn));
        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.menuFavLoadFromReserve));
        FavoriteRestoreActivity restore = next(favorites);
        // cloudLoadTask becomes null when the listing from the cloud has loaded; the list must
        // then show both favourites.
        TestSupport.waitUntil(() -> FavoriteRestoreActivity.cloudLoadTask == null);
        assertEquals(View.VISIBLE, restore.recyclerView.getVisibility());
        assertEquals(2, restore.recyclerView.getAdapter().getItemCount());
        restore.onOptionsItemSelected(new RoboMenuItem(R.id.menuFavRestore));
        TestSupport.waitUntil(() -> FavoriteRestoreActivity.restoreTask == null);
        assertEquals(restore.getString(R.string.nav_reserveCloudLoadActivityOkStatusTitle), restore.statusTextView.getText().toString());
        // The restored rows match the uploaded ones in text, order and cloud state.
        assertEquals(List.of("hola:2", "gracias:2"), favListTable(stateColumn));
    }

    @Test
    public void purchasedBackupToGoogleDriveComesBackAfterClearing() throws Exception {
        backUpAndRestore(1, "loadInGoogleDriveCloudState");
        // the list went into the app's folder on Drive
        CloudStorageServer.DriveFile file = server.driveFiles.get("file2");
        assertEquals("reservedFavList.dat", file.name);
        assertTrue(server.driveFiles.get(file.parent).folder);
    }

    @Test
    public void purchasedBackupToDropboxComesBackAfterClearing() throws Exception {
        backUpAndRestore(0, "loadInDropBoxCloudState");
        // Dropbox holds the list at a lowercase path, one line per favourite, so two favourites
        // give two lines.
        assertEquals(2, new String(server.dropboxFiles.get("/reservedfavlist.dat"), "UTF-8").split("\n").length);
    }

    @Test
    public void unpaidAutomaticBackupIsLockedAndOpensThePurchasePage() throws Exception {
        CloudSettingsActivity settings = cloudSettings(startOnline());
        // No purchase is made in this test, so the backup limit stays on.
        assertFalse(settings.isBackupLimitDisabled);
        settings.preferences.edit().putString("access-token", "dropbox-token").commit();
        settings.connectCloudSwitch.performClick();
        // Even when connected, the automatic sync switch stays disabled without the purchase.
        assertFalse(settings.autoSynchrSwitch.isEnabled());
        settings.automaticBackupFrame.performClick();
        // Tapping the locked automatic-backup frame opens StartDescriptionDialogAcrivity, the
        // purchase page, instead of turning backup on.
        assertEquals(StartDescriptionDialogAcrivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
