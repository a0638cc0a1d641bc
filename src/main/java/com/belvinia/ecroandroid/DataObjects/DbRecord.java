/*
 * Base record whose deleted field starts null on each construction.
 */
package com.belvinia.ecroandroid.DataObjects;

public class DbRecord {
    public String deleted;

    public DbRecord() {
        this.deleted = null;
    }
}
