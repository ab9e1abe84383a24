/*
 * Handles two callbacks with one holder object. In the product query callback the holder is an
 * IapHelper: each returned product has its price read from nested lists, its price is saved to
 * shared preferences for two known IDs, and the product is cached in the helper's map. In the
 * failure callback the holder is a TextRecognitionTask, which is marked done and its waiting
 * threads are woken.
 */
package billing;

import android.content.SharedPreferences;

import androidx.camera.core.impl.r0_2;

import com.android.billingclient.api.i_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;
import ocr.TextRecognitionTask;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.tasks.OnFailureListener;

public final class SubscriptionQueryListener implements n_2, OnFailureListener {
    /**
     * Each callback casts this to a different type, so each instance must be created with the
     * holder type that matches the callback it will receive.
     */
    public final Object holder;
    public SubscriptionQueryListener(Object holder) {
        this.holder = holder;
    }
    /**
     * Query subscription result listener
     *
     * @param billResponseC response
     * @param skuDetailsList SkuDetails
     */
    @Override
    public final void a(i_2 billResponseC, ArrayList skuDetailsList) {
        IapHelper owner = (IapHelper) holder;
        // With no mainHandler on the owner, the result is dropped and nothing is stored.
        if (owner.mainHandler == null) return;
        // Only when b is 0 are preferences and the product map changed.
        if (billResponseC.b == 0) {
            SharedPreferences pref =
                    SelleRiaActivity.preferences;
            if (pref != null) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("isSubscriptionsFirstTimeWasReadFromServer", true);
                String productPrice;
                for (m_2 skuDetails : (ArrayList<m_2>) skuDetailsList) {
                    // price of the last pricing phase of the last offer
                    List incuPrices = skuDetails.h;
                    productPrice = "";
                    // Each level is checked, so productPrice stays "" if any list is missing or
                    // empty. For example, with three offers and two phases, index 2 and then index
                    // 1 are read.
                    if (incuPrices != null && incuPrices.size() > 0) {
                        l_2 offerDet = (l_2) incuPrices.get(incuPrices.size() - 1);
                        if (offerDet != null) {
                            r0_2 incuPrice = offerDet.b;
                            if (incuPrice != null) {
                                ArrayList recurrencePrices = incuPrice.a;
                                if (recurrencePrices != null && recurrencePrices.size() > 0) {
                                    k_2 totlRecPrice = (k_2) recurrencePrices.get(recurrencePrices.size() - 1);
                                    productPrice = totlRecPrice.a;
                                }
                            }
                        }
                    }
                    String productId = skuDetails.c;
                    if (productId.equals("subscriptiononemonthsku")) {
                        // If no price was found, the fallback "1$" is stored; the yearly branch
                        // falls back to "10$".
                        if (productPrice.equals("")) productPrice = "1$";
                        editor.putString("SUBSCR_MONTHLY_CHARGE_VALUE", productPrice);
                    }
                    else if (productId.equals("subscriptiononeyearsku")) {
                        if (productPrice.equals("")) productPrice = "10$";
                        editor.putString("SUBSCR_YEARLY_CHARGE_VALUE", productPrice);
                    }
                    // Every product is cached, including IDs other than the two above; a repeated
                    // ID replaces the earlier entry.
                    owner.subsProductDetails.put(productId, skuDetails);
                }
                // All puts, including the first-read flag, are written in one batch, even when the
                // list is empty.
                editor.apply();
            }
        }
    }
    @Override
    public final void onFailure(Exception exception) {
        // The flag is set and notifyAll is called under the same lock, so threads waiting on it
        // wake up and see identificationDone as true.
        synchronized (((TextRecognitionTask)holder).lock) {
            ((TextRecognitionTask)holder).identificationDone = true;
            ((TextRecognitionTask)holder).lock.notifyAll();
        }
    }
}
