/*
 * Handles the product details answer. Unless owner.mainHandler is null or billResponseC.b is not
 * 0, it marks the details as read and stores a price text for each known product id. It also keeps
 * every product's details in owner.inAppProductDetails. All preference edits go out in one apply
 * at the end.
 */
package callbacks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import billing.IapHelper;

import com.android.billingclient.api.i_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n_2;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;

import java.util.ArrayList;

/**
 * Product details of the in-app products (kind 1): keeps each product's details for the purchase
 * flow and stores its price for the purchase page.
 */
public final class FallbackCallback implements n_2 {
    public final IapHelper owner;

    public FallbackCallback(IapHelper owner, int kind) {
        this.owner = owner;
    }

    @Override
    public final void a(i_2 billResponseC, ArrayList productDetailsList) {
        if (owner.mainHandler == null || billResponseC.b != 0) return;
        SharedPreferences pref = SelleRiaActivity.preferences;
        // Falls back to the default preferences when the activity's shared instance is not set.
        if (pref == null) pref = PreferenceManager.getDefaultSharedPreferences(owner.context);
        SharedPreferences.Editor editor = pref.edit();
        // This flag is set even when the list is empty.
        editor.putBoolean("isIAPFirstTimeWasReadFromServer", true);
        for (m_2 productDetails : (ArrayList<m_2>) productDetailsList) {
            String productPrice = "";
            if (productDetails.a() != null && productDetails.a().a != null) {
                productPrice = productDetails.a().a;
            }
            // A missing or empty price is stored as "1.99$".
            if (productPrice.equals("")) productPrice = "1.99$";
            String productId = productDetails.c;
            // Each known id has its own preference key; an unknown id stores no price, but its
            // details are still kept below.
            if (productId.equals("disableallofflinelimitsku")) {
                editor.putString("INAPP_NOOFFLINETRANSLATION_RESTR_CHARGE_VALUE", productPrice);
            } else if (productId.equals("disablephototranslationlimitsku")) {
                editor.putString("INAPP_NO_PHOTO_RESTR_CHARGE_VALUE", productPrice);
            } else if (productId.equals("disableofflinespeechreclimitsku")) {
                editor.putString("INAPP_NOOFFLINESPEECHREC_RESTR_CHARGE_VALUE", productPrice);
            } else if (productId.equals("disabletranslationserverlimitsku")) {
                editor.putString("INAPP_TRANSLATION_SERVER_CHARGE_VALUE", productPrice);
            } else if (productId.equals("disableadslimitsku")) {
                editor.putString("INAPP_NO_ADS_CHARGE_VALUE", productPrice);
            } else if (productId.equals("disablebackuplimitsku")) {
                editor.putString("INAPP_NO_BACKUP_RESTR_CHARGE_VALUE", productPrice);
            }
            owner.inAppProductDetails.put(productId, productDetails);
        }
        editor.apply();
    }
}
