/*
 * Static helper that can't be instantiated: it builds a PurchaseIntentReq and passes the
 * asynchronous task's outcome to an IapCallback. The method returns at once; on success the
 * callback gets the result object, and on failure the exception is dropped and onFail is called
 * without details.
 */
package iap;

import billing.IapCallback;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseIntentReq;

/**
 * Huawei IAP requests of the billing helper.
 */
public final class IapRequestHelper {
    private IapRequestHelper() {
    }

    /**
     * Asks the store for the purchase screen of productId; priceType 1 = in-app product,
     * 2 = subscription. The callback gets the PurchaseIntentResult, or onFail.
     */
    public static void startPurchase(int priceType, IapClient client, IapCallback callback, String productId) {
        PurchaseIntentReq request = new PurchaseIntentReq();
        request.setProductId(productId);
        request.setPriceType(priceType);
        client.createPurchaseIntent(request)
                .addOnSuccessListener(callback::onSuccess)
                .addOnFailureListener(e -> callback.onFail());
    }
}
