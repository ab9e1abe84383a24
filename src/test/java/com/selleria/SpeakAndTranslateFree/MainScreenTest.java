/*
 * Drives the main activity through Robolectric starts against preferences that name es-ES and
 * de-DE as the two languages, and checks what the screen builds from them. The first test removes
 * the privacy-policy key, runs the policy screen's accept button and hands its result back, which
 * must start the static background task; a second start must not ask again. The second test starts
 * cold and then warm, so a history entry saved by the first instance must show in the second. Each
 * controller is paused, stopped and destroyed before the next start, so only one main screen is
 * live at a time.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Start-up (and the privacy policy): the main screen from the saved settings; first, cold and warm start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private SharedPreferences prefs;

    @Before
    public void saveLanguages() {
        prefs = TestSupport.device();
        // commit() writes synchronously, so both languages are stored before
        // TestSupport.startMain() builds the screen that reads them.
        prefs.edit().putString("LANGUAGE1", "es-ES").putString("LANGUAGE2", "de-DE").commit();
    }

    /**
     * The labels show display names rather than codes: es-ES appears as "Spanish" and de-DE as
     * "German", and the first language's country label adds the region, "Spanish (Spain)".
     */
    private static void assertLanguages(SelleRiaActivity activity) {
        assertEquals("Spanish", ((TextView) activity.findViewById(R.id.chooseLang1Tv)).getText().toString());
        assertEquals("German", ((TextView) activity.findViewById(R.id.chooseLang2Tv)).getText().toString());
        assertEquals("Spanish (Spain)", ((TextView) activity.findViewById(R.id.country_name_lang1)).getText().toString());
    }

    private static int historyRows(SelleRiaActivity activity) {
        // Counts the adapter's items rather than laid-out views, so the result does not depend on
        // what is scrolled into view.
        return ((RecyclerView) activity.findViewById(R.id.listDestLangDialog)).getAdapter().getItemCount();
    }

    @Test
    public void firstStartShowsSavedLanguagesAndLoadsOnceThePrivacyPolicyIsAccepted() throws Exception {
        // With the acceptance key gone the start counts as a first one, and the main screen must
        // start the policy page for a result.
        prefs.edit().remove("IS_PRIVACY_POLICY_ACCEPTED").commit();
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        assertLanguages(main.get());
        ShadowActivity.IntentForResult policy = shadowOf(main.get()).getNextStartedActivityForResult();
        // The request code 786 is what links the result handed back later to the policy request.
        assertEquals(786, policy.requestCode);
        // Nothing has started the background task while the policy is still unaccepted.
        assertNull(SelleRiaActivity.backgroundTask);

        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy.intent).setup().get();
        page.findViewById(R.id.acceptBtn).performClick();
        // Robolectric does not carry results between activities, so the page's result code and
        // intent are handed to the main screen's shadow by hand, as the system would deliver them.
        shadowOf(main.get()).receiveResult(policy.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertNotNull(SelleRiaActivity.backgroundTask);
        // Waits until the background task has set the static field back to null, so the next start
        // does not run alongside it.
        TestSupport.waitUntil(() -> SelleRiaActivity.backgroundTask == null);
        assertNull(SelleRiaActivity.backgroundTask);
        main.pause().stop().destroy();

        // the acceptance is remembered, the next start does not ask again
        ActivityController<SelleRiaActivity> next = TestSupport.startMain();
        ShadowActivity.IntentForResult again = shadowOf(next.get()).getNextStartedActivityForResult();
        // Passes if nothing was started for a result or if what was started is not the policy
        // request.
        assertTrue(again == null || again.requestCode != 786);
        next.pause().stop().destroy();
    }

    @Test
    public void coldThenWarmStartShowLanguagesHistoryAndNetworkState() throws Exception {
        ActivityController<SelleRiaActivity> cold = TestSupport.startMain();
        SelleRiaActivity first = cold.get();
        // A plain cold start opens no other screen, so no policy page is requested here.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertLanguages(first);
        assertEquals(0, historyRows(first));
        // The download-in-progress flag is expected to equal the connection state held by
        // ConnectionBus.
        assertEquals(ConnectionBus.instance.connected, SelleRiaActivity.isDownloadInProgress);
        // the top sheet starts closed; ▼ opens it below the language bar (toolbar and ▼ stay uncovered) and closes it
        View sheet = first.findViewById(R.id.selectLangsPanel);
        View toggle = first.findViewById(R.id.showLangChoose);
        assertFalse(sheet.isShown());
        assertTrue(toggle.isShown() && first.findViewById(R.id.toolbar).isShown());
        toggle.performClick();
        // Idling the main looper runs what the click queued, so the sheet's visibility is final
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isShown());
        int[] sheetAt = new int[2];
        int[] toggleAt = new int[2];
        sheet.getLocationInWindow(sheetAt);
        toggle.getLocationInWindow(toggleAt);
        // The sheet's top in window coordinates must be at or below the toggle's bottom edge: a
        // toggle at y 100 with height 48 needs the sheet to start at 148 or lower.
        assertTrue(sheetAt[1] >= toggleAt[1] + toggle.getHeight());
        toggle.performClick();
        assertFalse(sheet.isShown());
        // Writes a Spanish-to-German phrase straight into the history; the warm start further down
        // has to read it back.
        first.saveHistoryEntry(new PhraseItem(first, new PhraseInfClass("Hola", "es-ES", "Hallo", "de-DE", -1)));
        cold.pause().stop().destroy();

        ActivityController<SelleRiaActivity> warm = TestSupport.startMain();
        assertLanguages(warm.get());
        // The one row counted here is the phrase saved by the cold instance before it was
        // destroyed.
        assertEquals(1, historyRows(warm.get()));
        warm.pause().stop().destroy();
    }
}
