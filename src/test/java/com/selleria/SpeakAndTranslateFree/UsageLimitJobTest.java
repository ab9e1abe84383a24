/*
 * Covers the offline translation counter and the limit dialog. Each offline translation lowers the
 * stored count and the number shown on screen, and at zero the main screen starts the limit dialog
 * for a result. The @Before turns on offline mode with one use left. Tests start the main screen,
 * download both models so the local translator is used, and hand the dialog's result back with
 * receiveResult, because Robolectric does not deliver it by itself.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import app.languages.TranslateManager;

import com.android.billingclient.api.d_2;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The offline-translation counter, the limit dialog and the ways it lifts the limit. */
@RunWith(RobolectricTestRunner.class)
public class UsageLimitJobTest {

    private SharedPreferences prefs;

    @Before
    public void offlineModeWithBothModels() {
        prefs = TestSupport.device();
        // With one use left, the second translation in the first test meets the limit.
        prefs.edit().putString("LANGUAGE1", "es-ES").putString("LANGUAGE2", "de-DE").putString("MAIN_LANG_STATE_NEW", "lang1")
                .putBoolean("IS_OFFLINE_MODE_ENABLED", true).putInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 1).commit();
    }

    /** The Spanish and German translation packages are downloaded (as the package screen does). */
    private static void downloadModels(SelleRiaActivity main) {
        TranslateManager.downloadModel("es-ES", main.getString(R.string.huawei_api_key));
        TranslateManager.downloadModel("de-DE", main.getString(R.string.huawei_api_key));
        // Runs the posted download completions, so the models count as present before any
        // translation.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView counter(SelleRiaActivity main) {
        return main.findViewById(R.id.offlineTranslationUsageTv);
    }

    private static OfflineLimitBypassDialogActivity limitDialog(ShadowActivity.IntentForResult limit) {
        // Checks the request code, the target class and the requested type; using -1 as the
        // default makes a missing extra fail the test.
        assertEquals(785, limit.requestCode);
        assertEquals(OfflineLimitBypassDialogActivity.class.getName(), limit.intent.getComponent().getClassName());
        assertEquals(0, limit.intent.getIntExtra("OfflineLimitActivityRequestedType", -1));
        // Builds the dialog from the started intent, so it sees the same extras.
        return Robolectric.buildActivity(OfflineLimitBypassDialogActivity.class, limit.intent).setup().get();
    }

    @Test
    public void lastOfflineUseOpensTheLimitDialogWhosePlusFiveAddsFiveUses() throws Exception {
        ActivityController<SelleRiaActivity> controller = TestSupport.startMain();
        SelleRiaActivity main = controller.get();
        downloadModels(main);
        // The counter shows the stored 1 from the @Before.
        assertEquals("1", counter(main).getText().toString());

        TestSupport.translate(main, "hola");
        // One translation turns 1 into 0, both on screen and in prefs.
        assertEquals("0", counter(main).getText().toString());
        assertEquals(0, prefs.getInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25));

        TestSupport.translate(main, "hola");
        ShadowActivity.IntentForResult limit = shadowOf(main).getNextStartedActivityForResult();
        OfflineLimitBypassDialogActivity dialog = limitDialog(limit);
        assertEquals("0", dialog.numberOfLimitTv.getText().toString());
        dialog.getAdditionalFreeTrialsCheckBox.performClick();
        dialog.getAdditionalFreeTrialsBtn.performClick();
        // The result of the started dialog is not returned automatically, so this passes the
        // dialog's code and intent to the main screen's result handling.
        shadowOf(main).receiveResult(limit.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // 0 plus the 5 extra uses gives 5.
        assertEquals(5, main.offlineTranslationLimit);
        assertEquals("5", counter(main).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void theRewardedAdAddsTenUsesAndAnUnpaidBuyLiftsNothing() throws Exception {
        // Starting at 0 makes the ad's reward the only source of the 10 seen later.
        prefs.edit().putInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 0).commit();
        ActivityController<SelleRiaActivity> controller = TestSupport.startOnline(); // the rewarded ad has loaded
        SelleRiaActivity main = controller.get();

        // Tapping the counter area opens the same dialog without any translation.
        main.findViewById(R.id.OfflineTranslationUsageLimitLayout).performClick();
        ShadowActivity.IntentForResult limit = shadowOf(main).getNextStartedActivityForResult();
        OfflineLimitBypassDialogActivity dialog = limitDialog(limit);
        dialog.rewardAdBtn.performClick();
        // One second of looper time lets the ad's reward callback run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("10", dialog.numberOfLimitTv.getText().toString());
        // 0 plus 10 gives 10, written to prefs as well as shown in the dialog.
        assertEquals(10, prefs.getInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25));

        dialog.disableLimitBtn.performClick(); // buy: the store answers "not paid"
        shadowOf(main).receiveResult(limit.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The unpaid purchase leaves the limit visible and the count at 10.
        assertFalse(SelleRiaActivity.hideUsageLimit);
        assertEquals("10", counter(main).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void thePurchasedOfflineLimitLetsTranslationsGoOnAtZero() throws Exception {
        d_2.testPurchase("disableallofflinelimitsku");
        prefs.edit().putInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 0).commit();
        ActivityController<SelleRiaActivity> controller = TestSupport.startOnline();
        SelleRiaActivity main = controller.get();
        // The purchase is already in effect when the screen starts.
        assertTrue(SelleRiaActivity.hideUsageLimit);
        downloadModels(main);
        int rows = main.audioChunks.size();

        TestSupport.translate(main, "hola");
        // At zero uses, no dialog or other screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(rows + 1, main.audioChunks.size());
        // The row is added while the stored count stays at 0.
        assertEquals(0, prefs.getInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25));
        controller.pause().stop().destroy();
    }
}
