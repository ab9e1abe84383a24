// Stand-in for Google Mobile Ads (not available here): ObjectWrapper under the renamed name the app
// uses; hands an activity to the ad that is shown in it.
package remoteobject;

public final class RemoteObjectWrapper {
    public final Object wrapped;

    public RemoteObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }
}
