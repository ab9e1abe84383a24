package valmero;

import kotlin.reflect.KCallable;

/**
 * KCallable with const and lateinit flags, shared by all the property descriptors.
 */
public interface PropertyDescriptor extends KCallable {
    boolean isConst();

    boolean isLateinit();
}
