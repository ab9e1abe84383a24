// Stand-in for Huawei IAP's IsEnvReadyResult (never produced: the environment is never ready).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
