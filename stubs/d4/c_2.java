// Stand-in for Google Mobile Ads (not available here): NativeAd under its minified name: a =
// destroy, b = media content, c = star rating. This stand-in's loader never produces one.
package d4;

public abstract class c_2 {
    public abstract void a();

    /** a under its public name. */
    public void destroy() {
        a();
    }

    public abstract w3.j2_2 b();

    public abstract Double c();
}
