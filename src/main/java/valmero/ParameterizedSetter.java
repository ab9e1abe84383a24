package valmero;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KMutableProperty;

/**
 * Setter invoked as a Function2, one argument more than ParameterizedGetter.
 */
public interface ParameterizedSetter extends KMutableProperty.Setter, Function2 {
}
