package valmero;

/**
 * A named property with const and lateinit flags.
 */
public interface PropertyDescriptor extends Named {
    boolean isConst();

    boolean isLateinit();
}
