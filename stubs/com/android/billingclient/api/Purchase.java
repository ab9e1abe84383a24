// Stand-in for Play Billing's Purchase, made only by the billing stand-in's test hook:
// a() = purchase state (1 = purchased), b() = token, c() = acknowledged, d() = product ids,
// c = the purchase JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    public final JSONObject c;
    final String type;
    private boolean acknowledged;

    public Purchase(String json, String type) throws JSONException {
        this.c = new JSONObject(json);
        this.type = type;
        this.acknowledged = c.optBoolean("acknowledged", false);
    }

    public int a() {
        // Any JSON purchaseState except 0 gives 2 here; Play Billing's Purchase gives pending (2)
        // only for 4.
        return c.optInt("purchaseState", 0) == 0 ? 1 : 2;
    }

    public String b() {
        return c.optString("purchaseToken");
    }

    public synchronized boolean c() {
        return acknowledged;
    }

    synchronized void acknowledge() {
        acknowledged = true;
    }

    public ArrayList<String> d() {
        ArrayList<String> products = new ArrayList<>();
        products.add(c.optString("productId"));
        return products;
    }
}
