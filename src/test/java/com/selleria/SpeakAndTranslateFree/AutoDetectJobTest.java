package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import translationserver.TranslationServer;

/** J2 (issue 12): both language toggles off, typed text is translated from whichever of the two languages it is in. */
@RunWith(RobolectricTestRunner.class)
public class AutoDetectJobTest {

    @Test
    public void typedTextIsTranslatedFromTheLanguageItIsWrittenIn() throws Exception {
        TestSupport.device().edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES")
                .putBoolean("AUTO_DETECT", true).putString("MAIN_LANG_STATE_NEW", "automatic").commit();
        TranslationServer server = new TranslationServer();
        server.start(8089);
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        try {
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
        } finally {
            main.pause().stop().destroy();
            server.stop();
        }
    }
}
