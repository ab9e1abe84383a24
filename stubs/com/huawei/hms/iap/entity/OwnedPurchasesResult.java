// Stand-in for Huawei IAP's OwnedPurchasesResult (never produced by the stand-in client).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesResult {
}
