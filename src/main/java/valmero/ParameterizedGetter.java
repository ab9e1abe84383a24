package valmero;

import functions.OneArgFunction;

/**
 * A getter callable that is also a one-argument function.
 */
public interface ParameterizedGetter extends CallableBase, OneArgFunction {
}
