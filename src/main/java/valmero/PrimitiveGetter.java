package valmero;

import kotlin.jvm.functions.Function2;

/**
 * Callable getter invoked as a Function2, taking two arguments.
 */
public interface PrimitiveGetter extends CallableBase, Function2 {
}
