/*
 * The given list is copied at construction, so later changes to the caller's list don't reach
 * blocks; blocks itself stays mutable.
 */
package recognition;

import java.util.ArrayList;
import java.util.List;

/**
 * Text read by Google's on-device recognizer: its blocks in reading order.
 */
public final class BlockList {
    public final List<TextBlockData> blocks;

    public BlockList(List<TextBlockData> blocks) {
        this.blocks = new ArrayList<>(blocks);
    }
}
