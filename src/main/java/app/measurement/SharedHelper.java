/*
 * Holds a kind code and two untyped slots, target and payload, and serves as an IAP or task
 * success callback whose behaviour depends on kind. Kind 11 fills the slots with a new Object and
 * an empty ArrayList. Kind 12 expects an IapHelper payload and an Activity target.
 */
package app.measurement;

import android.app.Activity;
import android.os.Handler;

import com.huawei.hms.iap.entity.PurchaseIntentResult;

import billing.IapCallback;
import billing.IapHelper;
import resolution.StatusResolver;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

public final class SharedHelper implements IapCallback, OnSuccessListener {
    public final int kind;
    public Object target;
    public Object payload;

    public SharedHelper(int i) {
        this.kind = i;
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
        // Kind 12 handles a purchase intent result.
        switch (this.kind) {
            case 12:
                PurchaseIntentResult purchaseIntentResult = (PurchaseIntentResult) obj;
                // Nothing is resolved unless the helper still has a main handler and a non-null
                // result arrived; 4002 is passed to StatusResolver unchanged.
                if (((IapHelper) this.payload).mainHandler != null && purchaseIntentResult != null) {
                    StatusResolver.resolve((Activity) this.target, purchaseIntentResult.getStatus(), 4002);
                }
                return;
            default:
                return;
        }
    }

    /**
     * The two three-argument constructors differ only in parameter order, so callers must pass
     * target and payload in the order of the overload they pick.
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
