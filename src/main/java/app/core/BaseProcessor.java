/*
 * Abstract processor base. Subclasses turn a p8.a input into an r8.f_2 result or throw
 * MlKitException.
 */
package app.core;

import com.google.mlkit.common.MlKitException;

import app.measurement.h1_2;

public abstract class BaseProcessor extends i.d_2 {
    public BaseProcessor(h1_2 options) {
        super(options);
    }

    public abstract r8.f_2 process(p8.a input) throws MlKitException;
}
