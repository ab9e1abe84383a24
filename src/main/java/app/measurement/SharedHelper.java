package app.measurement;

import android.app.Activity;
import android.os.Handler;

import com.huawei.hms.iap.entity.PurchaseIntentResult;

import billing.IapCallback;
import billing.IapHelper;
import tasks.TaskExecutor;
import ocr.RecognitionResult2;
import ocr.TextRecognitionTask2;
import recognition.BlockList;
import resolution.StatusResolver;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

/**
 * One class serving several unrelated roles, chosen by kind. What target and payload hold depends
 * on which constructor built the instance, and each method casts them for one kind only.
 */
public final class SharedHelper implements IapCallback, OnSuccessListener {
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

    @Override // IapCallback
    public final void onFail() {
        Handler handler = ((IapHelper) this.payload).mainHandler;
    }

    @Override // IapCallback, OnSuccessListener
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
     * Takes payload before target. The (target, payload, kind) overload below takes them in the
     * other order.
     */
    public SharedHelper(int i, Object payload, Object target) {
        this.kind = i;
        this.payload = payload;
        this.target = target;
    }

    public SharedHelper(Object target, Object payload, int i) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
    }
}
