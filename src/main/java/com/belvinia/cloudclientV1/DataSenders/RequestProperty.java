/*
 * Holds one name/value pair, such as a Content-Type header, for the file senders.
 */
package com.belvinia.cloudclientV1.DataSenders;

public class RequestProperty {
    RequestProperty(String n, String v)
    {
        name = n;
        value = v;
    }

    public String name;
    public String value;
}
