/*
 * Checks the ad path on the first start. With bannersAreFilled set, the banner container holds one
 * filled r3.g_2, which is visible while the pro image is hidden. The registered AppOpenManager has
 * requested an app-open ad but holds none, and the licence file exists on external storage.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The start asks for an app-open ad; a banner the ad stand-in fills is shown (with the ads flag purchased there is none: PurchaseJobTest). */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    @Before
    public void bannersAreFilled() {
        TestSupport.device().edit().putString("LANGUAGE1", "es-ES").putString("LANGUAGE2", "de-DE").commit();
        // A static flag, set before the activity is created, so the banner fills on its first
        // load.
        r3.g_2.testFill = true;
    }

    @Test
    public void aFilledBannerTakesTheProImagesPlace() throws Exception {
        ActivityController<SelleRiaActivity> main = TestSupport.startOnline();
        SelleRiaActivity activity = main.get();
        // Exactly one child: the banner replaces whatever the layout held.
        assertEquals(1, activity.adLayout.getChildCount());
        assertTrue(activity.adLayout.getChildAt(0) instanceof r3.g_2);
        assertTrue(activity.adLayout.isShown());
        // INVISIBLE keeps the pro image's space in the layout while hiding it.
        assertEquals(View.INVISIBLE, activity.proImage.getVisibility());
        // The start asked for an app-open ad (none comes) and wrote the licence's time stamp on the mounted storage.
        List<?> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
        // findFirst().get() throws if no AppOpenManager was registered, which fails the test.
        AppOpenManager appOpen = (AppOpenManager) callbacks.stream().filter(c -> c instanceof AppOpenManager).findFirst().get();
        assertNotNull(appOpen.loadCallback);
        assertNull(appOpen.appOpenAd);
        // The path is built from two string resources under the app's external files directory.
        assertTrue(new File(activity.getExternalFilesDir(null), activity.getString(R.string.chDirectory) + "/" + activity.getString(R.string.chFile)).exists());
        main.pause().stop().destroy();
    }
}
