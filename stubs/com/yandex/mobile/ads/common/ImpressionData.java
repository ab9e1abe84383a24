// Stand-in for Yandex Mobile Ads (not available here): data of a counted impression.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
