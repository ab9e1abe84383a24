// Stand-in for Google Mobile Ads (not available here): RequestConfiguration under the renamed name
// the app uses; -1 means the tag is not set.
package adsconfig;

public final class RequestConfig {
    public int tagForChildDirectedTreatment = -1;
    public int tagForUnderAgeOfConsent = -1;
}
