package valmero;

import functions.NoArgFunction;

/**
 * A property readable as a no-argument function, exposing its delegate and getter.
 */
public interface ObjectPropertyDescriptor extends PropertyDescriptor, NoArgFunction {
    Object getDelegate();

    ObjectGetter getGetter();
}
