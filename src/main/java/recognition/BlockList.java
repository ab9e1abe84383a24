package recognition;

import java.util.ArrayList;
import java.util.List;

/**
 * Text read by Google's on-device recognizer: its blocks in reading order.
 */
public final class BlockList {
    public final String text;
    public final List<TextBlockData> blocks;

    public BlockList(String text, List<TextBlockData> blocks) {
        this.text = text;
        this.blocks = new ArrayList<>(blocks);
    }
}
