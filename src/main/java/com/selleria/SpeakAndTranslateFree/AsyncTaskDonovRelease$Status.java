/*
 * Lists the three states a task moves through: pending, running and finished.
 */
package com.selleria.SpeakAndTranslateFree;

public enum AsyncTaskDonovRelease$Status
{
    PENDING,
    RUNNING,
    FINISHED;

    AsyncTaskDonovRelease$Status()
    {
    }
}
