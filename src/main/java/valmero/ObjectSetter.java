package valmero;

import functions.OneArgFunction;

/**
 * A setter accessor that is also a one-argument function.
 */
public interface ObjectSetter extends Accessor, OneArgFunction {
}
