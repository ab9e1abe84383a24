/*
 * Lets the user get a photo through click listeners for the crop screen and the gallery, fits it
 * to the screen, and either runs text recognition on it or redraws a translation passed in as
 * JSON. onCreate wires the views and a layout listener, and that listener triggers
 * loadAndShowImage once the view sizes are known. onStart may open a picker by itself, and
 * onActivityResult takes the cropped URI, frees the old bitmaps and reloads. The static
 * translatedContent and isBusy are shared with other instances: the first holds the current result
 * and the second stops a picker from opening twice. onTouchEvent pans the preview and overlay
 * together, and a scale gesture listener handles pinch zoom.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.internal.mlkit_vision_common.x8_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import gesture.ScaleGestureListener;

import global_translate_language_package.Language;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ocr.CloudTextRecognizer;
import ocr.LanguageCodeMapper;
import ocr.TextRecognizer;

import com.canhub.cropper.CropImage;

import evtaVio.GraphicOverlay;
import evtaVio.TranslatedBlockOverlay;
import evtaVio.TranslatedTextContent;

/**
 * Fields are public, and the helper listeners and callbacks are given this activity in their
 * constructors, so they can read and change this state directly.
 */
public class PhotoTranslateActivity extends AppCompatActivity {
    public PhotoTranslateActivity activityRef;
    public Button photoHintBtn;
    public PhotoTranslateActivity hostActivity;
    public FirebaseAnalytics analytics;
    public GraphicOverlay graphicOverlay;
    public ScaleGestureDetector mScaleGestureDetector;
    public TextView sourceLangText;
    public TextView sourceLangTvPhrase;
    /**
     * Null means no translation to show, so loadAndShowImage runs recognition; a non-null value is
     * drawn as an overlay instead. It is cleared on a fresh create, in returnResult and when a new
     * crop arrives.
     */
    public static TranslatedTextContent translatedContent = null;
    /**
     * Static guard that stops onStart from opening a picker again while one is open. It is set
     * before each launch and on restore, and cleared when the crop result arrives and in
     * onDestroy.
     */
    public static boolean isBusy = false;
    public Animation expandAnimation;
    public ImageView expandImageView;
    public FrameLayout expandResultFrameBtn;
    public TextView errorTv;
    public FrameLayout imageSelectFrameBtn;
    public int imageHeight;
    public ImageView mImagePreview;
    public int imageWidth;
    public TextView lang1Tv;
    public TextView lang2Tv;
    public LinearLayout translationDetailsLayout = null;
    public LinearLayout translateResultLayout = null;
    public FrameLayout photoFrameBtn;
    public FrameLayout processTranslatedResultFrameBtn;
    public TextView destLangTvPhrase;
    public TextView destLangText;
    /**
     * scaleX is the zoom applied to both the preview and the overlay. mScaleY is set in
     * loadAndShowImage to the ratio between workingBitmap and the display bitmap, and is never
     * below 1.
     */
    public float scaleX = 1.0f;
    public float mScaleY = 1.0f;
    public boolean isFirstStart = true;
    public FrameLayout processingFrame;
    public TextView processingPercentTv;
    public TextView processingPhaseTv;
    public PhotoTranslateTask processingTask = null;
    public boolean isProcessing = false;
    public SharedPreferences prefs;
    public String lang1Code = "";
    public String lang2Code = "";
    public boolean useDefaultLang = true;
    public Uri imageUri;
    public CloudTextRecognizer imageProcessor;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * A value of -1 means no pointer is being tracked; findPointerIndex then returns a negative
     * index, and move events are ignored.
     */
    public int activePointerId = -1;
    public ToggleCallback resultListener;
    public ConnectionBus resultBroadcaster;
    public volatile boolean isCancelled = false;
    /** Network available (ConnectionBus): the photo text is then translated online only. */
    public boolean onlineTranslationOnly = false;
    /**
     * Pan offset added up by onTouchEvent and applied equally to the preview and the overlay;
     * loadAndShowImage resets it to 0 for each new image.
     */
    public float translateX, translateY;
    /**
     * originalBitmap is the copy scaled to fit the view and shown in the preview. workingBitmap is
     * the decoded image passed to recognition. The two can be the same object, so every release
     * path compares them before recycling to avoid recycling one bitmap twice.
     */
    public Bitmap originalBitmap = null;
    public Bitmap workingBitmap = null;
    public boolean directCameraOpen = false;
    public boolean directGalleryOpen = false;
    public boolean wasPaused = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean hasExistingContent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_translate);
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.hostActivity = this;
        this.originalBitmap = null;
        this.workingBitmap = null;
        this.mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener(this));
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        // Either extra may be missing; on restore, a missing or empty code is filled from the
        // saved bundle below.
        this.lang1Code = intent.getStringExtra("INPUT_LANG1");
        this.lang2Code = intent.getStringExtra("INPUT_LANG2");
        String contentStr = intent.getStringExtra("ALREADY_EXISTED_PHOTO_CONTENT");
        this.directCameraOpen = intent.getBooleanExtra("DIRECT_CAMERA_OPEN", false);
        this.directGalleryOpen = intent.getBooleanExtra("DIRECT_GALLERY_OPEN", false);
        this.useDefaultLang = true;
        TranslatedTextContent.isLangHasOfflineRecognizer(this.lang1Code);
        TranslatedTextContent.isLangHasOfflineRecognizer(this.lang2Code);
        // On restore, static state in SelleRiaActivity may be unset, so it is rebuilt here
        // before any view uses it.
        if (savedInstanceState != null) {
            if (SelleRiaActivity.offlineLanguageCodes == null) {
                SelleRiaActivity.offlineLanguageCodes = ActivityRegistry.createLanguageMap();
            }
            com.google.android.gms.internal.mlkit_vision_common.b0_2.a_4 = "YOUR_API_KEY";
            SelleRiaActivity.isAppInForeground = true;
            SelleRiaActivity.isNetworkAvailable = true;
            // Any stored value other than MICROSOFT, including the default, selects the GOOGLE
            // server.
            SelleRiaActivity.translateServerName = this.prefs.getString("TRANSLATE_SERVER", "GOOGLE");
            if (SelleRiaActivity.translateServerName.equals("MICROSOFT")) {
                SelleRiaActivity.translateServer = SelleRiaActivity.TranslateServer.MICROSOFT;
            } else {
                SelleRiaActivity.translateServer = SelleRiaActivity.TranslateServer.GOOGLE;
            }
            // Marking busy on restore stops onStart from opening a picker over the restored image.
            isBusy = true;
            String str = this.lang1Code;
            // Codes from the intent take priority; the saved codes are read only when the intent
            // gave none.
            if (str == null || str.equals("")) {
                this.lang1Code = savedInstanceState.getString("sat.KEY_LANG1_CODE");
            }
            String str2 = this.lang2Code;
            if (str2 == null || str2.equals("")) {
                this.lang2Code = savedInstanceState.getString("sat.KEY_LANG2_CODE");
            }
            this.imageUri = (Uri) savedInstanceState.getParcelable("sat.KEY_IMAGE_URI");
        } else {
            // A fresh start drops any result left behind by an earlier instance, since the field
            // is static.
            translatedContent = null;
        }
        if (contentStr == null || contentStr.equals("")) {
            hasExistingContent = false;
        } else {
            // The content comes from JSON, and imageUri points at its image file; because
            // translatedContent is now non-null, loadAndShowImage takes the display branch and
            // does not run recognition.
            TranslatedTextContent.TranslatedTextContentInf tmpContentinf = new Gson().fromJson(contentStr, TranslatedTextContent.TranslatedTextContentInf.class);
            translatedContent = new TranslatedTextContent(tmpContentinf);
            this.imageUri = Uri.fromFile(new File(tmpContentinf.imageFullFilePath));
            hasExistingContent = true;
        }
        this.activityRef = this;
        final View rootView = findViewById(R.id.root);
        // The root layout listener runs once views are measured; loadAndShowImage() does nothing
        // while imageWidth is still 0.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoLayoutListener(this, rootView));
        findViewById(R.id.backFrameBtn).setOnClickListener(new PhotoTranslateClickListener(this, 0));
        this.photoFrameBtn = (FrameLayout) findViewById(R.id.photoFrameBtn);
        this.photoFrameBtn.setOnClickListener(new CropImageClickListener(this));
        this.imageSelectFrameBtn = (FrameLayout) findViewById(R.id.imageSelectFrameBtn);
        this.imageSelectFrameBtn.setOnClickListener(new PhotoPickClickListener(this));
        this.mImagePreview = (ImageView) findViewById(R.id.preview);
        this.graphicOverlay = (GraphicOverlay) findViewById(R.id.graphic_overlay);
        this.photoHintBtn = (Button) findViewById(R.id.photoHintBtn);
        this.photoHintBtn.setOnClickListener(new PhotoTranslateClickListener(this, 1));
        this.photoHintBtn.setVisibility(View.GONE);
        this.isFirstStart = true;
        this.translationDetailsLayout = (LinearLayout) findViewById(R.id.translation_language_details_layout);
        this.translationDetailsLayout.setVisibility(View.VISIBLE);
        this.lang1Tv = (TextView) findViewById(R.id.lang1Tv);
        this.lang1Tv.setText(SelleRiaActivity.getLanguageLabel(this, this.lang1Code));
        this.lang2Tv = (TextView) findViewById(R.id.lang2Tv);
        this.lang2Tv.setText(SelleRiaActivity.getLanguageLabel(this, this.lang2Code));
        this.translateResultLayout = (LinearLayout) findViewById(R.id.translateResultLayout);
        this.translateResultLayout.setVisibility(View.GONE);
        this.processTranslatedResultFrameBtn = (FrameLayout) findViewById(R.id.processTranslatedResultFrameBtn);
        this.processTranslatedResultFrameBtn.setOnClickListener(new PhotoResultClickListener(this));
        // The process button is hidden when a finished translation is shown; a new crop makes it
        // visible again.
        if (hasExistingContent) {
            this.processTranslatedResultFrameBtn.setVisibility(View.GONE);
        }
        this.expandAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_rotate_btn);
        this.expandAnimation.setAnimationListener(new AnimationEndListener(this, 3));
        this.expandResultFrameBtn = (FrameLayout) findViewById(R.id.expandResultFrameBtn);
        this.expandResultFrameBtn.setOnClickListener(new PhotoTranslateClickListener(this, 2));
        this.expandImageView = (ImageView) findViewById(R.id.expandImageView);
        this.sourceLangTvPhrase = (TextView) findViewById(R.id.sourceLangTvPhrase);
        this.sourceLangTvPhrase.setOnLongClickListener(new PhotoTextCopyListener(this, 1));
        this.destLangTvPhrase = (TextView) findViewById(R.id.destLangTvPhrase);
        this.destLangTvPhrase.setOnLongClickListener(new PhotoTextCopyListener(this, 0));
        this.sourceLangText = (TextView) findViewById(R.id.sourceLangText);
        this.destLangText = (TextView) findViewById(R.id.destLangText);
        if (hasExistingContent) {
            // Each code is shortened for the label. The four Chinese variants map to the library's
            // simplified or traditional constant, the result is cut at the first dash, and it is
            // upper-cased, so "fr-FR" becomes "FR". A dash at index 0 is not cut because indx must
            // be above 0.
            String sourceLang = translatedContent.getSourceLang();
            if (sourceLang.equals("cmn-Hans-CN") || sourceLang.equals("cmn-Hans-HK")) {
                sourceLang = Language.CHINESE_SIMPLIFIED_GOOGLE.toString();
            }
            if (sourceLang.equals("cmn-Hant-TW") || sourceLang.equals("yue-Hant-HK")) {
                sourceLang = Language.CHINESE_TRADITIONAL_GOOGLE.toString();
            }
            int indx = sourceLang.indexOf("-");
            if (indx > 0) {
                sourceLang = sourceLang.substring(0, indx);
            }
            this.sourceLangText.setText(sourceLang.toUpperCase());
            String destLang = translatedContent.getDestLang();
            if (destLang.equals("cmn-Hans-CN") || destLang.equals("cmn-Hans-HK")) {
                destLang = Language.CHINESE_SIMPLIFIED_GOOGLE.toString();
            }
            if (destLang.equals("cmn-Hant-TW") || destLang.equals("yue-Hant-HK")) {
                destLang = Language.CHINESE_TRADITIONAL_GOOGLE.toString();
            }
            int indx2 = destLang.indexOf("-");
            if (indx2 > 0) {
                destLang = destLang.substring(0, indx2);
            }
            this.destLangText.setText(destLang.toUpperCase());
        }
        this.processingFrame = (FrameLayout) findViewById(R.id.processingFP);
        this.processingFrame.bringToFront();
        this.processingFrame.setVisibility(View.GONE);
        this.processingPercentTv = (TextView) findViewById(R.id.processingTV);
        this.processingPercentTv.setText("0%");
        this.processingPhaseTv = (TextView) findViewById(R.id.processingPhaseInfTv);
        this.processingPhaseTv.setText("");
        this.errorTv = (TextView) findViewById(R.id.errorTv);
        // On restore the error text keeps whatever visibility the framework restored.
        if (savedInstanceState == null) {
            this.errorTv.setVisibility(View.GONE);
            this.errorTv.bringToFront();
        }
        // The listener joins the ConnectionBus singleton and is removed in onDestroy, so it must
        // be registered only once per instance.
        this.resultListener = new ToggleCallback(this, 2);
        this.resultBroadcaster = ConnectionBus.getInstance();
        this.resultBroadcaster.register(this.resultListener);
    }

    /**
     * Cancels pending work on the old recognizer and detaches its callback, so late results cannot
     * reach this activity, then builds a new recognizer whose results arrive through
     * ActivityCallback.
     */
    public final void resetImageProcessor() {
        if (this.imageProcessor != null) {
            this.imageProcessor.cancelAll();
            this.imageProcessor.callback = null;
            this.imageProcessor = null;
        }
        this.imageProcessor = new CloudTextRecognizer(this);
        this.imageProcessor.callback = new ActivityCallback(this, 14);
    }

    /**
     * Both outcomes use result code 0; the boolean extra tells the caller whether a translation
     * exists. The static content is cleared before finishing.
     */
    public final void returnResult() {
        Intent resultIntent = new Intent();
        if (translatedContent != null) {
            resultIntent.putExtra("sat.IS_PHOTO_PROCESSED_KEY", true);
        } else {
            resultIntent.putExtra("sat.IS_PHOTO_PROCESSED_KEY", false);
        }
        translatedContent = null;
        setResult(0, resultIntent);
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Order of priority is direct camera, then direct gallery, then an automatic crop launch
        // 500 ms later when no image is set yet. isFirstStart and isBusy make each branch run at
        // most once per instance.
        if (this.directCameraOpen && this.isFirstStart && !isBusy) {
            isBusy = true;
            this.isFirstStart = false;
            this.photoFrameBtn.callOnClick();
        } else if (this.directGalleryOpen && this.isFirstStart && !isBusy) {
            isBusy = true;
            this.isFirstStart = false;
            this.imageSelectFrameBtn.callOnClick();
        } else if (this.isFirstStart && this.imageUri == null && !isBusy) {
            isBusy = true;
            this.isFirstStart = false;
            new Handler(Looper.getMainLooper()).postDelayed(new CropImageLauncher(this), 500);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A recognizer that is still running is kept so its result is not lost; otherwise a new
        // one replaces it.
        if (!this.isProcessing) {
            resetImageProcessor();
        }
        // The language details stay visible while there is no result or a task is running;
        // otherwise the result panel is shown on top.
        if (translatedContent == null || this.processingTask != null) {
            this.translationDetailsLayout.setVisibility(View.VISIBLE);
        } else {
            this.translationDetailsLayout.setVisibility(View.GONE);
            this.translateResultLayout.setVisibility(View.VISIBLE);
            this.translateResultLayout.bringToFront();
        }
        this.wasPaused = false;
    }

    @Override
    public final void onStop() {
        // Both panels are hidden while stopped; onResume picks the one to show again.
        this.translateResultLayout.setVisibility(View.GONE);
        this.translationDetailsLayout.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URI is always saved, even when null. Language codes are saved only when non-empty,
        // so the restore fallback never reads an empty code.
        outState.putParcelable("sat.KEY_IMAGE_URI", this.imageUri);
        if (this.lang1Code != null && !this.lang1Code.equals("")) {
            outState.putString("sat.KEY_LANG1_CODE", this.lang1Code);
        }
        if (this.lang2Code != null && !this.lang2Code.equals("")) {
            outState.putString("sat.KEY_LANG2_CODE", this.lang2Code);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop request is handled here; clearing isBusy releases the guard that was set
        // when the picker opened.
        if (requestCode == 203) {
            isBusy = false;
            CropImage.ActivityResult activityResult = null;
            if (data != null) {
                activityResult = (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            // On RESULT_OK the new URI replaces the old one. The previous bitmaps are freed, with
            // the identity check, so the image is decoded again, and clearing the content forces a
            // new recognition.
            if (resultCode == -1) {
                this.processTranslatedResultFrameBtn.setVisibility(View.VISIBLE);
                this.imageUri = activityResult.getUriContent();
                if (this.workingBitmap != this.originalBitmap) {
                    if (this.workingBitmap != null) {
                        this.workingBitmap.recycle();
                        this.workingBitmap = null;
                    }
                    if (this.originalBitmap != null) {
                        this.originalBitmap.recycle();
                        this.originalBitmap = null;
                    }
                } else {
                    if (this.workingBitmap != null) {
                        this.workingBitmap.recycle();
                        this.workingBitmap = null;
                    }
                    this.originalBitmap = null;
                }
                translatedContent = null;
                loadAndShowImage(this.useDefaultLang, false, false);
            } else if (resultCode == 0 && this.imageUri == null) {
                returnResult();
            } else if (resultCode == 204) {
                Toast.makeText(this, "Cropping failed: " + activityResult.getError(), 1).show();
            }
        }
    }

    /**
     * simpleTranslate turns cloud recognition off. isFallBackMode and isForceFallback are passed
     * to the recognizer, and isForceFallback also narrows the language list.
     */
    public final void loadAndShowImage(boolean simpleTranslate, boolean isFallBackMode, boolean isForceFallback) {
        Pair<Integer, Integer> targetedSize;
        try {
            this.graphicOverlay.setVisibility(View.VISIBLE);
            this.photoHintBtn.setText(getResources().getString(R.string.photoLayerBtnHint2));
            this.photoHintBtn.setVisibility(View.GONE);
            // If recognition is running, the recognizer is replaced and the bitmaps are kept, so
            // the existing workingBitmap is reused. Otherwise the bitmaps are freed and the image
            // is decoded again from the URI.
            if (this.isProcessing) {
                if (this.imageProcessor != null) {
                    this.imageProcessor.cancelAll();
                    this.imageProcessor.callback = null;
                    this.imageProcessor = null;
                }
                resetImageProcessor();
                this.isProcessing = false;
            } else {
                if (this.workingBitmap != this.originalBitmap) {
                    if (this.workingBitmap != null) {
                        this.workingBitmap.recycle();
                        this.workingBitmap = null;
                    }
                    if (this.originalBitmap != null) {
                        this.originalBitmap.recycle();
                        this.originalBitmap = null;
                    }
                } else {
                    if (this.workingBitmap != null) {
                        this.workingBitmap.recycle();
                        this.workingBitmap = null;
                    }
                    this.originalBitmap = null;
                }
            }
            // Nothing happens until a URI exists and the layout has been measured; the global
            // layout listener calls again once imageWidth is set.
            if (this.imageUri != null && this.imageWidth != 0) {
                // The bitmap is decoded only when none is kept. A null decode leaves the screen
                // unchanged, and an IOException clears the URI below.
                if (this.workingBitmap != null || (this.workingBitmap = x8_2.G(getContentResolver(), this.imageUri)) != null) {
                    int targetedHeight = this.imageHeight;
                    int targetedWidth = this.imageWidth;
                    targetedSize = new Pair<>(targetedWidth, targetedHeight);
                    // Pan and zoom go back to identity for every new image, so the overlay lines
                    // up with the unscaled preview.
                    this.translateX = 0.0f;
                    this.translateY = 0.0f;
                    this.scaleX = 1.0f;
                    this.mScaleY = 1.0f;
                    this.mImagePreview.setTranslationX(0.0f);
                    this.mImagePreview.setTranslationY(0.0f);
                    this.mImagePreview.setScaleX(this.scaleX);
                    this.mImagePreview.setScaleY(this.scaleX);
                    this.graphicOverlay.clear();
                    this.graphicOverlay.setScaleX(this.scaleX);
                    this.graphicOverlay.setScaleY(this.scaleX);
                    this.graphicOverlay.setTranslationX(this.translateX);
                    this.graphicOverlay.setTranslationY(this.translateY);
                    // The larger of the two ratios makes the whole image fit the view with its
                    // aspect kept. A 4000x3000 bitmap in a 1000x1500 view gives max(4.0, 2.0) =
                    // 4.0, so the display copy is 1000x750.
                    float maxImageScale = Math.max(((float) this.workingBitmap.getWidth()) / ((float) targetedSize.first.intValue()), ((float) this.workingBitmap.getHeight()) / ((float) targetedSize.second.intValue()));
                    if (this.originalBitmap == null) {
                        this.originalBitmap = Bitmap.createScaledBitmap(this.workingBitmap, (int) (((float) this.workingBitmap.getWidth()) / maxImageScale), (int) (((float) this.workingBitmap.getHeight()) / maxImageScale), true);
                        this.mImagePreview.setImageBitmap(this.originalBitmap);
                    }
                    this.errorTv.setVisibility(View.GONE);
                    this.graphicOverlay.setImageSize(this.originalBitmap.getWidth(), this.originalBitmap.getHeight());
                    // A smaller image, such as 500x400 in the same view, gives 0.5 and is scaled
                    // up to 1000x800. workingBitmap then becomes the display copy and the ratio is
                    // set to 1, so recognition coordinates match the preview.
                    if (maxImageScale < 1.0f) {
                        this.workingBitmap = this.originalBitmap;
                        maxImageScale = 1.0f;
                    }
                    this.mScaleY = maxImageScale;
                    if (translatedContent == null) {
                        if (this.imageProcessor != null) {
                            ActivityRegistry.applyScreenOrientation(this.hostActivity);
                            this.processingFrame.setVisibility(View.VISIBLE);
                            this.processingFrame.bringToFront();
                            this.processingPercentTv.setText("0%");
                            this.isProcessing = true;
                            this.imageProcessor.forceFallback = isForceFallback;
                            this.imageProcessor.cloudEnabled = !simpleTranslate;
                            this.imageProcessor.fallbackUsed = isFallBackMode;
                            // Without force fallback both codes are sent. With it, only codes that
                            // TextRecognizer or LanguageCodeMapper do not support are sent; if
                            // lang1 is supported by both and lang2 is not, the list is [lang2],
                            // and it can be empty.
                            List<String> forceFallbackLangs = new ArrayList<>();
                            if (isForceFallback) {
                                if (!TextRecognizer.isSupported(this.lang1Code) || !LanguageCodeMapper.isSupportedLanguage(this.lang1Code)) {
                                    forceFallbackLangs.add(this.lang1Code);
                                }
                                if (!TextRecognizer.isSupported(this.lang2Code) || !LanguageCodeMapper.isSupportedLanguage(this.lang2Code)) {
                                    forceFallbackLangs.add(this.lang2Code);
                                }
                            } else {
                                forceFallbackLangs.add(this.lang1Code);
                                forceFallbackLangs.add(this.lang2Code);
                            }
                            // Results come back asynchronously through the callback set in
                            // resetImageProcessor; isProcessing stays true until that flow changes
                            // it.
                            this.imageProcessor.recognize(this.workingBitmap, forceFallbackLangs, maxImageScale);
                        }
                    } else {
                        // An existing result is rescaled to the display bitmap size so its block
                        // positions match the preview before it is drawn.
                        this.translationDetailsLayout.setVisibility(View.GONE);
                        this.translateResultLayout.setVisibility(View.VISIBLE);
                        this.photoHintBtn.setVisibility(View.VISIBLE);
                        this.photoHintBtn.setText(getResources().getString(R.string.photoLayerBtnHint2));
                        this.sourceLangTvPhrase.setText(translatedContent.getSourceText());
                        translatedContent.rescaleContent(this.originalBitmap.getWidth(), this.originalBitmap.getHeight());
                        this.destLangTvPhrase.setText(translatedContent.getText());
                        GraphicOverlay graphicOverlay = this.graphicOverlay;
                        TranslatedBlockOverlay translatedBlockOverlay = new TranslatedBlockOverlay(graphicOverlay, translatedContent);
                        // The graphics list is shared with the overlay's drawing, so adding to it
                        // happens under the overlay's lock, followed by postInvalidate.
                        synchronized (graphicOverlay.lock) {
                            graphicOverlay.graphics.add(translatedBlockOverlay);
                        }
                        this.graphicOverlay.postInvalidate();
                        this.translateResultLayout.bringToFront();
                    }
                }
            }
        } catch (IOException e) {
            // Clearing the URI makes later calls skip loading until a new image is chosen.
            this.imageUri = null;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        float x;
        float y;
        // The scale detector sees every event first, so a pinch updates the zoom while the switch
        // below handles panning.
        this.mScaleGestureDetector.onTouchEvent(ev);
        int pointerCount = 0;
        switch (ev.getAction() & 255) {
            case 0:
                // ACTION_DOWN records the start point and the pointer to follow.
                x = ev.getX();
                y = ev.getY();
                this.lastTouchX = x;
                this.lastTouchY = y;
                this.activePointerId = ev.getPointerId(0);
                break;
            case 1:
                this.activePointerId = -1;
                break;
            case 2:
                pointerCount = ev.getPointerCount();
                // The index is looked up from the tracked id; an invalid id gives -1, and the
                // event is consumed without panning.
                int i = ev.findPointerIndex(this.activePointerId);
                if (i >= 0 && i < pointerCount) {
                    x = ev.getX(i) + 0.0f;
                    y = ev.getY(i) + 0.0f;
                    // Panning is skipped during a pinch, but the last point is still updated so
                    // the image does not jump when the pinch ends.
                    if (!this.mScaleGestureDetector.isInProgress()) {
                        float dx = x - this.lastTouchX;
                        float dy = y - this.lastTouchY;
                        float savedX = this.translateX;
                        float savedY = this.translateY;
                        Matrix m = this.mImagePreview.getMatrix();
                        float[] values = new float[9];
                        m.getValues(values);
                        // Indices 2 and 5 of the view matrix are its x and y translation, which is
                        // where the scaled image's left and top edges sit now.
                        float imTransX = values[2];
                        float imTransY = values[5];
                        this.translateX += dx;
                        this.translateY += dy;
                        this.mImagePreview.getTranslationX();
                        this.mImagePreview.getTranslationY();
                        int w = this.mImagePreview.getWidth();
                        int h = this.mImagePreview.getHeight();
                        float sx_end = this.scaleX;
                        float scaledW = sx_end * ((float) w);
                        float sx_start = imTransX;
                        // sx_end2 is how far the right edge would extend past the view after
                        // moving dx, and nextSx_start is the new left edge. With a 1000-wide view,
                        // zoom 2 and the left edge at -500, a drag of +600 puts the left edge at
                        // +100, so the clamp below runs.
                        float sx_end2 = ((sx_start + scaledW) - ((float) w)) + dx;
                        float nextSx_start = sx_start + dx;
                        float nextSx_end = (this.scaleX * ((float) h)) + imTransY;
                        float sy_end = nextSx_end - ((float) h);
                        float nextSy_start = imTransY + dy;
                        float nextSy_end = sy_end + dy;
                        // Keep the scaled image edges inside the view while panning
                        if (nextSx_start > 0.0f || sx_end2 < 0.0f) {
                            // The sign of the new offset picks the clamp: a non-negative offset
                            // becomes savedX minus the current matrix offset, and a negative one
                            // is pulled back by the overshoot sx_end2.
                            if (this.translateX >= 0.0f) {
                                this.translateX = savedX - imTransX;
                            } else {
                                this.translateX -= sx_end2;
                            }
                        }
                        if (nextSy_start > 0.0f || nextSy_end < 0.0f) {
                            if (this.translateY >= 0.0f) {
                                this.translateY = savedY - imTransY;
                            } else {
                                this.translateY -= nextSy_end;
                            }
                        }
                        // The same offset goes to the preview and the overlay so the drawn text
                        // blocks stay over their source text.
                        this.mImagePreview.setTranslationX(this.translateX);
                        this.mImagePreview.setTranslationY(this.translateY);
                        this.graphicOverlay.setTranslationX(this.translateX);
                        this.graphicOverlay.setTranslationY(this.translateY);
                    }
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    break;
                } else {
                    return true;
                }
            // ACTION_CANCEL stops tracking, the same as a final pointer up.
            case 3:
                this.activePointerId = -1;
                break;
            case 6:
                // The active pointer went up: switch to the other pointer
                int pointerIndex = (ev.getAction() & 65280) >> 8;
                if (ev.getPointerId(pointerIndex) == this.activePointerId) {
                    // pointerCount is still 0 in this branch, so if index 0 went up, the pointer
                    // at index 1 becomes active; otherwise the pointer at index 0 does.
                    if (pointerIndex == 0) {
                        pointerCount = 1;
                    }
                    this.activePointerId = ev.getPointerId(pointerCount);
                    break;
                }
                break;
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the static guard lets a later instance open a picker.
        isBusy = false;
        if (this.processingTask != null) {
            // Besides cancelling, the stop flag is set and every thread waiting on the task's lock
            // is woken so it can see the flag.
            this.processingTask.cancel(true);
            this.processingTask.stopRequested = true;
            if (this.processingTask.lock != null) {
                synchronized (this.processingTask.lock) {
                    this.processingTask.lock.notifyAll();
                }
            }
            this.processingTask = null;
        }
        if (!(this.resultBroadcaster == null || this.resultListener == null)) {
            // Unregistering stops ConnectionBus from calling into this finished activity.
            this.resultBroadcaster.unregister(this.resultListener);
            this.resultBroadcaster = null;
        }
        if (!(this.imageProcessor == null)) {
            this.imageProcessor.cancelAll();
            this.imageProcessor.callback = null;
            this.imageProcessor = null;
        }
        // When the two fields point at different bitmaps both are recycled; when they point at
        // one, it is recycled once.
        if (this.workingBitmap != this.originalBitmap) {
            if (this.workingBitmap != null) {
                this.workingBitmap.recycle();
                this.workingBitmap = null;
            }
            if (this.originalBitmap != null) {
                this.originalBitmap.recycle();
                this.originalBitmap = null;
            }
            return;
        }
        if (this.workingBitmap != null) {
            this.workingBitmap.recycle();
            this.workingBitmap = null;
        }
        this.originalBitmap = null;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus the status and navigation bars are hidden. API 30 and later use the
        // insets controller, where a swipe shows them for a moment; older versions set legacy
        // system UI flags on the decor view.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= 30) {
                getWindow().setDecorFitsSystemWindows(false);
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(2054);
            }
        }
    }
}
