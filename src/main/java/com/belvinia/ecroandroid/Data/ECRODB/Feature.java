/*
 * A name paired with a boolean value, both set by the constructor.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

public class Feature {
    public String name;
    public boolean value;

    public Feature(String name, boolean value) {
        this.name = name;
        this.value = value;
    }
}
