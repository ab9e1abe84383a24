package valmero;

import functions.TwoArgFunction;

/**
 * A getter callable that is also a two-argument function.
 */
public interface PrimitiveGetter extends CallableBase, TwoArgFunction {
}
