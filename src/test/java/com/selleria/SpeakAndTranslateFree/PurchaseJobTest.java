/*
 * Checks what purchases change in the running app: the purchase page, the store's purchase flow,
 * the no-ads effect across a restart, and the subscriptions page. Each test starts from
 * TestSupport.device() preferences with a language pair set, starts the main screen through
 * TestSupport.startOnline, and opens further pages from the intents the main screen fires. The
 * billing state lives in statics (IapHelper.instance, SelleRiaActivity.adsDisabled and
 * hideUsageLimit) that outlive one activity. A test that needs a clean second run resets them
 * itself, and every controller is taken down with pause, stop and destroy.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.d_2;

import billing.IapHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Purchase page, purchases through the billing stand-in, subscriptions page. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobTest {

    private SharedPreferences prefs;

    @Before
    public void languages() {
        prefs = TestSupport.device();
        // commit() writes synchronously, so both languages are stored before any test's activity
        // reads them in onCreate.
        prefs.edit().putString("LANGUAGE1", "es-ES").putString("LANGUAGE2", "de-DE").commit();
    }

    @Test
    public void purchasePageShowsStorePricesAndAnUnpaidBuyUnlocksNothing() throws Exception {
        ActivityController<SelleRiaActivity> main = TestSupport.startOnline();
        // The page is built from the very intent the drawer item started, so it gets the same
        // extras the app would pass it.
        Intent opened = TestSupport.drawer(main.get(), R.id.nav_inapppurchase);
        StartDescriptionDialogAcrivity page = Robolectric.buildActivity(StartDescriptionDialogAcrivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, page.noAdsLimitDisBtn.getVisibility());
        // The label carries the price the store reported, so this shows the store's product
        // details reached the page.
        assertEquals("Remove the limit ($1.99)", page.noAdsLimitDisBtn.getText().toString());

        page.noAdsLimitDisBtn.performClick();
        // One second of looper time lets the store's delayed answer run; checked earlier,
        // purchaseInProgress could still be true.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(IapHelper.instance.purchaseInProgress); // the store answered: cancelled, unpaid
        assertFalse(SelleRiaActivity.adsDisabled);
        assertFalse(SelleRiaActivity.hideUsageLimit);
        // The offer layout stays visible because nothing was unlocked.
        assertEquals(View.VISIBLE, page.noAdsLimitLayout.getVisibility());
        main.pause().stop().destroy();
    }

    @Test
    public void noAdsPurchasedThroughTheStoreHidesTheAdsAndHoldsAfterARestart() throws Exception {
        // The purchase is registered before the main screen starts, so its first purchase query at
        // start already finds the no-ads sku.
        d_2.testPurchase("disableadslimitsku");
        // With fill switched on, an empty adLayout below can only be due to the purchase, not to a
        // missing ad.
        r3.g_2.testFill = true; // an ad would fill the banner
        ActivityController<SelleRiaActivity> first = TestSupport.startOnline();
        assertTrue(SelleRiaActivity.adsDisabled);
        assertEquals(0, first.get().adLayout.getChildCount());
        assertEquals(View.GONE, first.get().adMainLayout.getVisibility());
        first.pause().stop().destroy();
        // The flag is static and survives between activities in the same process; clearing it
        // makes the assertion after the restart mean something.
        SelleRiaActivity.adsDisabled = false;
        d_2.clearTestPurchases(); // offline now: the restarted app reads its purchase file

        ActivityController<SelleRiaActivity> restarted = Robolectric.buildActivity(SelleRiaActivity.class).setup();
        assertTrue(SelleRiaActivity.adsDisabled);
        // The no-ads sku does not also lift the usage limit.
        assertFalse(SelleRiaActivity.hideUsageLimit);
        restarted.pause().stop().destroy();
    }

    @Test
    public void fourthStartOpensTheSubscriptionsPage() throws Exception {
        // A count of 3 means three earlier starts, so this start is the fourth.
        prefs.edit().putInt("START_PROG_CNT", 3).commit();
        ActivityController<SelleRiaActivity> main = TestSupport.startOnline();
        assertEquals(SubscriptionsActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy();
    }

    @Test
    public void anActiveSubscriptionIsManagedOnTheStoresPage() throws Exception {
        // With an active subscription, the subscribe button leads to the store's subscription
        // management for that sku instead of starting a new purchase.
        d_2.testPurchase("subscriptiononemonthsku");
        ActivityController<SelleRiaActivity> main = TestSupport.startOnline();
        Intent opened = TestSupport.drawer(main.get(), R.id.nav_subscriptions);
        SubscriptionsActivity page = Robolectric.buildActivity(SubscriptionsActivity.class, opened).setup().get();
        page.subscribeButton.performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith(
                "https://play.google.com/store/account/subscriptions?sku=subscriptiononemonthsku"));
        main.pause().stop().destroy();
    }
}
