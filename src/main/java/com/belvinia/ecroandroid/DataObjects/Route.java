/*
 * Route record whose fields carry @Expose for Gson. Its getters render number and offset as
 * decimal strings and name as a fresh array.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Route {
    @Expose
    public String[] name;

    @Expose
    public long number;

    @Expose
    public long pluOffset;

    @Expose
    public String tripId;

    String getNumber()
    {
        return Long.toString(number);
    }
    String getTripId()
    {
        return tripId;
    }
    /**
     * Copies into a new array, so a null name gives an empty array and callers cannot replace
     * elements of the stored one.
     */
    public String[] getName()
    {
        ArrayList<String> list = new ArrayList();
        if(name != null) {
            for (String s : name)
                list.add(s);
        }
        return list.toArray(new String[list.size()]);
    }
    String getPluOffset()
    {
        return Long.toString(pluOffset);
    }

}
