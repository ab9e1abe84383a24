/*
 * Bridges Huawei task listeners to an IapCallback. A success result is cast to
 * OwnedPurchasesResult, logged and passed to onSuccess, and any other type throws
 * ClassCastException. A failure is logged and reported through onFail without the exception.
 */
package billing;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

public final class IapCallbackAdapter implements OnFailureListener, OnSuccessListener {
    public final IapCallback cb;
    public IapCallbackAdapter(IapCallback cb) {
        this.cb = cb;
    }
    @Override
    public final void onSuccess(Object obj) {
        OwnedPurchasesResult s = (OwnedPurchasesResult) obj;
        Log.i("IapRequestHelper", "obtainOwnedPurchases, success");
        cb.onSuccess(s);
    }
    @Override
    public final void onFailure(Exception ex) {
        Log.e("IapRequestHelper", "isEnvReady, fail");
        cb.onFail();
    }
}
