/*
 * Immutable holder that ties a source callback, an item list, an event wrapper and a text label
 * together. Loading the class sets FLAG to zero and builds an unmodifiable view over the items of
 * a ListHolder created with 13.
 */
package app.transport;

import java.util.Collections;
import java.util.List;

import app.collections.ListHolder;

public final class EventRecord {
    public static final int FLAG;
    public final AdLoadedCallback source;
    public final List items;
    public final EventWrapper wrapper;
    public final String label;

    static {
        FLAG = 0;
        Collections.unmodifiableList((List) new ListHolder(13).items);
    }

    public EventRecord(AdLoadedCallback source, List items, EventWrapper wrapper, String label) {
        this.source = source;
        this.items = items;
        this.wrapper = wrapper;
        this.label = label;
    }
}
