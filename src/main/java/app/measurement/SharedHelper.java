package app.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.google.android.gms.internal.mlkit_language_id_common.m8_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonIOException;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

import app.core.DispatchingCallback;
import billing.IapCallback;
import billing.IapHelper;
import client.ApiClient;
import crypto.KeyHandle;
import detect.TaskExecutor;
import focus.FocusRequest;
import insets.InsetsListener;
import insets.WindowInsetsData;
import listener.CallbackListener;
import ocr.RecognitionResult2;
import ocr.TextRecognitionTask2;
import recognition.BlockList;
import resolution.StatusResolver;
import retriever.RetrieveCallback;
import retriever.Retriever;
import storage.StorageConfig;
import tasks.SuccessListener;
import tasks.Task;
import tasks.TaskContinuation;
import tasks.TaskImpl;
import util.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One class serving several unrelated roles, chosen by kind. What target and payload hold depends
 * on which constructor built the instance, and each method casts them for one kind only.
 */
public final class SharedHelper implements InsetsListener, TaskContinuation, com.google.gson.internal.l_2, Retriever, IapCallback, SuccessListener {
    public static SharedHelper instance;
    public final int kind;
    public Object target;
    public Object payload;

    public SharedHelper(int i) {
        this.kind = i;
        // Only kind 11 gets a lock object and a listener list. retrieve synchronizes on target and
        // adds to payload, so it needs an instance of this kind.
        if (i != 11) {
            return;
        }
        this.target = new Object();
        this.payload = new ArrayList();
    }

    @Override // InsetsListener
    public final WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        androidx.appcompat.app.l0_2 callback = (androidx.appcompat.app.l0_2) this.target;
        androidx.recyclerview.widget.m0_2 initialPadding = (androidx.recyclerview.widget.m0_2) this.payload;
        // payload holds the padding captured before any insets were applied. Insets are added to
        // that, not to the current padding, so repeated dispatches do not stack.
        int paddingStart = initialPadding.a;
        int paddingEnd = initialPadding.c;
        int initialBottom = initialPadding.d;
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) callback.c;
        bottomSheetBehavior.s = insets.getTopInset();
        // In RTL, start padding goes on the right and end padding on the left. The swaps below
        // follow this.
        boolean rtl = m8_2.w(view);
        // Sides not driven by insets keep the view's current padding.
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean bottomFromInsets = bottomSheetBehavior.n;
        if (bottomFromInsets) {
            bottomSheetBehavior.r = insets.getBottomInset();
            // Example: a bottom inset of 48 with an initial bottom of 16 gives padding 64, on
            // every dispatch.
            paddingBottom = bottomSheetBehavior.r + initialBottom;
        }
        if (bottomSheetBehavior.o) {
            paddingLeft = insets.getLeftInset() + (rtl ? paddingEnd : paddingStart);
        }
        if (bottomSheetBehavior.p) {
            paddingRight = insets.getRightInset() + (rtl ? paddingStart : paddingEnd);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (callback.b) {
            bottomSheetBehavior.l = insets.impl.getGestureInsets().bottom;
        }
        // Only called when the bottom inset or the gesture inset was written above.
        if (bottomFromInsets || callback.b) {
            bottomSheetBehavior.M();
        }
        return insets;
    }

    // Returns null when the lock cannot be created or acquired.
    public static SharedHelper acquireFileLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            // lock() blocks until other processes release the file. OverlappingFileLockException
            // means this process already holds it.
            fileChannel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            fileLock = fileChannel.lock();
            // target is the channel and payload is the lock, which is what releaseFileLock casts
            // them to.
            return new SharedHelper(fileChannel, fileLock, 7);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // On failure, the partial lock and channel are released so the file is not left held.
            // Errors while closing are dropped.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException unused) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException unused2) {
                }
            }
            return null;
        }
    }

    // Reuses the cached helper while it was created for the same name.
    public static SharedHelper getInstance(Context context, String name) {
        // One static slot for all callers, with no synchronization. Asking for a different name
        // replaces the cached helper.
        SharedHelper cached = instance;
        if (cached != null) {
            String cachedName = (String) cached.target;
            // Handles a null name on either side.
            if (cachedName == name || (cachedName != null && cachedName.equals(name))) {
                return instance;
            }
        }
        instance = new SharedHelper(context, name);
        return instance;
    }

    @Override // com.google.gson.internal.l_2
    public final Object q() {
        // target is the exception message.
        throw new JsonIOException((String) this.target);
    }

    public final void createMarkerFile() {
        try {
            // createNewFile returns false when the marker already exists, so repeat calls are
            // harmless. I/O errors are only logged.
            new File((File) ((StorageConfig) this.payload).location, (String) this.target).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + ((String) this.target), e);
        }
    }

    /**
     * Only for kind 7 instances from acquireFileLock. The lock is released before the channel
     * closes.
     */
    public final void releaseFileLock() {
        try {
            ((FileLock) this.payload).release();
            ((FileChannel) this.target).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    @Override // TaskContinuation
    public final Object execute(Task task) throws Exception {
        // The antecedent task is ignored. The result and any exception come from the stored
        // Callable.
        return ((Callable) this.target).call();
    }

    @Override // Retriever
    public final void retrieve(Context context, RetrieveCallback callback) {
        // Each call starts a new client.
        TaskImpl task = new ApiClient(context).start();
        CallbackListener listener = new CallbackListener(this, callback);
        // Needs the kind-11 lock and list. The listener is recorded before it is attached to the
        // task.
        synchronized (this.target) {
            ((List) this.payload).add(listener);
        }
        task.addListener(listener);
    }

    public final void restoreFocus() {
        // No-op unless a focus request is set and the view's window has focus.
        if (((FocusRequest) this.payload) == null || !((View) this.target).hasWindowFocus()) {
            return;
        }
        View view = (View) this.target;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // A shown view takes focus itself. A hidden view that still holds focus hands it to the
        // root, with direction 33 (View.FOCUS_UP).
        if (view.isShown()) {
            view.requestFocus();
        } else if (view.hasFocus()) {
            View rootView = view.getRootView();
            if (rootView != null) {
                rootView.requestFocus(33);
            }
        }
    }

    public final String getPublicKey() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DispatchingCallback writer = new DispatchingCallback(byteArrayOutputStream, 14);
        try {
            // Needs the keyset built by the kind-3 constructor. payload stays null if that setup
            // failed.
            com.google.android.gms.internal.firebase_auth_api.e2_2 keysetManager = (com.google.android.gms.internal.firebase_auth_api.e2_2) this.payload;
            KeyHandle keyHandle;
            synchronized (keysetManager) {
                keyHandle = keysetManager.a.B();
            }
            keyHandle.publicKeys().writeTo(writer);
        } catch (GeneralSecurityException | IOException e) {
            String message = String.valueOf(e.getMessage());
            Log.e("FirebearCryptoHelper", message.length() != 0 ? "Exception encountered when attempting to get Public Key:\n".concat(message) : new String("Exception encountered when attempting to get Public Key:\n"));
            return null;
        }
        // Flag 8 is Base64.URL_SAFE. decrypt expects the same encoding. Returns null on any key or
        // write error.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 8);
    }

    public final String decrypt(String encoded) {
        try {
            com.google.android.gms.internal.firebase_auth_api.e2_2 keysetManager = (com.google.android.gms.internal.firebase_auth_api.e2_2) this.payload;
            KeyHandle keyHandle;
            synchronized (keysetManager) {
                keyHandle = keysetManager.a.B();
            }
            com.google.android.gms.internal.firebase_auth_api.s0_2 decrypter = (com.google.android.gms.internal.firebase_auth_api.s0_2) keyHandle.primitive();
            // Input must be URL-safe Base64, and the plaintext is read as UTF-8. Crypto failures
            // return null.
            return new String(decrypter.a(Base64.decode(encoded, 8)), "UTF-8");
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            String message = String.valueOf(e.getMessage());
            Log.e("FirebearCryptoHelper", message.length() != 0 ? "Exception encountered while decrypting bytes:\n".concat(message) : new String("Exception encountered while decrypting bytes:\n"));
            return null;
        }
    }

    @Override // IapCallback
    public final void onFail() {
        Handler handler = ((IapHelper) this.payload).mainHandler;
    }

    @Override // IapCallback, SuccessListener
    public final void onSuccess(Object obj) {
        // Kind 12 handles a purchase intent result. Every other kind treats obj as a detected
        // language code.
        switch (this.kind) {
            case 12:
                PurchaseIntentResult purchaseIntentResult = (PurchaseIntentResult) obj;
                if (((IapHelper) this.payload).mainHandler != null && purchaseIntentResult != null) {
                    // Resolution runs only while the helper still has a handler and a result was
                    // given, using request code 4002.
                    StatusResolver.resolve((Activity) this.target, purchaseIntentResult.getStatus(), 4002);
                }
                return;
            default:
                String detected = (String) obj;
                // Reduced to the base language, e.g. "en-US" becomes "en" and "zh_Hant" becomes
                // "zh".
                String requested = ((String) ((TaskExecutor) this.payload).language).split("-")[0].split("_")[0];
                // The detector's "he" and "fil" become "iw" and "tl", so both sides compare in the
                // same form.
                if (detected.equals("he")) {
                    detected = "iw";
                }
                if (detected.equals("fil")) {
                    detected = "tl";
                }
                // A requested "yi" accepts a detected Hebrew code as a match. This checks the full
                // requested string, not the base.
                if (((String) ((TaskExecutor) this.payload).language).equals("yi") && detected.equals("iw")) {
                    detected = "yi";
                }
                // The result is set only on a language match. Otherwise it keeps its previous
                // value.
                if (requested.equals(detected.split("-")[0].split("_")[0])) {
                    TaskExecutor taskExecutor = (TaskExecutor) this.payload;
                    ((TextRecognitionTask2) taskExecutor.task).result = new RecognitionResult2((BlockList) this.target, (String) taskExecutor.language);
                }
                // Waiters are woken whether or not the language matched.
                synchronized (((TextRecognitionTask2) ((TaskExecutor) this.payload).task).lock) {
                    ((TextRecognitionTask2) ((TaskExecutor) this.payload).task).lock.notifyAll();
                }
                return;
        }
    }

    /**
     * Kind 10. payload starts null, so restoreFocus does nothing until a focus request is set.
     */
    public SharedHelper(View view) {
        this.kind = 10;
        Preconditions.checkNotNull(view, "mOwnerView");
        this.target = view;
    }

    /**
     * Takes payload before target. The (target, payload, kind) overload below takes them in the
     * other order.
     */
    public SharedHelper(int i, Object payload, Object target) {
        this.kind = i;
        this.payload = payload;
        this.target = target;
    }

    public SharedHelper(Context context, String name) {
        this.kind = 3;
        this.target = name;
        try {
            com.google.android.gms.internal.firebase_auth_api.z1_2.a();
            StorageConfig storageConfig = new StorageConfig(5, 0);
            storageConfig.withPreferences(context, String.format("com.google.firebase.auth.api.crypto.%s", name));
            storageConfig.withTemplate(com.google.android.gms.internal.firebase_auth_api.d2_2.a);
            String keyUri = String.format("android-keystore://firebear_master_key_id.%s", name);
            if (!keyUri.startsWith("android-keystore://")) {
                throw new IllegalArgumentException("key URI must start with android-keystore://");
            }
            storageConfig.location = keyUri;
            this.payload = storageConfig.build();
        } catch (GeneralSecurityException | IOException e) {
            String message = String.valueOf(e.getMessage());
            Log.e("FirebearCryptoHelper", message.length() != 0 ? "Exception encountered during crypto setup:\n".concat(message) : new String("Exception encountered during crypto setup:\n"));
        }
    }

    public SharedHelper(Object target, Object payload, int i) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
    }

    public SharedHelper(LanguageSelectListener listener) {
        this.kind = 0;
        this.payload = listener;
    }
}
