package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J2 (issue 12): both language toggles off, typed text is translated from whichever of the two languages it is in. */
@RunWith(RobolectricTestRunner.class)
public class AutoDetectJobTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Before
    public void automaticBetweenEnglishAndSpanish() {
        TestSupport.device().edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putBoolean("AUTO_DETECT", true).putString("MAIN_LANG_STATE_NEW", "automatic").commit();
    }

    @Test
    public void typedTextIsTranslatedFromTheLanguageItIsWrittenIn() throws Exception {
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        TestSupport.network(true);
        assertEquals("automatic", activity.detectionMode);

        TestSupport.translate(activity, "Where is the train station, my friend?");
        PhraseItem english = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("en-GB", english.sourceLang);
        assertEquals("es-ES", english.destLang);
        assertEquals("Dónde es el tren estación, mi amigo?", english.destPhrase);

        TestSupport.translate(activity, "¿Dónde está la estación de tren, mi amigo?");
        PhraseItem spanish = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("es-ES", spanish.sourceLang);
        assertEquals("en-GB", spanish.destLang);

        TestSupport.translate(activity, "good night my friend"); // a short phrase: English is among the possible languages
        PhraseItem shortPhrase = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("en-GB", shortPhrase.sourceLang);
        assertEquals("bueno noche mi amigo", shortPhrase.destPhrase);
        main.pause().stop().destroy();
    }
}
