// Stand-in for Huawei IAP's PurchaseIntentResult (never produced by the stand-in client).
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private Status status;

    public Status getStatus() {
        return status;
    }
}
