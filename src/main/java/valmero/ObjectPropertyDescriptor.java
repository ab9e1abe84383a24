package valmero;

import kotlin.jvm.functions.Function0;

/**
 * Property invoked as a Function0, exposing its delegate and an ObjectGetter.
 */
public interface ObjectPropertyDescriptor extends PropertyDescriptor, Function0 {
    Object getDelegate();

    ObjectGetter getGetter();
}
