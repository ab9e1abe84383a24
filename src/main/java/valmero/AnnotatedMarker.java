/*
 * Sub-interface of Annotated that adds no members.
 */
package valmero;

public interface AnnotatedMarker extends Annotated {
}
