package com.selleria.SpeakAndTranslateFree;

/**
 * Told when a photo of the list is selected or unselected.
 */
public interface PlaybackListener {
    void onSelectionChanged(int position);
}
