// Stand-in for Google Mobile Ads (not available here): MediaContent under its minified name: a =
// remote media content, b = video controller.
package w3;

public class j2_2 {
    public com.google.android.gms.internal.ads.ff a;
    public com.google.common.reflect.k0_2 b;
}
