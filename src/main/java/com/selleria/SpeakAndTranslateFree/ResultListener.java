/*
 * Callback that receives a list of results and, separately, a completion signal.
 */
package com.selleria.SpeakAndTranslateFree;

import java.util.ArrayList;

public interface ResultListener {
    void onResult(ArrayList arrayList);

    void onComplete();
}
