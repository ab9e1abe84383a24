package valmero;

import kotlin.jvm.functions.Function3;
import kotlin.reflect.KMutableProperty;

/**
 * Setter invoked as a Function3, one argument more than PrimitiveGetter.
 */
public interface PrimitiveSetter extends KMutableProperty.Setter, Function3 {
}
