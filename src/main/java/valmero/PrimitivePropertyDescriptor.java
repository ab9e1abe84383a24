package valmero;

import functions.TwoArgFunction;

/**
 * A property readable as a two-argument function; getDelegate takes two objects.
 */
public interface PrimitivePropertyDescriptor extends PropertyDescriptor, TwoArgFunction {
    Object getDelegate(Object obj, Object obj2);

    PrimitiveGetter getGetter();
}
