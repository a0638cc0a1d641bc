/*
 * Wraps a single string in the Sha1 field, given to the constructor.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures;

import com.google.gson.annotations.Expose;

public class Password {
    @Expose
    public String Sha1;

    public Password(String Sha1) {
        this.Sha1 = Sha1;
    }
}
