/*
 * Exercises the main screen's exit paths and side screens: the exit and rate dialogs on Back, the
 * share, rate and help menu items, the pro image, and the two screens the main screen starts for a
 * result (microphone permission and low memory). The dialog helper idles the main looper before
 * looking a DialogFragment up by tag. One test steers START_PROG_CNT across two consecutive runs
 * to reach the fifth start. Results of the for-result screens are not delivered by Robolectric on
 * its own, so the tests build those screens from the captured intents and pass their results back
 * with receiveResult.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Exit and rate dialogs on back, share/rate/help menu, the permission and low-memory screens (privacy policy: MainScreenTest). */
@RunWith(RobolectricTestRunner.class)
public class RateAndPolicyJobTest {

    private SharedPreferences prefs;

    @Before
    public void device() {
        prefs = TestSupport.device();
    }

    /**
     * Showing a DialogFragment commits its transaction asynchronously, so the looper is idled
     * first; the result is null if no fragment with that tag is shown.
     */
    private static DialogFragment dialog(SelleRiaActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void backShowsTheExitDialogAndOnEveryFifthStartTheRateDialogWhoseFiveStarsOpenTheStore() throws Exception {
        prefs.edit().putInt("START_PROG_CNT", 3).commit(); // three earlier starts
        // Each start adds one to START_PROG_CNT; this is the fourth start, on which Back offers
        // the exit dialog rather than the rate dialog.
        ActivityController<SelleRiaActivity> fourth = TestSupport.startMain();
        fourth.get().onBackPressed();
        DialogFragment exit = dialog(fourth.get(), "ExitFragmentDialog");
        exit.getDialog().findViewById(R.id.okBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fourth.get().isFinishing());
        fourth.pause().stop().destroy();
        // Read after destroy: the fourth run was counted exactly once, going from 3 to 4.
        assertEquals(4, prefs.getInt("START_PROG_CNT", 0));

        // With the count at 4, this is the fifth start, on which Back shows the rate dialog
        // instead.
        ActivityController<SelleRiaActivity> fifth = TestSupport.startMain();
        SelleRiaActivity activity = fifth.get();
        activity.onBackPressed();
        DialogFragment rate = dialog(activity, "RateFragmentDialog");
        RatingBar stars = rate.getDialog().findViewById(R.id.ratingBar);
        // The listener is called directly with fromUser true, since no touch on the bar is
        // simulated.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5f, true); // the user taps the fifth star
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.selleria.SpeakAndTranslateFree"), store.getData());
        // Rating stores IS_USER_MAKE_RATE and also finishes the activity.
        assertTrue(prefs.getBoolean("IS_USER_MAKE_RATE", false));
        assertTrue(activity.isFinishing());
        fifth.pause().stop().destroy();
    }

    @Test
    public void withoutTheMicrophoneThePermissionScreenAsksAndItsGrantStartsTheLoad() throws Exception {
        // a fresh install whose microphone is not allowed yet
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // With RECORD_AUDIO denied, the main screen starts the permission screen for a result
        // under request code 789 and holds back the background load.
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        ShadowActivity.IntentForResult ask = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(789, ask.requestCode);
        assertNull(SelleRiaActivity.backgroundTask);

        // Built from the captured intent, so its result answers the same request.
        PermissionRequestActivity page = Robolectric.buildActivity(PermissionRequestActivity.class, ask.intent).setup().get();
        page.micAcceptButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The shadow grant comes before the callback, so any later permission check agrees with
        // the grant array handed to onRequestPermissionsResult.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric does not call back on its own, so the grant result is delivered by hand with
        // the page's own request code 100.
        page.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, page.micAcceptImage.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen checks once a second
        assertTrue(page.isFinishing());
        // Returning the page's result to the main screen's request 789 is what starts the
        // background load.
        shadowOf(main.get()).receiveResult(ask.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertNotNull(SelleRiaActivity.backgroundTask);
        // Waits for the load to finish and clear backgroundTask, so it does not outlive the test.
        TestSupport.waitUntil(() -> SelleRiaActivity.backgroundTask == null);
        main.pause().stop().destroy();
    }

    @Test
    public void belowFiftyMegabytesFreeTheLowMemoryWarningOpensAndClosingItKeepsAutoplayOff() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 30L << 20 is 30 × 1,048,576 = 31,457,280 bytes, below the fifty megabytes in the test's
        // name, so the warning screen opens under request code 781.
        memory.availMem = 30L << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        ShadowActivity.IntentForResult warning = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(781, warning.requestCode);
        LowMemoryWarningActivity page = Robolectric.buildActivity(LowMemoryWarningActivity.class, warning.intent).setup().get();
        page.findViewById(R.id.lowMemActOkBtn).performClick();
        // The OK button's result comes back with no data, and autoplay stays off.
        shadowOf(main.get()).receiveResult(warning.intent, shadowOf(page).getResultCode(), null);
        assertFalse(main.get().isAutoPlay);
        main.pause().stop().destroy();
    }

    @Test
    public void menuSharesRatesAndOpensHelpAndTheProImageOpensTheProStorePage() throws Exception {
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        // Share goes through a chooser whose EXTRA_INTENT wraps the ACTION_SEND intent carrying
        // the shared subject.
        shadowOf(activity).clickMenuItem(R.id.menuShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.sharedSubject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(activity).clickMenuItem(R.id.menuRate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.menuHelp);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The expected link is built from the googlePlayAppName string resource, so changing that
        // resource changes the target checked here.
        activity.proImage.performClick();
        assertEquals(Uri.parse("market://details?id=" + activity.getString(R.string.googlePlayAppName)),
                shadowOf(activity).getNextStartedActivity().getData());
        main.pause().stop().destroy();
    }
}
