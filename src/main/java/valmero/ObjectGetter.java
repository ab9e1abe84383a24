package valmero;

import functions.NoArgFunction;

/**
 * A getter callable that is also a no-argument function.
 */
public interface ObjectGetter extends CallableBase, NoArgFunction {
}
