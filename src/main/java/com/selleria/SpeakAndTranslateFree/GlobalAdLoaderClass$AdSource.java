/*
 * Lists the three ad sources that can be told apart.
 */
package com.selleria.SpeakAndTranslateFree;

public enum GlobalAdLoaderClass$AdSource
{
    AdMob,
    Yandex,
    Huawei,
}
