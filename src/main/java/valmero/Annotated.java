/*
 * Anything that exposes a list of its annotations.
 */
package valmero;

import java.util.List;

public interface Annotated {
    List getAnnotations();
}
