/*
 * Contract for deciding whether an entry is accepted and for giving it an integer score.
 */
package app.contract;

public interface ItemFilter {
    int score(Object entry);

    boolean accepts(Object entry);
}
