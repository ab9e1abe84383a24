package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Start-up (issues 10 and 28): the main screen from the saved settings; first, cold and warm start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;

    @Before
    public void saveLanguages() {
        app = RuntimeEnvironment.getApplication();
        SelleRiaActivity.adRequestHelper = null; // a fresh install: the static ListsDB helper of an earlier test is dropped
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2L << 30; // a device with 2 GB free: no low-memory warning screen
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("LANGUAGE1", "es-ES").putString("LANGUAGE2", "de-DE").commit();
    }

    /** Runs the main looper while the app's workers finish (at most 10 s). */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ActivityController<SelleRiaActivity> start() throws InterruptedException {
        ActivityController<SelleRiaActivity> controller = Robolectric.buildActivity(SelleRiaActivity.class).setup();
        waitUntil(() -> SelleRiaActivity.backgroundTask == null
                && ConnectionBus.instance != null && ConnectionBus.instance.connected != null);
        return controller;
    }

    private static void assertLanguages(SelleRiaActivity activity) {
        assertEquals("Spanish", ((TextView) activity.findViewById(R.id.chooseLang1Tv)).getText().toString());
        assertEquals("German", ((TextView) activity.findViewById(R.id.chooseLang2Tv)).getText().toString());
        assertEquals("Spanish (Spain)", ((TextView) activity.findViewById(R.id.country_name_lang1)).getText().toString());
    }

    private static int historyRows(SelleRiaActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.listDestLangDialog)).getAdapter().getItemCount();
    }

    @Test
    public void firstStartShowsSavedLanguagesAndLoadsOnceThePrivacyPolicyIsAccepted() throws Exception {
        ActivityController<SelleRiaActivity> main = start();
        assertLanguages(main.get());
        ShadowActivity.IntentForResult policy = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(786, policy.requestCode);
        assertNull(SelleRiaActivity.backgroundTask);

        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy.intent).setup().get();
        page.findViewById(R.id.acceptBtn).performClick();
        shadowOf(main.get()).receiveResult(policy.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertNotNull(SelleRiaActivity.backgroundTask);
        waitUntil(() -> SelleRiaActivity.backgroundTask == null);
        assertNull(SelleRiaActivity.backgroundTask);
        main.pause().stop().destroy();

        // J20 (issue 27): the acceptance is remembered, the next start does not ask again
        ActivityController<SelleRiaActivity> next = start();
        ShadowActivity.IntentForResult again = shadowOf(next.get()).getNextStartedActivityForResult();
        assertTrue(again == null || again.requestCode != 786);
        next.pause().stop().destroy();
    }

    @Test
    public void coldThenWarmStartShowLanguagesHistoryAndNetworkState() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_PRIVACY_POLICY_ACCEPTED", true).commit();
        ActivityController<SelleRiaActivity> cold = start();
        SelleRiaActivity first = cold.get();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertLanguages(first);
        assertEquals(0, historyRows(first));
        assertEquals(ConnectionBus.instance.connected, SelleRiaActivity.isDownloadInProgress);
        first.saveHistoryEntry(new PhraseItem(first, new PhraseInfClass("Hola", "es-ES", "Hallo", "de-DE", -1)));
        cold.pause().stop().destroy();

        ActivityController<SelleRiaActivity> warm = start();
        assertLanguages(warm.get());
        assertEquals(1, historyRows(warm.get()));
        warm.pause().stop().destroy();
    }
}
