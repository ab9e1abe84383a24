/*
 * Runs the photo translation flow from the main screen through the photo list, the photo screen
 * and the cropper library's crop screen. Robolectric's native graphics mode lets real bitmaps be
 * drawn and read back. OCR packages are put in place directly, as copied tessdata files plus rows
 * in offlineTesseractLanguageTable, and the pictures are PNGs drawn with java.awt from given text.
 * Every screen opened is kept in a list that @After takes down newest first, and the photo start
 * request is kept in a field so the photo screen's result can be handed back to the list. The
 * server rule's recorded requests show whether any online translation was asked for.
 */
package com.selleria.SpeakAndTranslateFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.canhub.cropper.CropImageView;
import com.google.android.gms.internal.ads.xc0;
import com.google.gson.Gson;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.languages.TranslateManager;
import evtaVio.TranslatedTextContent;

/** A photo of printed words is read by Tesseract, translated block by block, saved, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTranslateJobTest {

    /**
     * A JUnit rule, so the server is set up and taken down around each test; its requests list is
     * read by the offline test.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Controllers in the order they were opened; close() takes them down in reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private SharedPreferences prefs;
    /**
     * Set by translate() each time the photo screen is started; the first test hands the screen's
     * result back with it.
     */
    private ShadowActivity.IntentForResult photoStart;

    @Before
    public void englishToSpanish() {
        prefs = TestSupport.device();
        prefs.edit().putString("LANGUAGE1", "en-GB").putString("LANGUAGE2", "es-ES").commit();
    }

    @After
    public void close() {
        // Newest first, so each screen is destroyed before the screen that started it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    /** OCR packages as a finished download leaves them: the file in tessdata and its table row (Debian's English data for each). */
    private static void installOcrPackages(String... codes) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File english = null;
        // Keeps the last version folder that has eng.traineddata; english stays null if none has
        // it.
        for (File version : new File("/usr/share/tesseract-ocr").listFiles()) {
            english = new File(version, "tessdata/eng.traineddata").exists() ? new File(version, "tessdata/eng.traineddata") : english;
        }
        // The helper opens ListsDB at version 2 on the application context, where the app reads
        // its package catalogue.
        xc0 helper = new xc0(app, "ListsDB", 2);
        for (String code : codes) {
            File file = new File(ActivityRegistry.getTesseractDataDir(app), code + ".traineddata");
            Files.copy(english.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Each package's file is a copy of the English data under the requested code, with a
            // catalogue entry built from the code, the copied file's length and the remote name
            // code.traineddata.1.
            TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content =
                    new TextTesseractOCRRecognizerWrapper$OfflineLanguageContent(code, 1, file.length(), code + ".traineddata.1", 1);
            content.isPackageDownloaded = true;
            content.packageLocalpath = file.getPath();
            ContentValues row = new ContentValues();
            // The content object is stored as Gson JSON in offlineLangContentJSON, one table row
            // per code.
            row.put("offlineLangContentJSON", new Gson().toJson(content));
            helper.getWritableDatabase().insert("offlineTesseractLanguageTable", null, row);
        }
    }

    /** A PNG with the text printed large in black on white. */
    private static Uri printed(String text) throws Exception {
        // A 900 by 300 white image with the text drawn in black at 72 points, baseline 180 and
        // left edge 60.
        BufferedImage image = new BufferedImage(900, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 900, 300);
        g.setColor(java.awt.Color.BLACK);
        // The font is loaded from the app's own assets folder, which is read relative to the
        // working directory.
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("src/main/assets/fonts/bengali.ttf")).deriveFont(72f));
        g.drawString(text, 60, 180);
        File file = File.createTempFile("printed", ".png");
        // The PNG goes to a temporary file, and its file Uri is what the picker or camera hands
        // back.
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume before it is added to the
        // list for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Main screen, then its photo button (ClearHistoryBtn) opens the photo list (788). */
    private PhotoTranslateListActivity photoList(boolean online) throws Exception {
        ActivityController<SelleRiaActivity> main = TestSupport.startMain();
        screens.add(main);
        // Waits for BatchTranslator to load before the network state is set and the photo button
        // pressed.
        TestSupport.waitUntil(() -> BatchTranslator.loadTask == null);
        TestSupport.network(online);
        main.get().findViewById(R.id.ClearHistoryBtn).performClick();
        ShadowActivity.IntentForResult start = shadowOf(main.get()).getNextStartedActivityForResult();
        // The photo list must be started for a result with request code 788.
        assertEquals(788, start.requestCode);
        PhotoTranslateListActivity list = open(PhotoTranslateListActivity.class, start.intent);
        TestSupport.waitUntil(() -> list.loaded);
        return list;
    }

    /**
     * The gallery or camera button opens the photo screen (787), which opens the crop screen (203); that asks the system's
     * picker or camera for the picture, gets the PNG, Crop is tapped, and the crop screen's result goes back.
     */
    private PhotoTranslateActivity translate(PhotoTranslateListActivity list, int button, Uri photo) throws Exception {
        list.findViewById(button).performClick();
        // Kept in the field so the photo screen's result can later go back to the list under this
        // request.
        photoStart = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(787, photoStart.requestCode);
        PhotoTranslateActivity screen = open(PhotoTranslateActivity.class, photoStart.intent);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop screen's class is loaded from the intent's component name, so the test does not
        // name the library's activity class.
        Activity cropper = open(Class.forName(crop.intent.getComponent().getClassName()).asSubclass(Activity.class), crop.intent);
        ShadowActivity.IntentForResult ask = shadowOf(cropper).getNextStartedActivityForResult();
        boolean camera = button == R.id.startCameraFltBtn;
        // The camera button must ask for a capture, and the gallery button for content.
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        Intent picked = new Intent().setData(photo);
        if (camera) { // the camera writes its photo where it is told
            // The capture intent carries the output Uri in EXTRA_OUTPUT; the PNG is written there,
            // and the result then carries no data.
            try (OutputStream out = cropper.getContentResolver().openOutputStream(ask.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(new File(photo.getPath()).toPath(), out);
            }
            picked = null;
        }
        shadowOf(cropper).receiveResult(ask.intent, Activity.RESULT_OK, picked);
        CropImageView view = cropper.findViewById(com.canhub.cropper.R.id.cropImageView);
        // Crop is only pressed after the crop view has an image Uri, meaning the picture has been
        // loaded.
        TestSupport.waitUntil(() -> view.getImageUri() != null);
        shadowOf(cropper).clickMenuItem(com.canhub.cropper.R.id.crop_image_menu_crop);
        TestSupport.waitUntil(cropper::isFinishing);
        // The crop screen's result code and intent go back to the photo screen, which then starts
        // OCR and translation.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // OCR and translation on workers: up to a minute on a busy machine.
        for (int i = 0; i < 3 && (screen.isProcessing || screen.processingTask != null); i++) {
            TestSupport.waitUntil(() -> !screen.isProcessing && screen.processingTask == null);
        }
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    private static long savedRows() {
        return DatabaseUtils.queryNumEntries(SelleRiaActivity.adRequestHelper.getReadableDatabase(), "photoTranslationResultsTable");
    }

    @Test
    public void printedWordsAreTranslatedSavedListedOpenedAndDeleted() throws Exception {
        installOcrPackages("eng", "spa");
        PhotoTranslateListActivity list = photoList(true);
        PhotoTranslateActivity screen = translate(list, R.id.startImageGalleryBtn, printed("hello friend"));
        // The recognised blocks are read from the static translatedContent that the photo screen
        // fills.
        List<TranslatedTextContent.TranslatedBlock> blocks = PhotoTranslateActivity.translatedContent.getTranslatedBlocks();
        assertEquals(1, blocks.size());
        assertEquals("hello friend", blocks.get(0).getText().trim());
        assertEquals("hola amigo", blocks.get(0).getTranslatedText().trim());
        assertEquals("hola amigo", text(screen, R.id.destLangTvPhrase));
        // The overlay covers the read line with a white box and writes the translation into it.
        Bitmap drawn = Bitmap.createBitmap(screen.graphicOverlay.getWidth(), screen.graphicOverlay.getHeight(), Bitmap.Config.ARGB_8888);
        screen.graphicOverlay.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // The box is white with alpha 230, and the translation is written on it in opaque black.
        assertTrue(IntStream.of(pixels).anyMatch(p -> p == Color.argb(230, 255, 255, 255)));
        assertTrue(IntStream.of(pixels).anyMatch(p -> p == Color.BLACK));

        // Keep: the result goes back to the list, which saves it (table row, bitmap file), shows it and counts one use.
        screen.findViewById(R.id.processTranslatedResultFrameBtn).performClick();
        // Keeping the result must finish the photo screen before its result is handed to the list.
        assertTrue(screen.isFinishing());
        shadowOf(list).receiveResult(photoStart.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits until the list holds one item and its pending save request has finished.
        TestSupport.waitUntil(() -> list.photoItems.size() == 1 && list.pendingRequest.getStatus() == AsyncTaskDonovRelease$Status.FINISHED);
        SampledBitmapLoader saved = (SampledBitmapLoader) list.photoItems.get(0);
        assertEquals("hola amigo", saved.content.text.trim());
        assertTrue(new File(saved.content.imageFullFilePath).exists());
        assertEquals(1, savedRows());
        // The usage counter defaults to 25 and drops by one for each saved result, so one save
        // leaves 24.
        assertEquals(24, prefs.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25));

        // Tapping the row opens the saved translation; a long press on it copies the text.
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the list lay out its first row so its view holder can be found.
        View row = list.photoListView.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.translatedPhotoImage).performClick();
        PhotoTranslateActivity reopened = open(PhotoTranslateActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals("hola amigo", text(reopened, R.id.destLangTvPhrase));
        // A reopened translation draws one graphic on its overlay.
        assertEquals(1, reopened.graphicOverlay.graphics.size());
        reopened.findViewById(R.id.destLangTvPhrase).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) reopened.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hola amigo", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());

        // A long press selects the row; the action mode's delete asks, OK removes row, file and list item.
        row.findViewById(R.id.translatedPhotoImage).performLongClick();
        // The long press opens the action mode, and its delete item is run through the menu.
        list.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.photoAdapter.getPhotoCount());
        assertEquals(0, savedRows());
        assertFalse(new File(saved.content.imageFullFilePath).exists());
    }

    @Test
    public void offlineTheBlocksGoThroughTheLocalTranslator() throws Exception {
        installOcrPackages("eng", "spa");
        // The list opens with the network off, so translation must use the local models.
        PhotoTranslateListActivity list = photoList(false);
        // Both models are downloaded through TranslateManager with the app's key string; idling
        // runs what the downloads queued.
        TranslateManager.downloadModel("en-GB", list.getString(R.string.huawei_api_key));
        TranslateManager.downloadModel("es-ES", list.getString(R.string.huawei_api_key));
        shadowOf(Looper.getMainLooper()).idle();
        PhotoTranslateActivity screen = translate(list, R.id.startImageGalleryBtn, printed("water please"));
        assertEquals("agua por favor", PhotoTranslateActivity.translatedContent.getTranslatedBlocks().get(0).getTranslatedText().trim());
        assertEquals("agua por favor", text(screen, R.id.destLangTvPhrase));
        // No request reached the server, so the blocks were translated only by the local models.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aCameraPhotoGoesThroughTheCropperToo() throws Exception {
        installOcrPackages("eng", "spa");
        // With the camera feature reported, the camera button is expected to take the capture path
        // in translate().
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        PhotoTranslateActivity screen = translate(photoList(true), R.id.startCameraFltBtn, printed("GOOD NIGHT"));
        assertEquals("BUENO NOCHE", text(screen, R.id.destLangTvPhrase));
    }

    @Test
    public void withoutTheSourceOcrPackageTheDownloadDialogOpens() throws Exception {
        // Only the target package is installed, so the source language's OCR package is missing.
        installOcrPackages("spa");
        PhotoTranslateListActivity list = photoList(true);
        list.findViewById(R.id.startImageGalleryBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery button starts no screen and opens the download dialog instead.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag("OfflineDownloadFragmentDialog"));
    }

    @Test
    public void aPictureWithoutWordsEndsWithTheRecognitionErrorAndKeepsNothing() throws Exception {
        installOcrPackages("eng", "spa");
        PhotoTranslateActivity screen = translate(photoList(true), R.id.startImageGalleryBtn, printed(""));
        // With no words read, no translated content is set.
        assertNull(PhotoTranslateActivity.translatedContent);
        assertEquals(screen.getString(R.string.photo_text_recognize_error), text(screen, R.id.processingTV));
        assertTrue(screen.findViewById(R.id.processingTV).isShown());
        // With nothing kept, the usage counter is never written and still reads its default of 25.
        assertEquals(25, prefs.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25));
        screen.findViewById(R.id.processTranslatedResultFrameBtn).performClick();
        // With no result, the keep button does not finish the screen.
        assertFalse(screen.isFinishing());
    }
}
