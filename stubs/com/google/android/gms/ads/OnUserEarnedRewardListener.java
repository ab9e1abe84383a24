// Stand-in for Google Mobile Ads (not available here): told when a rewarded ad grants its reward
// (bo is RewardItem under its minified name).
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.bo;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(bo reward);
}
