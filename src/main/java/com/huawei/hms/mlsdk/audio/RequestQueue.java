/*
 * First-in, first-out queue of TtsEvent requests, backed by an unbounded LinkedBlockingQueue that
 * rejects null elements.
 */
package com.huawei.hms.mlsdk.audio;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {
    private volatile Queue<TtsEvent> items;

    public RequestQueue() {
        items = new LinkedBlockingQueue<>();
    }

    public int enqueue(TtsEvent request) {
        items.add(request);
        // Returns the size after adding, so a result of 1 means the queue was empty before.
        return items.size();
    }

    public int clearAndCount() {
        int count = items.size();
        items.clear();
        return count;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public TtsEvent peek() {
        // Returns null on an empty queue rather than throwing.
        return items.isEmpty() ? null : items.peek();
    }

    public TtsEvent poll() {
        return items.isEmpty() ? null : items.poll();
    }

    public int size() {
        return items.size();
    }
}
