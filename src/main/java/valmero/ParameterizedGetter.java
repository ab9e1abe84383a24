package valmero;

import kotlin.jvm.functions.Function1;

/**
 * Callable getter invoked as a Function1, taking one argument.
 */
public interface ParameterizedGetter extends CallableBase, Function1 {
}
