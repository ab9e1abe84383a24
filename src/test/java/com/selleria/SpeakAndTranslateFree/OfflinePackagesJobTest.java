/*
 * Exercises the three offline package screens opened from the main screen's drawer, together with
 * the offline paths that rely on them. Translation models come through TranslateManager. OCR and
 * speech packages come from an Apache FtpServer started per test, listening on the address, port
 * and login read from the app's string resources, with a temporary folder as the user's home. The
 * helpers open a drawer screen while the main one is stopped, find a package row by code, tap it
 * and confirm its dialog, then bring the main screen back. The main controller and the server are
 * fields so that @After can stop both, whatever the test did.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.vosk.Model;

import app.languages.ModelManager;
import app.languages.TranslateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;


/**
 * Offline mode and the offline packages: translation models (Huawei model manager stand-in),
 * OCR and speech packages over FTP from a real FTP server on localhost (the cloud address has nothing listening);
 * offline speech recognition with the speech packages.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackagesJobTest {

    private SharedPreferences prefs;
    /**
     * Every test must assign this, because close() takes it down without a null check.
     */
    private ActivityController<SelleRiaActivity> main;
    /**
     * Stays null in tests that start no FTP server; close() only stops it when it was set.
     */
    private FtpServer ftp;

    @Before
    public void spanishAndGerman() {
        prefs = TestSupport.device();
        prefs.edit().putString("LANGUAGE1", "es-ES").putString("LANGUAGE2", "de-DE")
                .putString("MAIN_LANG_STATE_NEW", "lang1").putBoolean("AUTO_DETECT", true).commit();
    }

    @After
    public void close() throws Exception {
        // The main screen goes first and the FTP server after it, so the server can only stop once
        // the activity is destroyed.
        main.pause().stop().destroy();
        if (ftp != null) {
            ftp.stop();
        }
    }

    /** Opens a drawer entry and starts the screen it asked for; the main screen goes to the background. */
    private static <T extends FragmentActivity> ActivityController<T> openFromDrawer(ActivityController<SelleRiaActivity> main, int item, Class<T> screen) {
        // Returns the intent that the drawer entry asked for; the screen is then built from that
        // intent rather than started by the system.
        Intent intent = TestSupport.drawer(main.get(), item);
        // The main screen is stopped as it would be when another screen comes to the front; back()
        // later restarts and resumes it.
        main.pause().stop();
        // The drawer entry must target the expected screen, compared by component class name.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The row of a package screen's list that shows the code (translation model or speech package), scrolled into view. */
    private static OfflineLanguageViewHolder row(FragmentActivity screen, String code) {
        // The list's adapter holds LanguageItem entries; each row is matched by its name or by its
        // content's offlineLangCode.
        RecyclerView list = screen.findViewById(R.id.allLanguagesList);
        java.util.List<?> items = ((OfflineLanguageAdapter) list.getAdapter()).items;
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            LanguageItem item = (LanguageItem) items.get(i);
            // Rows are shown in the reverse of item order, so item i sits at position size-1-i:
            // with 5 items, a match at index 1 is row 3. The last match wins, and the position
            // stays 0 when nothing matches.
            if (code.equals(item.name) || code.equals(item.content.offlineLangCode)) position = items.size() - 1 - i;
        }
        list.scrollToPosition(position);
        // A 100 ms idle lets the scroll lay out the row, so findViewHolderForAdapterPosition can
        // return a bound holder for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (OfflineLanguageViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static int icon(ImageView view) {
        // Robolectric's drawable shadow records the resource id the drawable was created from, so
        // icons can be compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps a row, then the dialog's button (download or OK of the delete question). */
    private static void tapRow(FragmentActivity screen, String model, boolean download) {
        // The click on the row's frame opens a dialog; idling the looper shows it before its
        // button is pressed.
        row(screen, model).offlineFrame.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (download) {
            // The download dialog is found by its fragment tag in the screen's fragment manager.
            OfflineDownloadDialog dialog = (OfflineDownloadDialog) screen.getSupportFragmentManager().findFragmentByTag("OfflineDownloadFragmentDialog");
            dialog.getDialog().findViewById(R.id.downloadBtn).performClick();
        } else {
            ok();
        }
    }

    /** Taps OK in the question dialog on top. */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK runs the work the button queued on the main looper before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back on the main screen. */
    private static void back(ActivityController<SelleRiaActivity> main) {
        // The stopped main screen is restarted and resumed the way it would be on returning from
        // the package screen; the 500 ms idle runs any delayed main-looper work.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void translationModelsDownloadedFromTheDrawerScreenTranslateOfflineAndADeletedOneIsGone() throws Exception {
        // Offline translation in this test needs only the translation models; no FTP server is
        // started.
        main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        ActivityController<OfflineTranslatePackagesDownloadActivity> packages =
                openFromDrawer(main, R.id.nav_offlinetranslation, OfflineTranslatePackagesDownloadActivity.class);
        OfflineTranslatePackagesDownloadActivity screen = packages.get();
        // Spanish, German and Chinese rows are each tapped and their dialog's download button
        // pressed.
        tapRow(screen, "es", true);
        tapRow(screen, "de", true);
        tapRow(screen, "zh", true);
        // A black delete icon on a package row means the model is installed and a tap would remove
        // it.
        assertEquals(R.drawable.ic_delete_black_24dp, icon(row(screen, "es").offlineImage));
        assertEquals(R.drawable.ic_delete_black_24dp, icon(row(screen, "de").offlineImage));
        packages.pause().stop().destroy();
        back(main);
        // The main screen shows the same state with white icons, one for each language of the
        // pair.
        assertEquals(R.drawable.ic_delete_white_24dp, icon(activity.lang1DownloadIcon));
        assertEquals(R.drawable.ic_delete_white_24dp, icon(activity.lang2DownloadIcon));

        // Turning the switch on must store IS_OFFLINE_MODE_ENABLED and also set the static flag.
        activity.offlineModeSwitch.setChecked(true);
        assertTrue(prefs.getBoolean("IS_OFFLINE_MODE_ENABLED", false));
        assertTrue(SelleRiaActivity.isOfflineModeEnabled);
        TestSupport.translate(activity, "gracias amigo");
        // The newest phrase is expected at index 0 of audioChunks.
        PhraseItem phrase = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("danke freund", phrase.destPhrase);

        packages = openFromDrawer(main, R.id.nav_offlinetranslation, OfflineTranslatePackagesDownloadActivity.class);
        screen = packages.get();
        // With download false the helper answers OK to the delete question instead.
        tapRow(screen, "de", false);
        assertEquals(R.drawable.ic_file_download_black_24dp, icon(row(screen, "de").offlineImage));
        // The row is keyed by the short code, but the static check takes the full de-DE code.
        assertFalse(SelleRiaActivity.isTranslationModelDownloaded("de-DE"));
        // The Chinese model listed its sibling (zh-HK) as installed without storing it: its delete fails, the row says not installed.
        tapRow(screen, "zh-HK", false);
        assertEquals(R.drawable.ic_file_download_black_24dp, icon(row(screen, "zh-HK").offlineImage));
        packages.pause().stop().destroy();
        back(main);
        // With the German model gone, the main screen's second-language icon goes back to download
        // and offline mode is switched off.
        assertEquals(R.drawable.ic_file_download_white_24dp, icon(activity.lang2DownloadIcon));
        assertFalse(activity.offlineModeSwitch.isChecked());

        // Offline again without the German model: the translator fails, the app says so and keeps no row.
        int rows = activity.audioChunks.size();
        activity.offlineModeSwitch.setChecked(true);
        TestSupport.translate(activity, "gracias amigo");
        assertEquals(rows, activity.audioChunks.size());
        assertEquals("Translation failed.", ShadowToast.getTextOfLatestToast());
        // With no network the model's download (as the download dialog starts it) fails.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Called directly with the app's key string, the way the download dialog starts it, after
        // the active network has been cleared.
        TranslateManager.downloadModel("de-DE", activity.getString(R.string.huawei_api_key));
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure the code must not be left in ModelManager.downloading.
        assertFalse(ModelManager.downloading.contains("de-DE"));
        assertFalse(SelleRiaActivity.isTranslationModelDownloaded("de-DE"));

        // Voices come from the system: the voices screen opens the text-to-speech settings.
        ActivityController<OfflineTTSPackageDownloadActivity> voices =
                openFromDrawer(main, R.id.nav_offlinetts, OfflineTTSPackageDownloadActivity.class);
        voices.get().findViewById(R.id.openTTSSettingBtn).performClick();
        // The button starts the system's text-to-speech settings, matched here only by the action
        // string.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(voices.get()).getNextStartedActivity().getAction());
        voices.pause().stop().destroy();
    }

    /** A real FTP server at the app's address (R.string ff1..ff4) whose root holds the folder with the files (all holding data). */
    private static FtpServer ftpServer(String folder, byte[] data, String... files) throws Exception {
        // Each call builds a fresh temporary root; the folder name is chosen by the test, so a
        // folder the app does not ask for can be served too.
        File root = Files.createTempDirectory("ftp").toFile();
        new File(root, folder).mkdir();
        for (String file : files) {
            // Every listed file gets the same bytes.
            Files.write(new File(root, folder + "/" + file).toPath(), data);
        }
        Context app = RuntimeEnvironment.getApplication();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(app.getString(R.string.ff1));
        // The port resource is parsed as a decimal integer for the listener.
        listener.setPort(Integer.parseInt(app.getString(R.string.ff2)));
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(app.getString(R.string.ff3));
        user.setPassword(app.getString(R.string.ff4));
        // With the user's home set to the temporary root, the folder and file paths the app
        // requests resolve under it.
        user.setHomeDirectory(root.getPath());
        users.save(user);
        factory.setUserManager(users);
        FtpServer server = factory.createServer();
        // start() opens the listener; the test stores the returned server so close() can stop it.
        server.start();
        return server;
    }

    /** Debian's English Tesseract data (any bytes where it is missing): the OCR package the server holds. */
    private static byte[] ocrData() throws Exception {
        // Reads eng.traineddata from the first version folder that has it; if no folder has it,
        // the fixed bytes below are served instead.
        for (File version : new File("/usr/share/tesseract-ocr").listFiles()) {
            File eng = new File(version, "tessdata/eng.traineddata");
            if (eng.exists()) return Files.readAllBytes(eng.toPath());
        }
        return "tessdata".getBytes();
    }

    /**
     * A fresh install (no OCR packages): the main screen's photo button opens the photo list, whose
     * gallery button asks for the two missing OCR packages; the dialog's download button starts them and the list
     * hands its result back to the main screen.
     */
    private static ActivityController<SelleRiaActivity> downloadOcrPackagesFromThePhotoList() throws Exception {
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        // Waits until BatchTranslator has finished loading, so the photo button acts on a loaded
        // package catalogue.
        TestSupport.waitUntil(() -> BatchTranslator.loadTask == null);
        // The photo list is reached through ClearHistoryBtn on the main screen.
        main.get().findViewById(R.id.ClearHistoryBtn).performClick();
        // The main screen is stopped before the list is built, as it would be when the list comes
        // to the front.
        main.pause().stop();
        ShadowActivity.IntentForResult start = shadowOf(main.get()).getNextStartedActivityForResult();
        ActivityController<PhotoTranslateListActivity> list = Robolectric.buildActivity(PhotoTranslateListActivity.class, start.intent).setup();
        // The gallery button is used only after the list reports it has loaded.
        TestSupport.waitUntil(() -> list.get().loaded);
        list.get().findViewById(R.id.startImageGalleryBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OfflineDownloadDialog dialog = (OfflineDownloadDialog) list.get().getSupportFragmentManager().findFragmentByTag("OfflineDownloadFragmentDialog");
        dialog.getDialog().findViewById(R.id.downloadBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the downloads must finish the list; its result code and intent are then handed
        // back to the main screen.
        assertTrue(list.get().isFinishing());
        shadowOf(main.get()).receiveResult(start.intent, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        list.pause().stop().destroy();
        // The main screen resumes while the FTP downloads continue, and the callers then wait on
        // the package state.
        main.restart().resume();
        return main;
    }

    @Test
    public void ocrPackagesComeOverFtpIntoTessdataAndShowInstalled() throws Exception {
        byte[] data = ocrData();
        // The server offers spa and deu as traineddata files with a .1 suffix; once installed they
        // must be named code.traineddata and hold the full bytes.
        ftp = ftpServer("offline_tesseract_ocr_models", data, "spa.traineddata.1", "deu.traineddata.1");
        main = downloadOcrPackagesFromThePhotoList();
        // Both Spanish and German must reach isPackageDownloaded before the main screen is
        // restarted.
        TestSupport.waitUntil(() -> BatchTranslator.findContentByLanguage("es-ES").isPackageDownloaded
                && BatchTranslator.findContentByLanguage("de-DE").isPackageDownloaded);
        // The catalogue with the new state is in offlineTesseractLanguageTable: the next start shows it.
        main.pause().stop().destroy();
        // A fresh start reads the stored catalogue again, so the installed state must survive the
        // restart.
        main = TestSupport.startMain();
        TestSupport.waitUntil(() -> BatchTranslator.loadTask == null);
        SelleRiaActivity activity = main.get();
        assertTrue(BatchTranslator.findContentByLanguage("es-ES").isPackageDownloaded);
        for (String code : new String[] {"spa", "deu"}) {
            File installed = new File(ActivityRegistry.getTesseractDataDir(activity), code + ".traineddata");
            // Each installed file must have the served length, which rules out a partial transfer.
            assertEquals(data.length, installed.length());
        }
        assertEquals(R.drawable.ic_delete_white_24dp, icon(activity.cameraImage));
        assertEquals(R.drawable.ic_delete_white_24dp, icon(activity.destFlagImage));
        // Once the package is installed, the language name for es-ES is expected to have 'D' at
        // index 3.
        assertEquals('D', activity.getLanguageName("es-ES").charAt(3));

        // The top sheet's offline panel removes the packages of both languages.
        activity.findViewById(R.id.selectOfflineOptionsPanel).performClick();
        // One OK on the question removes the packages of both languages, both the file and the
        // catalogue state.
        ok();
        assertFalse(new File(ActivityRegistry.getTesseractDataDir(activity), "spa.traineddata").exists());
        assertFalse(BatchTranslator.findContentByLanguage("de-DE").isPackageDownloaded);
        assertEquals(R.drawable.ic_file_download_white_24dp, icon(activity.destFlagImage));
    }

    @Test
    public void packagesNotInTheServersFolderEndWithTheLoadErrorAndNoFile() throws Exception {
        // The files are placed in ocr_models rather than offline_tesseract_ocr_models, so what the
        // app asks the server for is never there.
        ftp = ftpServer("ocr_models", ocrData(), "spa.traineddata.1", "deu.traineddata.1");
        main = downloadOcrPackagesFromThePhotoList();
        SelleRiaActivity activity = main.get();
        // Waits for downloading to end rather than for a download, since neither package ever
        // arrives.
        TestSupport.waitUntil(() -> !BatchTranslator.findContentByLanguage("es-ES").isModelDownloadingNow
                && !BatchTranslator.findContentByLanguage("de-DE").isModelDownloadingNow);
        // The failure is reported through a toast carrying the load-error title.
        assertEquals(activity.getString(R.string.nav_reserveCloudLoadActivityLoadErrorStatusTitle), ShadowToast.getTextOfLatestToast());
        assertFalse(BatchTranslator.findContentByLanguage("es-ES").isPackageDownloaded);
        assertFalse(new File(ActivityRegistry.getTesseractDataDir(activity), "spa.traineddata").exists());
        assertEquals(R.drawable.ic_file_download_white_24dp, icon(activity.cameraImage));
    }

    /**
     * The speech packages of both languages come over FTP and are unzipped into their folders; with both
     * translation models and offline mode on, what is said is recognised by the package's model,
     * translated offline, listed first and spoken by the device's TTS; silence gets the not-recognised message.
     */
    @Test
    @Config(shadows = SpeechOutputJobTest.DeviceTts.class)
    public void speechPackagesComeOverFtpAndRecogniseSpeechOffline() throws Exception {
        // Builds an in-memory zip of four entries, each holding its own path as content, so an
        // unpacked file can be checked against its name.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : new String[] {"am/final.mdl", "conf/model.conf", "graph/words.txt", "README"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(entry.getBytes());
            }
        }
        // Both speech packages are the same zip under different names.
        ftp = ftpServer("offline_languages_models", bytes.toByteArray(), "vosk-model-small-es-0.22.zip", "vosk-model-small-de-0.15.zip");
        // The speech screen downloads over Wi-Fi only (ActivityRegistry.isNetworkAvailable).
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The capabilities mark the active network as Wi-Fi with internet access, which the speech
        // screen needs before it downloads.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        // Sets up the device text-to-speech engine used with the DeviceTts shadow for
        // Locale.GERMANY, so the German translation can be spoken.
        SpeechOutputJobTest.ttsEngine(Locale.GERMANY);
        TestSupport.Microphone microphone = new TestSupport.Microphone();
        // The microphone becomes the audio source for every AudioRecord; its voiceMillis decides
        // how much sound the app records.
        ShadowAudioRecord.setSourceProvider(microphone);
        main = TestSupport.startMain();
        // The speech package screen is opened only after OfflineLanguageManager is ready.
        TestSupport.waitUntil(OfflineLanguageManager::isReady);
        ActivityController<OfflineSpeechPackagesDownloadActivity> packages =
                openFromDrawer(main, R.id.nav_offlinespeechrec, OfflineSpeechPackagesDownloadActivity.class);
        tapRow(packages.get(), "es", true);
        tapRow(packages.get(), "de", true);
        SpeechRecognizerOffline$OfflineLanguageContent spanish = OfflineLanguageManager.getLanguageContent("es-ES");
        TestSupport.waitUntil(() -> spanish.isPackageDownloaded && OfflineLanguageManager.getLanguageContent("de-DE").isPackageDownloaded);
        // The package must be unpacked into offlineLanguageModel-es under the speech languages
        // folder, and that folder is recorded as the package's local path.
        File installed = new File(ActivityRegistry.getSpeechOfflineLanguagesDir(packages.get()), "offlineLanguageModel-es");
        assertEquals(installed.getPath(), spanish.packageLocalpath);
        assertEquals("conf/model.conf", new String(Files.readAllBytes(new File(installed, "conf/model.conf").toPath())));
        // The downloaded zip must be deleted once it has been unpacked.
        assertFalse(new File(installed.getPath() + ".zip").exists());
        assertEquals(R.drawable.ic_delete_black_24dp, icon(row(packages.get(), "es").offlineImage));
        packages.pause().stop().destroy();
        ActivityController<OfflineTranslatePackagesDownloadActivity> models =
                openFromDrawer(main, R.id.nav_offlinetranslation, OfflineTranslatePackagesDownloadActivity.class);
        // Offline translation of what is heard also needs the Spanish and German translation
        // models.
        tapRow(models.get(), "es", true);
        tapRow(models.get(), "de", true);
        models.pause().stop().destroy();
        // The next start loads the speech packages' models of the language pair.
        back(main);
        main.pause().stop().destroy();
        // Only a fresh start loads the speech packages' models for the language pair, so the main
        // screen is destroyed and started again.
        main = TestSupport.startMain();
        SelleRiaActivity activity = main.get();
        // Runs until the update check is done and recognizerA exists, so speaking cannot start
        // before a recognizer is there.
        TestSupport.runUntil(() -> OfflineLanguageManager.isUpdateCheckDone() && OfflineLanguageManager.instance.recognizerA != null);
        activity.findViewById(R.id.mode2Btn).performClick(); // speak and listen: the translation is spoken
        // Offline mode is switched on after the mode button, so what is heard goes through the
        // offline recognizer and the local translation models.
        activity.offlineModeSwitch.setChecked(true);
        // The row count is taken before speaking; the spoken phrase must add exactly one row.
        int rows = activity.audioChunks.size();

        // The phrase is registered with Model for the Spanish package's path, and the microphone
        // then supplies one second of sound to record.
        Model.heard(spanish.packageLocalpath, "gracias amigo");
        microphone.voiceMillis = 1000;
        TestSupport.tapSpeak(activity);
        TestSupport.runUntil(() -> activity.audioChunks.size() > rows);
        PhraseItem phrase = (PhraseItem) activity.audioChunks.get(0);
        assertEquals("gracias amigo", phrase.sourcePhrase);
        assertEquals("es-ES", phrase.sourceLang);
        assertEquals("danke freund", phrase.destPhrase);
        assertEquals("de-DE", phrase.destLang);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The TTS shadow records what was spoken, but speaking may come later than the new row, so
        // the test runs until the text is set.
        TestSupport.runUntil(() -> tts.getLastSpokenText() != null);
        assertEquals("danke freund", tts.getLastSpokenText());

        // nothing said: after a second of listening the user ends the recording (the favourites button pauses)
        microphone.voiceMillis = 0;
        TestSupport.tapSpeak(activity);
        // After at least 100 audio frames have been seen, the recording is ended through the
        // favourites button.
        TestSupport.runUntil(() -> OfflineLanguageManager.instance.audioBuffer.framesSeen >= 100);
        activity.findViewById(R.id.FavoriteBtn).performClick();
        TextView message = activity.findViewById(R.id.tvErrorMessage);
        TestSupport.runUntil(() -> message.getText().length() > 0);
        assertEquals(activity.getString(R.string.speechNotRecognizedError), message.getText().toString());
        // The silent attempt adds no row, so the count stays one above the starting count because
        // of the earlier spoken phrase.
        assertEquals(rows + 1, activity.audioChunks.size());
    }
}
