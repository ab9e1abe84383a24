// Stand-in for Google Mobile Ads (not available here): AdLoader.Builder under the renamed name the
// app uses; client is its remote builder.
package admob;

import android.content.Context;

public final class NativeLoaderBuilder {
    public final adclient.LoaderClient client = new adclient.LoaderClient();
    private adsdk.TimeoutCallback adListener;

    /**
     * Both arguments are ignored here; AdLoader.Builder rejects a null context.
     */
    public NativeLoaderBuilder(Context context, String adUnitId) {
    }

    public NativeLoaderBuilder withAdListener(adsdk.TimeoutCallback listener) {
        this.adListener = listener;
        return this;
    }

    public NativeLoader build() {
        return new NativeLoader(adListener);
    }
}
