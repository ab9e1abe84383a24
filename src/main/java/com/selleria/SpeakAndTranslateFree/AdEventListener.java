package com.selleria.SpeakAndTranslateFree;

/**
 * Single callback that receives the selected position as an int.
 */
public interface AdEventListener {
    void onSelectionChanged(int selectedPosition);
}
