/*
 * Holds an error number and its description, both given to the constructor, as a Gson-exposed pair
 * carried in exchange data.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Structures;

import com.google.gson.annotations.Expose;

/**
 *Structure of error status
 */
public class Status {
    @Expose
    public int errorId;
    @Expose
    public String errorDescription;

    public Status(int errorId, String errorDescription) {
        this.errorId = errorId;
        this.errorDescription = errorDescription;
    }
}
