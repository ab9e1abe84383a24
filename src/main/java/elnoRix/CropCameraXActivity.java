/*
 * Runs a full-screen camera screen with capture, flash, cancel and accept buttons and two language
 * labels. onCreate finds and hides the controls, loads the language tables, then either starts the
 * camera or asks for camera permission, and onRequestPermissionsResult resumes that path.
 * startCamera gets the shared camera provider future and attaches a callback on the main thread,
 * while bindCamera takes a provider, binds a preview and two capture use cases to this activity
 * and only then installs the button and preview listeners. The listener objects receive this
 * activity and an integer index and share its public fields, such as torchEnabled and the button
 * views.
 */
package elnoRix;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.u1_2;
import androidx.camera.core.impl.d0_2;
import androidx.camera.core.impl.l0_2;
import androidx.camera.core.impl.o0_2;
import androidx.camera.core.impl.z_2;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.android.gms.internal.mlkit_vision_common.b9;
import com.selleria.SpeakAndTranslateFree.ActivityRegistry;
import com.selleria.SpeakAndTranslateFree.R;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;

import app.core.DispatchingCallback;
import app.task.DispatchTask;

import cropcamera.CropCameraClickListener;
import cropcamera.RootLayoutListener;
import cropcamera.SpeechRecognizerManager;

import h0.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import u.g1_2;
import u.h0_2;
import u.j_2;
import u.p_2;
import u.t_2;
import u.v0_2;

import v.g_2;

public class CropCameraXActivity extends AppCompatActivity {

    /**
     * Set by bindCamera from the provider's bind call; its checks decide whether the torch is
     * applied or the flash button is removed.
     */
    public j_2 camera;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; other codes go
     * straight to super.
     */
    public final int REQUEST_CODE_PERMISSIONS = 1001;
    /**
     * Camera is the only permission checked, so allPermissionsGranted loops over a single entry.
     */
    public final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    public PreviewView previewView;
    /**
     * Built in bindCamera from a builder that carries the display rotation, then bound next to the
     * local capture use case.
     */
    public v0_2 imageCapture;
    public FrameLayout flashButton;
    public FrameLayout captureButton;
    public FrameLayout cancelButton;
    public FrameLayout acceptButton;
    public ImageView flashImage;
    /**
     * Starts false, matching the flash-off icon set in onCreate, and is applied to the torch when
     * the camera is bound.
     */
    public boolean torchEnabled = false;
    public SharedPreferences preferences;
    /**
     * Set by startCamera and read once more in onDestroy, which then clears it so the provider is
     * only fetched there once.
     */
    public w.c_2 cameraProviderFuture;

    /**
     * These defaults are replaced in onCreate by intent extras, which become null when the caller
     * sent no such extra.
     */
    public String inputLang1 = "Lang1";
    public String inputLang2 = "Lang2";

    public int lang1Index = -1;
    public int lang2Index = -1;
    /**
     * Maps each display name to its language code; onCreate reverses it to find the name for an
     * incoming code.
     */
    public HashMap languageCodeMap;
    /**
     * Maps each display name to its short name, which is what the two language labels show.
     */
    public HashMap simpleLanguageMap;
    public ArrayList languageNames;
    public ArrayList languageCodes;
    public boolean capturing = false;
    public boolean flashReady = false;

    public ScaleGestureDetector scaleDetector;
    public float zoomStart = -1;
    public float zoomLimit = -1;
    public boolean photoTaken = false;
    public ImageView previewForPhoto;
    public ProgressBar progressBar;
    public ImageView focusFrame;
    public AnimatorSet animatorSet;
    public ImageView captureFrame;
    public Handler handler;
    /**
     * Self reference that onDestroy clears along with the handler.
     */
    public CropCameraXActivity activity;

    /**
     * Each hide and show animation is loaded as its own instance so that each can carry its own
     * listener, indexed 0 to 5 in the order set below.
     */
    public Animation captureHideAnim;
    public Animation captureShowAnim;
    public Animation flashHideAnim;
    public Animation flashShowAnim;
    public Animation cancelHideAnim;
    public Animation cancelShowAnim;

//    ---------------------------------------------------------------Activity events------------------------------------------------------------------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_camera_xactivity);
        // Bound to the main looper; onDestroy drops all of its pending callbacks.
        handler = new Handler(getMainLooper());
        activity = this;
        // Phones are locked to portrait, while tablets keep free rotation.
        if (!ActivityRegistry.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final View rootView = findViewById(R.id.root);

        // Add a global layout listener to the root view
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this, rootView));

        Intent intentFromUpperActivity = getIntent();
        inputLang1 = intentFromUpperActivity.getStringExtra("INPUT_LANG1");
        inputLang2 = intentFromUpperActivity.getStringExtra("INPUT_LANG2");

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

// Инициализация GestureDetector
        scaleDetector = new ScaleGestureDetector(this, new b0.e_2(this));

        previewView = findViewById(R.id.previewView);
        previewForPhoto = findViewById(R.id.previewForGettedPhoto);
        previewForPhoto.setVisibility(View.GONE);
        progressBar = findViewById(R.id.statusProcessingProgressBar);
        progressBar.setVisibility(View.GONE);
        ImageView captureImage = findViewById(R.id.captureImg);
        flashButton = findViewById(R.id.flashEnableBtn);
        flashImage = findViewById(R.id.flashEnableBtnImage);
        flashImage.setImageResource(R.drawable.ic_baseline_flash_off_white_32);
        captureButton = findViewById(R.id.captureBtn);
        ImageView cancelImage = findViewById(R.id.cancelPhotoOrAcceptHDRBtnImg);
        cancelButton = findViewById(R.id.cancelPhotoOrAcceptHDRBtn);
        // INVISIBLE keeps the cancel, accept and frame views in the layout, unlike the preview
        // image and progress bar, which are GONE.
        cancelButton.setVisibility(View.INVISIBLE);
        ImageView acceptImage = findViewById(R.id.acceptFlashOrPhotoBtnImg);
        acceptButton = findViewById(R.id.acceptFlashOrPhotoBtn);
        acceptButton.setVisibility(View.INVISIBLE);
        focusFrame = findViewById(R.id.photoFocusFrame);
        focusFrame.setVisibility(View.INVISIBLE);
        animatorSet = new AnimatorSet();
        captureFrame = findViewById(R.id.photoCaptureFrame);
        captureFrame.setVisibility(View.INVISIBLE);

        View backBtn = findViewById(R.id.backBtn);
        // The integer tells the shared click listener which control it serves: 4 here, and 0 to 3
        // for the ones installed in bindCamera.
        backBtn.setOnClickListener(new CropCameraClickListener(this, 4));



        captureHideAnim = AnimationUtils.loadAnimation(this, R.anim.photo_btn_hide);
        captureHideAnim.setAnimationListener(new SpeechRecognizerManager(this, 0));
        captureShowAnim = AnimationUtils.loadAnimation(this, R.anim.photo_btn_show);
        captureShowAnim.setAnimationListener(new SpeechRecognizerManager(this, 1));
        flashHideAnim = AnimationUtils.loadAnimation(this, R.anim.photo_btn_hide);
        flashHideAnim.setAnimationListener(new SpeechRecognizerManager(this, 2));
        flashShowAnim = AnimationUtils.loadAnimation(this, R.anim.photo_btn_show);
        flashShowAnim.setAnimationListener(new SpeechRecognizerManager(this, 3));
        cancelHideAnim = AnimationUtils.loadAnimation(this, R.anim.photo_btn_hide);
        cancelHideAnim.setAnimationListener(new SpeechRecognizerManager(this, 4));
        cancelShowAnim = AnimationUtils.loadAnimation(this, R.anim.photo_btn_show);
        cancelShowAnim.setAnimationListener(new SpeechRecognizerManager(this, 5));

        // Reuses the tables already built by SelleRiaActivity when all of them are present.
        languageCodeMap = SelleRiaActivity.languageCodeMap;
        simpleLanguageMap = SelleRiaActivity.codeToSimpleName;
        languageNames = SelleRiaActivity.languageCodes2;
        languageCodes = SelleRiaActivity.languageCodes;

        // If even one of the four shared tables is missing, all four are rebuilt from resources,
        // so the four always come from the same source.
        if (simpleLanguageMap == null || languageCodeMap == null || languageNames == null || languageCodes == null) {
            String[] tempCodes;
            String[] tempNames;
            String[] tempSimpleNames;
            // The server preference defaults to MICROSOFT, and any other stored value selects the
            // second group of three arrays.
            if (preferences.getString("TRANSLATE_SERVER", "MICROSOFT").equals("MICROSOFT")) {
                tempNames = this.getResources().getStringArray(R.array.MicrosoftLanguagesDefinition);
                tempCodes = this.getResources().getStringArray(R.array.MicrosoftLanguages);
                tempSimpleNames = this.getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition);
            } else {
                tempNames = this.getResources().getStringArray(R.array.GoogleLanguagesDefinition);
                tempCodes = this.getResources().getStringArray(R.array.GoogleLanguages);
                tempSimpleNames = this.getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition);
            }

            // These fields may still point at SelleRiaActivity's static lists, so new lists are
            // made instead of clearing those.
            languageNames = new ArrayList();
            languageCodes = new ArrayList();

            Collections.addAll(languageNames, tempNames);
            Collections.addAll(languageCodes, tempCodes);

            // fill languages map
            languageCodeMap = new HashMap(110);
            // The three arrays are read in parallel by index, so the code and short-name arrays
            // must be at least as long as the names array; a repeated name keeps its last code.
            for(int i = 0; i < tempNames.length; i++) {
                languageCodeMap.put(tempNames[i], tempCodes[i]);
            }
            // fill simple languages map
            simpleLanguageMap = new HashMap(110);
            for(int i = 0; i < tempNames.length; i++) {
                simpleLanguageMap.put(tempNames[i], tempSimpleNames[i]);
            }
        }

        TextView lang1Text = findViewById(R.id.chooseLang1Tv);
        // Turns the incoming code back into a display name, then into its short name; for example,
        // the code stored under name N shows as the short name stored under N.
        lang1Text.setText((CharSequence) simpleLanguageMap.get(SelleRiaActivity.findKeyByValue(languageCodeMap, inputLang1)));
        TextView lang2Text = findViewById(R.id.chooseLang2Tv);
        lang2Text.setText((CharSequence) simpleLanguageMap.get(SelleRiaActivity.findKeyByValue(languageCodeMap, inputLang2)));

        // The camera starts only when permission is already held; otherwise startCamera waits for
        // the permission result.
        if(allPermissionsGranted()){
            startCamera();
        } else{
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null){
            // A null token removes every pending callback and message, so none runs after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        activity = null;
        if(this.cameraProviderFuture != null){
            try {
                // get() blocks until the provider future completes; a failure is only printed, and
                // the field is still cleared below.
                ProcessCameraProvider cameraProvider = (ProcessCameraProvider) this.cameraProviderFuture.get();
                if (cameraProvider != null) {
                    // Calls the same provider method that bindCamera runs before binding.
                    cameraProvider.b();
                }
            } catch (ExecutionException executionException) {
                executionException.printStackTrace();
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            this.cameraProviderFuture = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.REQUEST_CODE_PERMISSIONS) {
            // Rechecks the live permission state instead of reading grantResults, and closes the
            // screen when the camera is still not allowed.
            if (this.allPermissionsGranted()) {
                startCamera();
            } else {
                Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplied on every focus gain, so bars shown by a swipe or a dialog are hidden again.
        if (hasFocus) {
            // API 30 and up hide the bars through WindowInsetsController; older versions use the
            // legacy system UI flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(false);

                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    // Hidden bars can be brought back briefly by a swipe without leaving this
                    // immersive mode.
                    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
            else{
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                // Hide navigation bar
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                // Hide status bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onStart() {
        super.onStart();
    }

//    -----------------------------------------------HELPERS----------------------------------------------

    public final void startCamera() {
        ProcessCameraProvider provider = ProcessCameraProvider.f;
        Object lock = provider.a;
        m_2 initializeFuture;
        // Under the provider's lock only one initialization future is created and stored, and
        // later calls reuse it.
        synchronized (lock) {
            initializeFuture = provider.b;
            if (initializeFuture == null) {
                t_2 cameraX = new t_2(this);
                initializeFuture = g_2.g(new p.l0_2(4, provider, cameraX));
                provider.b = initializeFuture;
            }
        }
        this.cameraProviderFuture = b9.g(initializeFuture, new p.e_2(this, 12), x4.a.g());
        // The callback is posted to the main executor, so the code it runs can touch views.
        this.cameraProviderFuture.a(new DispatchTask(this, 15), ContextCompat.getMainExecutor(this));

    }

    public final void bindCamera(ProcessCameraProvider cameraProviderInput) {
        g1_2 preview = new DispatchingCallback(5).buildUseCase();

        p_2 cameraSelector = p_2.c;

        // Reads the aspect ratio and resolution options from one config and throws if both are
        // set; resolution is only looked up when an aspect ratio is present.
        o.a tempConfig = new o.a(1);
        androidx.camera.core.impl.b_2 aspectRatioOption = d0_2.z1;
        l0_2 mutableConfig = tempConfig.b;
        Object targetResolution = null;
        Object targetAspectRatio = null;
        try {
            targetAspectRatio = mutableConfig.c(aspectRatioOption);
        } catch (IllegalArgumentException ignored) {
        }
        if (targetAspectRatio != null) {
            androidx.camera.core.impl.b_2 resolutionOption = d0_2.B1;
            try {
                targetResolution = mutableConfig.c(resolutionOption);
            } catch (IllegalArgumentException ignored) {
            }
            if (targetResolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }

        h0_2 localImageCapture = new h0_2(new z_2(o0_2.i(mutableConfig)));
        t.c_2 externalExtenderBuilder = new t.c_2(1);

        // API levels below 30 read rotation from the default display; newer levels use the
        // activity's own display.
        int rotation = 0;
        if (Build.VERSION.SDK_INT < 30) {
            rotation = this.getWindowManager().getDefaultDisplay().getRotation();
        } else {
            rotation = this.getDisplay().getRotation();
        }

        // The rotation is written into the builder before building it, so the capture use case
        // starts with the current display orientation.
        externalExtenderBuilder.b.n(d0_2.A1, rotation);
        this.imageCapture = externalExtenderBuilder.d();

        // The preview draws into previewView through its surface provider.
        preview.y(previewView.getSurfaceProvider());
        cameraProviderInput.b();
        // Binds the preview and both capture use cases to this activity's lifecycle with the
        // selector chosen above.
        camera = cameraProviderInput.a(this, cameraSelector, preview, localImageCapture, this.imageCapture);

        // If the camera check passes, the stored torch state is applied; otherwise the flash
        // button is removed from the layout.
        if(camera.b().d()){
            camera.a().g(this.torchEnabled);
        } else {
            flashButton.setVisibility(View.GONE);
        }

        // Listeners are set only after binding, so taps never reach a camera that is not yet
        // bound.
        captureButton.setOnClickListener(new com.yandex.div.core.view2.errors.j_2(this, 3));
        this.cancelButton.setOnClickListener(new CropCameraClickListener(this, 0));
        this.acceptButton.setOnClickListener(new CropCameraClickListener(this, 1));
        this.flashButton.setOnClickListener(new CropCameraClickListener(this, 2));

        previewView.setOnClickListener(new CropCameraClickListener(this, 3));

        previewView.setOnTouchListener(new u1_2(this, 2));
    }

    private boolean allPermissionsGranted(){
        String[] permissions = REQUIRED_PERMISSIONS;
        int length = permissions.length;

        for(int i = 0; i < length; ++i) {
            String permission = permissions[i];
            // Zero is PackageManager.PERMISSION_GRANTED; the first permission that is not granted
            // ends the loop with false, and an empty array yields true.
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                return false;
            }
        }

        return true;
    }

}
