package valmero;

import functions.OneArgFunction;

/**
 * A property readable as a one-argument function; getDelegate takes one object.
 */
public interface ParameterizedPropertyDescriptor extends PropertyDescriptor, OneArgFunction {
    Object getDelegate(Object obj);

    ParameterizedGetter getGetter();
}
