/*
 * recognize runs one engine per photo: the Huawei path hands the image to a TextRecognizer whose
 * answer comes back through j0 to onResult, and the Tesseract path keeps only the requested
 * languages whose package file is present and starts an ImageOcrTask whose answers arrive through
 * DispatchingCallback. Progress and errors travel through the inherited RecognizerBase methods.
 * cancelAll stops whichever engine was last started, and onResult turns a Huawei result into a
 * translation task on the activity.
 */
package ocr;

import android.graphics.Bitmap;
import android.os.Build;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.selleria.SpeakAndTranslateFree.ActivityRegistry;
import com.selleria.SpeakAndTranslateFree.BatchTranslator;
import com.selleria.SpeakAndTranslateFree.ImageOcrTask;
import com.selleria.SpeakAndTranslateFree.PhotoTranslateActivity;
import com.selleria.SpeakAndTranslateFree.PhotoTranslateTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.DispatchingCallback;
import androidx.appcompat.app.j0;
import evtaVio.TranslatedTextContent;
import global_translate_language_package.Language;

/**
 * Picks the text recognition engine for a photo: the Huawei on-device analyzer on Huawei devices
 * with HMS for the languages it reads, else Tesseract with the downloaded language packages.
 * forceFallback and fallbackUsed skip the Huawei engine. Google's on-device recognizer and the
 * cloud engine (Cloud Vision behind a server function, whose request is not in the app) are not
 * chosen here, so the photo screen's cloudEnabled choice has no effect.
 */
public final class CloudTextRecognizer extends RecognizerBase {
    public final PhotoTranslateActivity activity;
    /**
     * Either forceFallback or fallbackUsed set true sends recognize straight to Tesseract; this
     * class never sets them itself.
     */
    public boolean forceFallback = false;
    public boolean cloudEnabled = false;
    public boolean fallbackUsed = false;
    /**
     * App language codes of the running Tesseract task, parallel to its package codes.
     */
    public final ArrayList languageCodes = new ArrayList();
    /**
     * Replaced on each Tesseract run and detached by cancelAll.
     */
    public ImageOcrTask ocrTask;
    /**
     * Replaced on each Huawei run; cancelAll cancels its task when one exists.
     */
    public TextRecognizer huaweiRecognizer;

    public CloudTextRecognizer(PhotoTranslateActivity activity) {
        this.activity = activity;
    }

    public final void recognize(Bitmap bitmap, List<String> languages, float scale) {
        boolean primaryAllowed = !this.forceFallback && !this.fallbackUsed;
        // Lowercasing with Locale.ROOT keeps locale-specific case rules from changing the match,
        // so HUAWEI and Honor both match.
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // Only a result of 0 from the HMS check counts as available.
        boolean huaweiSupported = (maker.contains("huawei") || maker.contains("honor"))
                && HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this.activity) == 0;
        // Every requested language must be supported: one unsupported language sends the whole
        // photo to Tesseract, while an empty list leaves only the device check.
        for (String language : languages) {
            huaweiSupported &= TextRecognizer.isSupported(language);
        }
        if (primaryAllowed && huaweiSupported) {
            this.huaweiRecognizer = new TextRecognizer(this.activity);
            // The recognizer gets its own copy of the language list.
            this.huaweiRecognizer.recognize(bitmap, new ArrayList(languages), scale, new j0(this));
            // Returning here keeps a Tesseract task from also being started for the same photo.
            return;
        }
        // Tesseract reads <data>/tessdata/<package>.traineddata of each downloaded package.
        File tessdataDir = new File(ActivityRegistry.getTesseractDataDir(this.activity));
        // The code map is built once on first use and then shared through the static field.
        if (BatchTranslator.languageCodeMap == null) {
            BatchTranslator.languageCodeMap = BatchTranslator.buildLanguageCodeMap();
        }
        ArrayList packageCodes = new ArrayList();
        this.languageCodes.clear();
        // Requested order is kept: a language with no package mapping or no file on disk is
        // dropped, so languageCodes and packageCodes stay the same length with matching positions.
        for (String language : languages) {
            String packageCode = BatchTranslator.languageCodeMap.get(language);
            if (packageCode != null && new File(tessdataDir, packageCode + ".traineddata").exists()) {
                this.languageCodes.add(language);
                packageCodes.add(packageCode);
            }
        }
        if (packageCodes.size() > 0) {
            // The task gets the directory above tessdata, ending in a separator, together with the
            // package codes.
            this.ocrTask = new ImageOcrTask(this, tessdataDir.getParent() + File.separator, bitmap, packageCodes, scale, new DispatchingCallback(this, 0));
            this.ocrTask.execute();
        } else {
            // With no usable package the error goes out through onError, which drops it when no
            // callback is set.
            onError(new Exception("NO_OFFLINE_OCR_PACKAGE_EXCEPTION"));
        }
    }

    /**
     * Does nothing for an engine that was never started.
     */
    public final void cancelAll() {
        if (this.ocrTask != null) {
            this.ocrTask.detach();
        }
        if (this.huaweiRecognizer != null && this.huaweiRecognizer.task != null) {
            this.huaweiRecognizer.task.cancel();
        }
    }

    /**
     * A Huawei result: text read in lang1 translates into lang2, any other into lang1. (Tesseract
     * results take the same way through DispatchingCallback.onTranslationResult.)
     */
    @Override
    public final void onResult(Object result) {
        // Without a callback or an image processor on the activity, the result is dropped.
        if (this.callback == null || this.activity.imageProcessor == null) {
            return;
        }
        RecognitionResult recognitionResult = (RecognitionResult) result;
        String language = recognitionResult.language;
        // Example: with lang1 en and lang2 fr, a result in en gives en to fr, while a result in fr
        // or de gives fr to en, because every language other than lang1 is treated as lang2.
        String sourceLang = this.activity.lang1Code.equals(language) ? this.activity.lang1Code : this.activity.lang2Code;
        String destLang = sourceLang.equals(this.activity.lang1Code) ? this.activity.lang2Code : this.activity.lang1Code;
        TranslatedTextContent content = new TranslatedTextContent(recognitionResult, sourceLang, destLang, this.activity.imageWidth, this.activity.imageHeight);
        // The busy flag and the old overlay are cleared before the translation task starts.
        this.activity.isProcessing = false;
        this.activity.graphicOverlay.clear();
        this.activity.sourceLangText.setText(label(sourceLang));
        this.activity.destLangText.setText(label(destLang));
        // Stored in the activity's static field before the task starts, alongside the task itself.
        PhotoTranslateActivity.translatedContent = content;
        this.activity.sourceLangTvPhrase.setText(content.getSourceText());
        this.activity.processingTask = new PhotoTranslateTask(this.activity);
        this.activity.processingTask.execute(new TranslatedTextContent[]{content});
    }

    /**
     * "en-US" gives "EN"; the Chinese locales show their translation codes.
     */
    public static String label(String code) {
        if (code.equals("cmn-Hans-CN") || code.equals("cmn-Hans-HK")) {
            code = Language.CHINESE_SIMPLIFIED_GOOGLE.toString();
        }
        if (code.equals("cmn-Hant-TW") || code.equals("yue-Hant-HK")) {
            code = Language.CHINESE_TRADITIONAL_GOOGLE.toString();
        }
        int sep = code.indexOf("-");
        return (sep > 0 ? code.substring(0, sep) : code).toUpperCase();
    }
}
