package valmero;

/**
 * Object property whose setter type is narrowed to ObjectSetter.
 */
public interface ObjectProperty extends ObjectPropertyDescriptor, PropertyDescriptor {
    ObjectSetter getSetter();
}
