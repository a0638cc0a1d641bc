/*
 * Describes one file for Gson by name, description and the string held in base64string.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures;

import com.google.gson.annotations.Expose;

public class File {
    @Expose
    public String fileName;
    @Expose
    public String description;
    @Expose
    public String base64string;
}
