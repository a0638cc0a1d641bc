/*
 * A list of Subscriber entries with lookup and removal keyed on each entry's mName, compared with
 * equals.
 */
package com.belvinia.ecroandroid.ecroservice;

import java.util.ArrayList;
import java.util.Iterator;

public class ArrayListSubscriber extends ArrayList<Subscriber> {

    public boolean contains(String name) {
        for (Subscriber item : this) {
            if (item.mName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry with a matching name, not just the first, through the iterator so the
     * loop stays valid.
     */
    public void remove(String name) {
        for (Iterator<Subscriber> iter = this.iterator(); iter.hasNext(); ) {
            Subscriber item = iter.next();
            if (item.mName.equals(name)) {
                iter.remove();
            }
        }
    }
}
