/*
 * Three exposed booleans describing a modifier, all false by default.
 */
package com.belvinia.ecroandroid.DataObjects.Structures;

import com.google.gson.annotations.Expose;

public class ModifierFlags {

    @Expose
    public boolean discount;
    @Expose
    public boolean percentRate;
    @Expose
    public boolean fixed;

}
