/*
 * Holds an event as up to five strings: type, source, a main value and two extras. They are set
 * through the constructors and read through the getters that the subclasses inherit.
 */
package com.belvinia.ecroandroid.ecroservice.ni.output;

public class OutputEvent
{
    /**
     * The fields are package-private, so CashDrawerOutputEvent and KeyboardOutputEvent read
     * eventValue directly.
     */
    String eventType;
    String eventSource;

    /**
     * The optional parts start as null. Each longer constructor sets one more of them in order, so
     * extra2 is only ever set together with the value and extra1.
     */
    String eventValue = null;
    String eventExtra1  = null;
    String eventExtra2  = null;

    public OutputEvent(String eventType, String eventSource)
    {
        this.eventType   = eventType;
        this.eventSource = eventSource;
    }

    /**
     * The eventData parameter is stored as eventValue, which getEventValue returns.
     */
    public OutputEvent(String eventType, String eventSource, String eventData)
    {
        this.eventType   = eventType;
        this.eventSource = eventSource;
        this.eventValue  = eventData;
    }

    public OutputEvent(String eventType, String eventSource, String eventData, String eventExtra1)
    {
        this.eventType   = eventType;
        this.eventSource = eventSource;
        this.eventValue  = eventData;
        this.eventExtra1 = eventExtra1;
    }

    public OutputEvent(String eventType, String eventSource, String eventData, String eventExtra1, String eventExtra2)
    {
        this.eventType   = eventType;
        this.eventSource = eventSource;
        this.eventValue  = eventData;
        this.eventExtra1 = eventExtra1;
        this.eventExtra2 = eventExtra2;
    }

    public String  getEventType()       { return eventType; }
    public String  getEventSource()     { return eventSource; }
    public String  getEventValue()      { return eventValue; }
    public String  getEventExtra1()     { return eventExtra1; }
    public String  getEventExtra2()     { return eventExtra2; }
}
