/*
 * Delivers one result of any type through a single Object callback.
 */
package com.selleria.SpeakAndTranslateFree;

public interface ResultListener2 {
    void onResult(Object result);
}
