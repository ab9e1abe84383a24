/*
 * Source of a flag's current value, called when FlagValue refreshes its cache.
 */
package app.measurement;

public interface FlagSupplier {
    Object get();
}
