/*
 * Keeps one process-wide holder whose ds0 handler is bound to the looper of a dedicated
 * "MLHandler" thread. It also submits callables to AsyncTaskHost and returns the a field of a
 * q5.h_2 created for each call.
 */
package app.core;

import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.internal.ads.ds0;
import com.google.android.gms.internal.firebase_auth_api.l8_2;

import java.util.concurrent.Callable;

import q5.r_2;

public final class MlHandlerHolder {

    public static MlHandlerHolder instance;

    public static final Object lock = new Object();
    public final ds0 handler;


    public static MlHandlerHolder getInstance() {
        MlHandlerHolder localInstance;
        // Both the check and the read happen under lock, so concurrent first calls start only one
        // HandlerThread. The value 9 is passed as the thread priority.
        synchronized (lock) {
            if (instance == null) {
                HandlerThread thread = new HandlerThread("MLHandler", 9);
                thread.start();
                Looper looper = thread.getLooper();
                instance = new MlHandlerHolder(looper);
            }
            localInstance = instance;
        }

        return localInstance;
    }

    public static r_2 submitCallable(Callable taskCallable) {
        q5.h_2 tcs = new q5.h_2();
        // The callable and tcs are wrapped together in an l8_2 command and handed to
        // AsyncTaskHost.INSTANCE. The caller receives tcs.a without waiting.
        l8_2 command = new l8_2(28, taskCallable, tcs);
        AsyncTaskHost.INSTANCE.execute(command);
        return tcs.a;
    }

    public MlHandlerHolder(Looper looper) {
        this.handler = new ds0(looper, 2);
    }
}
