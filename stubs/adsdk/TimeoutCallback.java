// Stand-in for Google Mobile Ads (not available here): AdListener under the renamed name the app
// uses: scheduleTimeout = load failed, onPause = loaded, onOpened/onClosed = ad opened/closed.
package adsdk;

public abstract class TimeoutCallback {
    public void onOpened() {
    }

    public void onClosed() {
    }

    public void scheduleTimeout(r3.j_2 error) {
    }

    public void onPause() {
    }
}
