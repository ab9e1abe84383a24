// Stand-in for Google Mobile Ads (not available here): the state of the ad SDK after
// initialisation; this stand-in has no mediation adapters to report.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
