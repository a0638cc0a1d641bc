/*
 * Links one main PLU number to a list of linked PLU numbers, with getters that return the numbers
 * as decimal text.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class LinkedPlu {
    @Expose
    public long mainPluNumber;

    @Expose
    public long[] linkPluNumber;

    String getMainPluNumber() {
        return Long.toString(mainPluNumber);
    }

    /**
     * Returns a new array, empty when no links are set, so {101, 202} becomes {"101", "202"}.
     */
    public String[] getLinkPluNumbers() {
        ArrayList<String> data = new ArrayList<>();
        if (linkPluNumber != null) {
            for (long l : linkPluNumber) {
                data.add(Long.toString(l));
            }
        }

        return data.toArray(new String[data.size()]);
    }
}
