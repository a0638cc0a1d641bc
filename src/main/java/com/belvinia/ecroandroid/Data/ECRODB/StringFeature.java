/*
 * Named text value, serialized by Gson into the metadata stringFeature list.
 */
package com.belvinia.ecroandroid.Data.ECRODB;

public class StringFeature {
    public String name;
    public String value;

    public StringFeature(String name, String value){
        this.name = name;
        this.value = value;
    }
}
