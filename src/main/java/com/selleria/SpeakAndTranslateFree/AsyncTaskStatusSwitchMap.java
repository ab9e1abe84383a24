/*
 * Builds a lookup table from AsyncTaskDonovRelease$Status ordinals to case numbers for code that
 * switches on a status. RUNNING maps to 1, FINISHED maps to 2, and every other entry stays 0.
 */
package com.selleria.SpeakAndTranslateFree;

public abstract class AsyncTaskStatusSwitchMap {
    // Maps AsyncTaskDonovRelease$Status ordinals to switch case labels
    public static final int[] $SwitchMap$com$selleria$SpeakAndTranslateFree$AsyncTaskDonovRelease$Status = new int[AsyncTaskDonovRelease$Status.values().length];

    static {
        // Each assignment has its own try, so a constant that is absent at run time raises
        // NoSuchFieldError and leaves only its own entry at 0.
        try {
            $SwitchMap$com$selleria$SpeakAndTranslateFree$AsyncTaskDonovRelease$Status[AsyncTaskDonovRelease$Status.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$selleria$SpeakAndTranslateFree$AsyncTaskDonovRelease$Status[AsyncTaskDonovRelease$Status.FINISHED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
