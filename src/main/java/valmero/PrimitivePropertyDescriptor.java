package valmero;

import kotlin.jvm.functions.Function2;

/**
 * Property invoked as a Function2; getDelegate takes two arguments.
 */
public interface PrimitivePropertyDescriptor extends PropertyDescriptor, Function2 {
    Object getDelegate(Object obj, Object obj2);

    PrimitiveGetter getGetter();
}
