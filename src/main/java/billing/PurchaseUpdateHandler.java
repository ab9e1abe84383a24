/*
 * Turns purchase lists and product price results into IapHelper state. a() walks the purchases and
 * reads each one's first product ID. For every recognised ID whose a() is 1, it sends the purchase
 * token through billingClient.e unless c() is true, sets the matching feature flag, and finally
 * calls broadcastPurchaseState. applyProductPrices writes display prices into shared preferences,
 * with fixed fallbacks. Code 0 selects in-app purchases in a() but subscription prices in
 * applyProductPrices, and every other code selects the reverse. All work is skipped when the
 * helper has no mainHandler.
 */
package billing;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.p_2;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase and product price callbacks; the code selects which product group is handled.
 */
public final class PurchaseUpdateHandler implements IapCallback, p_2 {
    /**
     * Every switch here treats all non-zero values the same way, so only zero versus non-zero
     * matters.
     */
    public final int code;
    /**
     * The billing client, connection listener, feature flags and mainHandler that every method
     * here reads or writes.
     */
    public final IapHelper owner;
    public PurchaseUpdateHandler(IapHelper owner, int flag) {
        code = flag;
        this.owner = owner;
    }

    /**
     * Acknowledges owned purchases and records the unlocked features.
     *
     * @param billResponseC response
     * @param purchasesList Purchased product list
     */
    @Override
    public void a(i_2 billResponseC, List purchasesList) {
        // Case 0 matches nine one-time product IDs and broadcasts false. Every other code matches
        // the two subscription IDs, also requires autoRenewing, and broadcasts true.
        switch(code) {
            case 0:
                // With no mainHandler the list is dropped without touching any flag.
                if (owner.mainHandler == null) return;
                // Any other b value skips the whole list, including the broadcast, and leaves
                // every flag as it was.
                if (billResponseC.b == 0) {
                    // Flags are only ever set to true here and never cleared, so a product missing
                    // from this list keeps whatever value the helper already had.
                    for (int i = 0; i < purchasesList.size(); i++) {
                        Purchase purchase = (Purchase) purchasesList.get(i);
                        if (purchase == null) continue;
                        ArrayList skus = purchase.d();
                        String s = "";
                        // Only the first ID from d() is matched, so a purchase carrying two IDs is
                        // treated only as its first. With an empty list s stays an empty string,
                        // no block below matches and the purchase is ignored.
                        if (skus.size() > 0)
                            s = (String) skus.get(0);
                        // Every block below follows the same steps: it requires a() == 1, sends
                        // the token through billingClient.e when c() is false, then sets the flag.
                        // The flag is set whether e was called or skipped, as long as a() is 1 and
                        // no exception occurs.
                        if (TextUtils.equals("disablephototranslationlimitsku", s)) {
                            String token = null;
                            // Purchases whose a() is not 1 neither send a token nor set a flag.
                            if (purchase.a() == 1) {
                                // When c() is already true the token step is skipped and only the
                                // flag is set.
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        // A new b_2 is built for each purchase with the token in
                                        // its b field, and the helper's connectionListener is
                                        // passed as the listener for e.
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        // A null token throws out of this callback. The remaining
                                        // purchases are not examined and broadcastPurchaseState is
                                        // never reached, but flags already set for earlier
                                        // purchases stay set.
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                // Reached only when the token step did not throw.
                                owner.photoTranslationDisabled = true;
                            }
                        }
                        // These are separate ifs rather than else-if, but since s holds one ID, at
                        // most one block matches per purchase.
                        if (TextUtils.equals("disableautodetectiontextwordsku", s)) {
                            String token = null;
                            if (purchase.a() == 1) {
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                owner.autoDetectionTextPurchased = true;
                            }
                        }
                        if (TextUtils.equals("disableautodetectionspeechwordsku", s)) {
                            String token = null;
                            if (purchase.a() == 1) {
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                owner.autoDetectionSpeechPurchased = true;
                            }
                        }
                        if (TextUtils.equals("disabledialoguewordlimitsku", s)) {
                            String token = null;
                            if (purchase.a() == 1) {
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                owner.dialogueModePurchased = true;
                            }
                        }
                        if (TextUtils.equals("disabletranslationserverlimitsku", s)) {
                            String token = null;
                            if (purchase.a() == 1) {
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                owner.translationServerPurchased = true;
                            }
                        }
                        if (TextUtils.equals("disableadslimitsku", s)) {
                            String token = null;
                            if (purchase.a() == 1) {
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                owner.adsDisabled = true;
                            }
                        }
                        if (TextUtils.equals("disablebackuplimitsku", s)) {
                            String token = null;
                            if (purchase.a() == 1) {
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                owner.backupLimitDisabled = true;
                            }
                        }
                        // This product sets offlineTranslationDisabled, and the speech-recognition
                        // product below sets it too.
                        if (TextUtils.equals("disableallofflinelimitsku", s)) {
                            String token = null;
                            if (purchase.a() == 1) {
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                owner.offlineTranslationDisabled = true;
                            }
                        }
                        if (TextUtils.equals("disableofflinespeechreclimitsku", s)) {
                            String token = null;
                            if (purchase.a() == 1) {
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                // The speech-recognition product unlocks two features: it sets
                                // offlineSpeechrecDisabled and also offlineTranslationDisabled, so
                                // owning it alone is enough for both flags.
                                owner.offlineSpeechrecDisabled = true;
                                owner.offlineTranslationDisabled = true;
                            }
                        }
                    }
                    // Called once per list, after all purchases are processed, with false for the
                    // in-app pass; the subscription pass passes true.
                    owner.broadcastPurchaseState(false);
                }
                break;
            default:
                if (owner.mainHandler == null) return;
                if (billResponseC.b == 0) {
                    for (int i = 0; i < purchasesList.size(); i++) {
                        Purchase purchase = (Purchase) purchasesList.get(i);
                        if (purchase == null) continue;
                        ArrayList skus = purchase.d();
                        String s = "";
                        if (skus.size() > 0)
                            s = (String) skus.get(0);
                        // Only the two subscription IDs are recognised here, so in-app IDs that
                        // arrive on this path are ignored.
                        if (TextUtils.equals("subscriptiononemonthsku", s)) {
                            String token = null;
                            // Besides a() == 1, the autoRenewing flag must be true, or the
                            // purchase neither sends its token nor enables the feature.
                            // purchasesList.get(i) is the same object as purchase, so either
                            // reference works.
                            if (((Purchase) purchasesList.get(i)).a() == 1 &&
                                    ((Purchase) purchasesList.get(i)).c.optBoolean("autoRenewing")) {
                                if (!((Purchase) purchasesList.get(i)).c()) {
                                    token = ((Purchase) purchasesList.get(i)).b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                // Both subscription flags can end up true if the list holds both
                                // IDs.
                                owner.oneMonthSubscriptionEnabled = true;
                            }
                        }
                        if (TextUtils.equals("subscriptiononeyearsku", s)) {
                            String token = null;
                            if (((Purchase) purchasesList.get(i)).a() == 1 &&
                                    ((Purchase) purchasesList.get(i)).c.optBoolean("autoRenewing")) {
                                if (!purchase.c()) {
                                    token = purchase.b();
                                    if (token != null) {
                                        com.android.billingclient.api.b_2 params = new com.android.billingclient.api.b_2(0);
                                        params.b = token;
                                        owner.billingClient.e(params,
                                                owner.connectionListener);
                                    } else {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                }
                                owner.oneYearSubscriptionEnabled = true;
                            }
                        }
                    }
                    // Passes true here, where case 0 passes false. It is called even when no
                    // subscription matched, as long as the b value was 0.
                    owner.broadcastPurchaseState(true);
                }
                break;
        }
    }
    /**
     * Stores the product prices in the preferences.
     *
     * @param result Product information
     */
    public void applyProductPrices(ProductInfoResult result) {
        // Prices are stored as getPrice returns them, and only an empty string is replaced by a
        // default, so the stored text keeps whatever format the store sends.
        switch(code) {
            case 0:
                if (owner.mainHandler == null) return;
                // A null result or a null product list writes nothing, not even the
                // read-from-server flag.
                if (result != null && result.getProductInfoList() != null) {
                    // Set even when the product list is empty.
                    owner.subsReady = true;
                    SharedPreferences pref =
                            SelleRiaActivity.preferences;
                    // When the activity has not set its static preferences, the default shared
                    // preferences of the helper's context are used, so owner.context must be
                    // non-null on this path.
                    if (pref == null) pref = PreferenceManager.getDefaultSharedPreferences(owner.context);
                    SharedPreferences.Editor editor = pref.edit();
                    // Written before the loop, so the flag is stored even when no product ID
                    // matches.
                    editor.putBoolean("isSubscriptionsFirstTimeWasReadFromServer", true);
                    for (ProductInfo productInfo : result.getProductInfoList()) {
                        String productPrice = productInfo.getPrice();
                        if (productInfo.getProductId().equals("subscriptiononemonthsku")) {
                            // Example: an empty price for the monthly ID stores "1$" under
                            // SUBSCR_MONTHLY_CHARGE_VALUE, while a non-empty price such as "2.49"
                            // is stored unchanged.
                            if (productPrice.equals("")) productPrice = "1$";
                            editor.putString("SUBSCR_MONTHLY_CHARGE_VALUE", productPrice);
                        }
                        else if (productInfo.getProductId().equals("subscriptiononeyearsku")) {
                            if (productPrice.equals("")) productPrice = "10$";
                            editor.putString("SUBSCR_YEARLY_CHARGE_VALUE", productPrice);
                        }
                    }
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so readers in this process see the new prices immediately.
                    editor.apply();
                }
                break;
            default:
                if (owner.mainHandler == null) return;
                // Unlike case 0, there is no fallback to the default preferences: without the
                // activity's static preferences nothing is written and the flag stays unset.
                if (SelleRiaActivity.preferences != null && result != null && result.getProductInfoList() != null) {
                    SharedPreferences.Editor editor = SelleRiaActivity.preferences.edit();
                    editor.putBoolean("isIAPFirstTimeWasReadFromServer", true);
                    for (ProductInfo productInfo : result.getProductInfoList()) {
                        String productPrice = productInfo.getPrice();
                        // Six one-time IDs get a price key. The text, speech auto-detection and
                        // dialogue products that a() recognises have no entry here, so their
                        // prices are not stored.
                        if (productInfo.getProductId().equals("disableallofflinelimitsku")) {
                            // Every one-time product shares the same fallback price when the store
                            // returns an empty string.
                            if (productPrice.equals("")) productPrice = "1.99$";
                            editor.putString("INAPP_NOOFFLINETRANSLATION_RESTR_CHARGE_VALUE", productPrice);
                        } else if (productInfo.getProductId().equals("disablephototranslationlimitsku")) {
                            if (productPrice.equals("")) productPrice = "1.99$";
                            editor.putString("INAPP_NO_PHOTO_RESTR_CHARGE_VALUE", productPrice);
                        } else if (productInfo.getProductId().equals("disableofflinespeechreclimitsku")) {
                            if (productPrice.equals("")) productPrice = "1.99$";
                            editor.putString("INAPP_NOOFFLINESPEECHREC_RESTR_CHARGE_VALUE", productPrice);
                        }  else if (productInfo.getProductId().equals("disabletranslationserverlimitsku")) {
                            if (productPrice.equals("")) productPrice = "1.99$";
                            editor.putString("INAPP_TRANSLATION_SERVER_CHARGE_VALUE", productPrice);
                        }  else if (productInfo.getProductId().equals("disableadslimitsku")) {
                            if (productPrice.equals("")) productPrice = "1.99$";
                            editor.putString("INAPP_NO_ADS_CHARGE_VALUE", productPrice);
                        }  else if (productInfo.getProductId().equals("disablebackuplimitsku")) {
                            if (productPrice.equals("")) productPrice = "1.99$";
                            editor.putString("INAPP_NO_BACKUP_RESTR_CHARGE_VALUE", productPrice);
                        }
                    }
                    editor.apply();
                }
                break;
        }
    }
    @Override
    public void onSuccess(Object result) {
        // Both branches call applyProductPrices, which reads the code again to pick the product
        // group. The result must be a ProductInfoResult, or the cast throws ClassCastException.
        switch(code) {
            case 0: applyProductPrices((ProductInfoResult) result); break;
            default:
                applyProductPrices((ProductInfoResult) result);
        }
    }
    /**
     * Failures are ignored, so stored prices and read-from-server flags keep their previous
     * values.
     */
    @Override
    public void onFail() {}
}
