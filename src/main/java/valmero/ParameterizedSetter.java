package valmero;

import functions.TwoArgFunction;

/**
 * A setter accessor that is also a two-argument function.
 */
public interface ParameterizedSetter extends Accessor, TwoArgFunction {
}
