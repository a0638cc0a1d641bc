/*
 * Event carrying a source object and a name string; the two constants name the start and finish
 * notifications that the backup classes send through ServiceManager.onAppEvent.
 */
package com.belvinia.ecroandroid.Features.Backup;

import java.util.EventObject;

public class DbBackupEvent extends EventObject {

    public static final String EVENT_DB_BACKUP_PROCESS_STARTED = "DbBackupProcessStarted";
    public static final String EVENT_DB_BACKUP_PROCESS_FINISHED = "DbBackupProcessFinished";

    private String mEventName;

    public DbBackupEvent(Object source, String eventName) {
        super(source);
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }
}
