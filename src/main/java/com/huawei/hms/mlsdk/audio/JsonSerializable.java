package com.huawei.hms.mlsdk.audio;

/**
 * 可转换为JSON的对象标记接口
 *
 */
public interface JsonSerializable {

}
