// Stand-in for Google Mobile Ads (not available here): ObjectWrapper under the renamed name the app
// uses: wraps the activity an ad is shown in; the stand-in ads draw nothing there, so it is not
// kept.
package remoteobject;

public final class RemoteObjectWrapper {
    public RemoteObjectWrapper(Object wrapped) {
    }
}
