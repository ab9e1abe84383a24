package valmero;

import functions.ThreeArgFunction;

/**
 * A setter accessor that is also a three-argument function.
 */
public interface PrimitiveSetter extends Accessor, ThreeArgFunction {
}
