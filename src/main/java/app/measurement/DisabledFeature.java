/*
 * ServiceBase subclass whose initialize step always returns false, and it adds nothing else.
 */
package app.measurement;

public final class DisabledFeature extends ServiceBase {
    public DisabledFeature(AppController controller) {
        super(controller);
    }

    @Override // app.measurement.ServiceBase
    public final boolean initialize() {
        return false;
    }
}
