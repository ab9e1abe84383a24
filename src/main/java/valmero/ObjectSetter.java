package valmero;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KMutableProperty;

/**
 * Setter invoked as a Function1, one argument more than ObjectGetter.
 */
public interface ObjectSetter extends KMutableProperty.Setter, Function1 {
}
