// Stand-in for Google Mobile Ads (not available here): VideoOptions (and its builder) under the
// renamed name the app uses.
package admob;

public final class VideoSettings {
    public boolean startMuted;

    public VideoSettings(int kind) {
    }

    public VideoSettings(VideoSettings draft) {
        this.startMuted = draft.startMuted;
    }
}
