// Stand-in for Huawei IAP's com.huawei.hms.iap.IapClient. This machine has no HMS core, so the
// IAP environment is never ready and no purchase can be started: every request fails.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

public class IapClient {
    IapClient() {
    }

    private static <T> Task<T> unavailable() {
        Task<T> task = new Task<>();
        task.setException(new IllegalStateException("HMS Core (IAP) is not available on this device"));
        return task;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return unavailable();
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq request) {
        return unavailable();
    }
}
