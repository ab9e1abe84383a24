/*
 * Holds a single shared context whose registry resolves components by class. getInstance reads the
 * static instance under lock after pa_2.l checks it is non-null. getComponent first checks through
 * pa_2.l that this object is still the static instance, then asks the registry for the class.
 * getApplicationContext is getComponent with Context.class.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_common.pa_2;

public final class MlKitContext {

    public static MlKitContext instance;

    public static final Object lock = new Object();

    public w6.i_2 registry;

    public static MlKitContext getInstance() {
        synchronized (lock) {
            pa_2.l(MlKitContext.instance != null, "MlKitContext has not been initialized");

            MlKitContext context = MlKitContext.instance;
            pa_2.i(context);
            return context;
        }
    }

    public final Object getComponent(Class componentClass) {
        pa_2.l(MlKitContext.instance == this, "MlKitContext has been deleted");

        w6.i_2 registry = this.registry;
        pa_2.i(registry);
        return registry.c(componentClass);
    }

    public final Context getApplicationContext() {
        return (Context) getComponent(Context.class);
    }
}
