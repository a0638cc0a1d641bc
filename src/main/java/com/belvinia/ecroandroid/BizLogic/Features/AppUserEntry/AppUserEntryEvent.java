/*
 * Immutable event holding an event name, the prompt text for the entry dialog and the name of the
 * feature that should process the user's entry.
 */
package com.belvinia.ecroandroid.BizLogic.Features.AppUserEntry;

import java.util.EventObject;

public class AppUserEntryEvent extends EventObject
{

    /**
     * The only event name that AppUserEntry acts on; any other name only overwrites its stored
     * data.
     */
    public static final String SHOW_USER_ENTRY_DIALOG = "ShowUserEntryDialog";

    private String mUserEntryEventData;
    private String mEventName;
    private String mUserEntryProcessor;

    public AppUserEntryEvent(final Object source, final String eventName, final String userEntryEventData, final String userEntryProcessor){
        super(source);
        mEventName = eventName;
        mUserEntryEventData = userEntryEventData;
        mUserEntryProcessor = userEntryProcessor;
    }

    public String getEventName(){
        return mEventName;
    }

    public String getUserEntryEventData(){
        return mUserEntryEventData;
    }


    public  String getUserEntryProcessor(){
        return mUserEntryProcessor;
    }


}
