/*
 * Combines Declaration with Annotated, adding no members of its own.
 */
package valmero;

public interface AnnotatedDeclaration extends Declaration, Annotated {
}
