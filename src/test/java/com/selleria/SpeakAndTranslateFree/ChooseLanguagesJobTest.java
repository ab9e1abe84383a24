/*
 * Tests the language choice made in SelectLangsDialogFragment from the main screen's language
 * labels, and what remains of it after a restart. choose waits for OfflineLanguageManager and
 * opens the dialog. It filters the list by a search term, lays the list out so its only row has a
 * view holder, and taps that row. The tests then check labels, the flag icon, preferences and the
 * static language codes, and start a second activity from the same preferences to see what
 * persisted.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The two languages chosen in SelectLangsDialogFragment. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguagesJobTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private SharedPreferences prefs;

    @Before
    public void languages() {
        prefs = TestSupport.device();
        // Every test starts from Spanish as language 1 and English as language 2 unless it
        // overrides them.
        prefs.edit().putString("LANGUAGE1", "es-ES").putString("LANGUAGE2", "en-GB").commit();
    }

    /** Taps a language label, searches the dialog's list for the name and taps the only row left. */
    private static void choose(SelleRiaActivity activity, int frame, String search) throws InterruptedException {
        // The dialog's language list is built from OfflineLanguageManager, so opening it earlier
        // could show an incomplete list.
        TestSupport.waitUntil(OfflineLanguageManager::isReady);
        activity.findViewById(frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelectLangsDialogFragment dialog = (SelectLangsDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("SelectLangsFragmentDialog");
        dialog.searchView.setQuery(search, false);
        // 600 ms of looper time lets the dialog's delayed search filtering run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        RecyclerView list = dialog.recyclerView;
        // The search must leave exactly one row, otherwise the tap on position 0 could choose a
        // different language.
        assertEquals(1, list.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.countryContentLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void secondLanguagePickedInTheDialogStaysAfterARestart() throws Exception {
        // State "lang1" makes typed text read as language 1, Spanish, so the translation goes into
        // language 2.
        prefs.edit().putString("MAIN_LANG_STATE_NEW", "lang1").commit();
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        TestSupport.network(true);
        choose(activity, R.id.chooseLang2Frame, "german");
        assertEquals("German", ((TextView) activity.findViewById(R.id.chooseLang2Tv)).getText().toString());
        // The flag is checked by comparing the colour of the de_de drawable with the colour of the
        // icon's background.
        assertEquals(((ColorDrawable) activity.getDrawable(R.drawable.de_de)).getColor(),
                ((ColorDrawable) activity.findViewById(R.id.country_icon_lang2).getBackground()).getColor());
        // The next translation goes into the new language.
        TestSupport.translate(activity, "gracias amigo");
        // The next Spanish phrase goes into German, not the English that was language 2 before.
        assertEquals("danke freund", ((PhraseItem) activity.audioChunks.get(0)).destPhrase);
        main.pause().stop().destroy();

        // LANGUAGE2 holds the new code after the screen is destroyed, and the restart below reads
        // it back.
        assertEquals("de-DE", prefs.getString("LANGUAGE2", null));
        ActivityController<SelleRiaActivity> again = TestSupport.startMain();
        assertEquals("German", ((TextView) again.get().findViewById(R.id.chooseLang2Tv)).getText().toString());
        assertEquals("German", ((TextView) again.get().findViewById(R.id.country_name_lang2)).getText().toString());
        // The restart also sets the static language2Code from the stored preference.
        assertEquals("de-DE", SelleRiaActivity.language2Code);
        again.pause().stop().destroy();
    }

    /** Thai and Hebrew have no offline speech package: the first side opens its dialog all the same. */
    @Test
    public void sameLanguageOnBothSidesIsRefused() throws Exception {
        // Language 2 is already Hebrew, so choosing Hebrew for language 1 would make both sides
        // the same.
        prefs.edit().putString("LANGUAGE1", "th").putString("LANGUAGE2", "iw-IL").commit();
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        choose(main.get(), R.id.chooseLang1Frame, "hebrew");
        assertEquals(main.get().getString(R.string.sameLanguages), ShadowToast.getTextOfLatestToast());
        // The refusal leaves both the stored preference and the label unchanged.
        assertEquals("th", prefs.getString("LANGUAGE1", null));
        assertEquals("Thai", ((TextView) main.get().findViewById(R.id.chooseLang1Tv)).getText().toString());
        main.pause().stop().destroy();
    }

    /** Listening side 2 and the dialogue mode: typed text is read as language 2; both hold after a restart. */
    @Test
    public void listeningSideAndModeHoldAfterARestart() throws Exception {
        // With AUTO_DETECT on, the side toggle below chooses which language typed text is read as.
        prefs.edit().putBoolean("AUTO_DETECT", true).commit();
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        TestSupport.network(true);
        // This toggle picks side 2 as the listening side.
        activity.findViewById(R.id.langTwoCheckToggle).performClick();
        activity.findViewById(R.id.mode1Btn).performClick();
        // Choosing the dialogue mode shows its help text as a toast.
        assertEquals(activity.getString(R.string.help_DialogModeDescription), ShadowToast.getTextOfLatestToast());
        TestSupport.translate(activity, "good morning");
        PhraseItem row = (PhraseItem) activity.audioChunks.get(0);
        // The typed English is read as language 2 and translated into Spanish.
        assertEquals("en-GB", row.sourceLang);
        assertEquals("bueno mañana", row.destPhrase);
        main.pause().stop().destroy();
        assertEquals("lang2", prefs.getString("MAIN_LANG_STATE_NEW", null));
        // The mode is stored as a number; the test checks only the value that mode1Btn leaves
        // there.
        assertEquals(111, prefs.getInt("WORKING_MODE_NEW", 0));
        ActivityController<SelleRiaActivity> again = TestSupport.startMain();
        // After a restart the listening side and the mode button are checked again from the stored
        // preferences.
        assertTrue(((ToggleButton) again.get().findViewById(R.id.langTwoCheckToggle)).isChecked());
        assertTrue(((ToggleButton) again.get().findViewById(R.id.mode1Btn)).isChecked());
        again.pause().stop().destroy();
    }
}
