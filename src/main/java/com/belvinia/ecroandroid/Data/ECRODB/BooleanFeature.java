/*
 * Holds a named flag that Gson serializes into the metadata feature list.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

public class BooleanFeature {
    public String name;
    public boolean value;

    public BooleanFeature(String name, boolean value){
        this.name = name;
        this.value = value;
    }
}
