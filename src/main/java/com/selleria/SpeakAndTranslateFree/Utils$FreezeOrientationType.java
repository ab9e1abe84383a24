/*
 * Four constants for normal or blocking orientation freeze and unfreeze.
 */
package com.selleria.SpeakAndTranslateFree;

public enum Utils$FreezeOrientationType {
    NORMAL_FREEZE,
    BLOCK_FREEZE,
    NORMAL_UNFREEZE,
    UNBLOCK_UNFREEZE
}
