/*
 * Event with no setters that carries a name, usually one of the update-process constants below,
 * plus an optional text argument and an optional EventObject that triggered an immediate update.
 * The shorter constructors chain into the four-argument one and fill the omitted values with null,
 * so getArg and getUpdateNowTriggerEvent may return null.
 */
package com.belvinia.androidlib.services.Cloud;

import com.belvinia.androidlib.services.ServiceEvent;

import java.util.EventObject;

public class CloudClientBackgroundEvent extends ServiceEvent
{
    private String mEventName;
    private String mArg;
    private EventObject mUpdateNowTriggerEvent;

    public static final String EVENT_UPDATE_PROCESS_STARTED = "UpdateProcessStarted";
    public static final String EVENT_UPDATE_PROCESS_SENDING_DATA = "UpdateProcessSendingData";
    public static final String EVENT_UPDATE_PROCESS_FINISHED = "UpdateProcessFinished";
    public static final String EVENT_UPDATE_PROCESS_DB_TABLE_UPDATED = "UpdateProcessDbTableUpdated";
    public static final String EVENT_UPDATE_PROCESS_WRITING_TO_DATABASE = "UpdateProcessWritingToDatabase";

    /**
     * Main constructor; the other two delegate here, so every field is assigned in one place.
     */
    public CloudClientBackgroundEvent(Object source, String eventName, String arg, EventObject updateNowTriggerEvent)
    {
        super(source);

        this.mEventName = eventName;
        this.mArg = arg;
        mUpdateNowTriggerEvent = updateNowTriggerEvent;
    }

    public CloudClientBackgroundEvent(Object source, String eventName, String arg)
    {
        this(source, eventName, arg, null);
    }

    public CloudClientBackgroundEvent(Object source, String eventName)
    {
        this(source, eventName, null);
    }

    public String getEventName()
    {
        return this.mEventName;
    }

    public String getArg()
    {
        return mArg;
    }

    /**
     * Null unless the four-argument constructor received a trigger event.
     */
    public EventObject getUpdateNowTriggerEvent()
    { return mUpdateNowTriggerEvent; }
}
