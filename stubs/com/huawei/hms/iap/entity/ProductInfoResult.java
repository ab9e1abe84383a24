// Stand-in for Huawei IAP's ProductInfoResult (never produced by the stand-in client).
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private List<ProductInfo> productInfoList;

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
