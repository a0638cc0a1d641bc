package com.belvinia.ecroandroid.ui.KioskMode;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column and URI names for the event log provider under AUTHORITY. They must match what that
 * provider exposes.
 */
public class AdminEventLogContract {
    // The authority for the event log provider
    static final String AUTHORITY = "com.belvinia.deviceadministrator.eventlog";

    // The content URI for the top-level event log authority
    static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    // base name for db table event_log
    static final String TBL_EVENT_LOG = "event_log";

    public static final class EventLogRecords implements BaseColumns {
        // MIME type for a collection of event log records.
        static final String CONTENT_TYPE = "vnd.android.cursor.dir/events";
        // MIME type for a single event log record.
        static final String CONTENT_ENTITY_TYPE = "vnd.android.cursor.item/events";

        /**
         * Milliseconds; the exporter reads it with getLong and formats it as a date.
         */
        public static final String EVENT_TIME = "timestamp";
        public static final String EVENT_TEXT = "event_text";
        public static final String EVENT_CATEGORY = "event_category";
        public static final String EVENT_SOURCE = "event_source";

        // The content URI for the event log records.
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AdminEventLogContract.CONTENT_URI, "events");

        /**
         * _ID must stay first. The exporter starts its CSV header at column 1 to leave it out.
         */
        public static final String[] PROJECTION_ALL = new String[]{
                TBL_EVENT_LOG + "." + BaseColumns._ID,
                EVENT_TIME,
                EVENT_CATEGORY,
                EVENT_SOURCE,
                EVENT_TEXT
        };

        public static final String SORT_ORDER_DEFAULT = EVENT_TIME + " ASC";
        /**
         * Both ends are inclusive. The first argument binds the start time and the second the end
         * time.
         */
        public static final String SELECTION_EVENT_TIME_RANGE = EVENT_TIME + ">=? and " + EVENT_TIME + " <=?";

    }

}
