package valmero;

/**
 * Parameterized property whose setter type is narrowed to ParameterizedSetter.
 */
public interface ParameterizedProperty extends ParameterizedPropertyDescriptor, PropertyDescriptor {
    ParameterizedSetter getSetter();
}
