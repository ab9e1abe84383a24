// Stand-in for Google Mobile Ads (not available here): the app-open ad load callback under the
// renamed name the app uses (r3.j_2 is LoadAdError).
package adload;

public abstract class LoadCallback {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(r3.j_2 error);
}
