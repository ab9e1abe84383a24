/*
 * Immutable wrapper holding one v7.c_2 value set at construction.
 */
package app.core;

public final class ValueHolder {

    public final v7.c_2 value;

    public ValueHolder(v7.c_2 value) {
        this.value = value;
    }
}
