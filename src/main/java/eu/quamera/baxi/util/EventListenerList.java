package eu.quamera.baxi.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners kept as (class, listener) pairs, in the order they were added.
 */
public class EventListenerList {
    private final List<Object> pairs = new ArrayList<>();

    public synchronized <T> void add(Class<T> type, T listener) {
        pairs.add(type);
        pairs.add(listener);
    }

    public synchronized <T> void remove(Class<T> type, T listener) {
        for (int i = pairs.size() - 2; i >= 0; i -= 2) {
            if (pairs.get(i) == type && pairs.get(i + 1) == listener) {
                pairs.remove(i + 1);
                pairs.remove(i);
                return;
            }
        }
    }

    /** A copy of the pairs: class at even indexes, its listener right after. */
    public synchronized Object[] getListenerList() {
        return pairs.toArray();
    }
}
