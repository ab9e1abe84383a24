package valmero;

import kotlin.jvm.functions.Function1;

/**
 * Property invoked as a Function1; getDelegate takes one argument.
 */
public interface ParameterizedPropertyDescriptor extends PropertyDescriptor, Function1 {
    Object getDelegate(Object obj);

    ParameterizedGetter getGetter();
}
