/*
 * Implements both Executor and IapCallback; the two roles share the fields task and language. As
 * an Executor it posts every runnable to the main looper. As a purchase callback it opens the
 * Huawei purchase screen with request code 4002 when a PurchaseIntentResult arrives, and on
 * failure it clears the IapHelper's in-progress flag.
 */
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import billing.IapCallback;
import billing.IapHelper;

import com.huawei.hms.iap.entity.PurchaseIntentResult;

import resolution.StatusResolver;

import java.util.concurrent.Executor;

/**
 * Shared by several roles, chosen by kind: kind 0 is the main-thread executor
 * (TaskExecutorHolder.DEFAULT_EXECUTOR); kind 7 answers a Huawei subscription purchase request
 * (task = the IapHelper, language = the activity).
 */
public final class TaskExecutor implements Executor, IapCallback {
    public final Object task;
    public final Object language;

    /**
     * Used as the main-thread executor; task and language stay null, so the IapCallback methods
     * would fail on the casts.
     */
    public TaskExecutor(int kind) {
        this(kind, null, null);
    }

    public TaskExecutor(int kind, Object task, Object language) {
        this.task = task;
        this.language = language;
    }

    @Override
    public final void execute(Runnable runnable) {
        // A runnable posted from the main thread still runs later, not inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public final void onSuccess(Object result) {
        PurchaseIntentResult purchaseIntentResult = (PurchaseIntentResult) result;
        // Nothing opens once the helper's mainHandler is null, or when no result came back.
        if (((IapHelper) task).mainHandler != null && purchaseIntentResult != null) {
            // The activity receives the purchase outcome under request code 4002.
            StatusResolver.resolve((Activity) language, purchaseIntentResult.getStatus(), 4002);
        }
    }

    /**
     * Clears IapHelper.purchaseInProgress; no screen is opened.
     */
    @Override
    public final void onFail() {
        ((IapHelper) task).purchaseInProgress = false;
    }
}
