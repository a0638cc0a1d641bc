/*
 * Single exposed counter, starting at 0, for an activity tally.
 */
package com.belvinia.ecroandroid.DataObjects.Structures;

import com.google.gson.annotations.Expose;

public class Activity{
    @Expose
    public int count = 0;
}
