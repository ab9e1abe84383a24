// Stand-in for Google Mobile Ads (not available here): AdSize under the renamed name the app uses
// (width and height in dp); the stand-in banner shows nothing, so the size is not kept.
package admob;

public final class BannerSize {
    public static final BannerSize DEFAULT_SIZE = new BannerSize(320, 50);
    public static final BannerSize INVALID_SIZE = new BannerSize(-1, -1);

    public boolean adaptive;

    public BannerSize(int width, int height) {
    }
}
