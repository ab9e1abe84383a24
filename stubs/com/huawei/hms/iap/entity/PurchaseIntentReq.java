// Stand-in for Huawei IAP's PurchaseIntentReq; the stand-in client starts no purchase, so the
// request keeps nothing.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public void setProductId(String productId) {
    }

    public void setPriceType(int priceType) {
    }
}
