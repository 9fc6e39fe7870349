/*
 * Bounded key-value store that evicts in insertion order: put trims the oldest queued keys before
 * adding, get reads the concurrent map directly, and clear empties both the map and the key queue.
 */
package com.nortevio.chart.stock.util;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class StockFixedSizeCache<K, V> {

    private ConcurrentMap<K, V> cache;
    private ArrayDeque<K> keyQueue;
    private int maximumSize;

    public StockFixedSizeCache(int maximumSize) {
        this.maximumSize = maximumSize;
        cache = new ConcurrentHashMap<>();
        keyQueue = new ArrayDeque<>();
    }

    public V get(K k) {
        return cache.get(k);
    }

    /**
     * Evicts the oldest queued keys until there is room, then stores v only if k is absent and
     * returns whichever value is kept. A key put twice is queued twice, and the first eviction of
     * it removes the entry.
     */
    public V put(K k, V v) {
        while (cache.size() >= maximumSize) {
            K firstKey = keyQueue.pollFirst();
            if (firstKey != null) {
                cache.remove(firstKey);
            }
        }

        keyQueue.offerLast(k);
        V oldValue = cache.putIfAbsent(k, v);
        return oldValue == null ? v : oldValue;
    }

    public void clear() {
        if (cache != null) {
            cache.clear();
        }

        if (keyQueue != null) {
            keyQueue.clear();
        }
    }
}
