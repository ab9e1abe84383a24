/*
 * Callable getter invoked as a Function0, taking no arguments.
 */
package valmero;

import kotlin.jvm.functions.Function0;

public interface ObjectGetter extends CallableBase, Function0 {
}
