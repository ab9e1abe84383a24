// Stand-in for Google Mobile Ads (not available here): the remote initialisation callback under the
// renamed name the app uses; MobileAdsSettingManager.initialize reports completion itself.
package adsclient;

public final class InitializationCallback {
    public InitializationCallback(MobileAdsSettingManager manager) {
    }
}
