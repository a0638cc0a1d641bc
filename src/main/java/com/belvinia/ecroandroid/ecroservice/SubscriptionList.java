/*
 * List of Subscription entries keyed by subscriberId, with a lookup by id and a removal that drops
 * every entry carrying that id, not just the first.
 */
package com.belvinia.ecroandroid.ecroservice;

import java.util.ArrayList;
import java.util.Iterator;

public class SubscriptionList extends ArrayList<Subscription> {
    public boolean containsSubscription(String id) {
        for (Subscription s : this) {
            if (s.subscriberId.equals(id))
                return true;
        }
        return false;
    }

    public void removeSubscription(String id) {
        // The iterator's own remove avoids ConcurrentModificationException while scanning.
        Iterator<Subscription> it = this.iterator();
        while(it.hasNext()) {
            Subscription s = it.next();
            if (s.subscriberId.equals(id))
                it.remove();
        }
    }
}
