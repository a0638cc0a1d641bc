/*
 * Holds a clerk's number, name, key number, password, password hash and profile number. Every
 * field is marked @Expose, so a Gson set to require that annotation still reads and writes all of
 * them.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.annotations.Expose;

public class Clerk {
    @Expose
    public int number;
    @Expose
    public String name;
    @Expose
    public String dallasKeyNumber;
    @Expose
    public String password;
    @Expose
    public String passwordHash;
    @Expose
    public int profileNumber;

    String getName() {
        return name;
    }

    String getDallasKeyNumber() {
        return dallasKeyNumber;
    }

    String getPassword() {
        return password;
    }

    String getPasswordHash() {
        return passwordHash;
    }
}
