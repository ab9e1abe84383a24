package valmero;

/**
 * Primitive property whose setter type is narrowed to PrimitiveSetter.
 */
public interface PrimitiveProperty extends PrimitivePropertyDescriptor, PropertyDescriptor {
    PrimitiveSetter getSetter();
}
