// Stand-in for Huawei IAP's ProductInfo (never produced by the stand-in client).
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private String productId;
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
