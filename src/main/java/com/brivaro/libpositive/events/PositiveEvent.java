/*
 * Base Parcelable message exchanged with the payment service, holding an event type, a creation
 * timestamp in epoch milliseconds and a forceStartPayment flag. The EventType enum gives each kind
 * of request three per-type behaviour flags. The parcel layout is fixed: int type ordinal, long
 * timestamp, then int 0 or 1 for forceStartPayment. genericBool is not part of that layout.
 * Subclasses such as the card acquisition event call the parcel constructor and writeToParcel here
 * first, so their own fields always follow these three values.
 */
package com.brivaro.libpositive.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 
 *         Common message class intended for sending and receiving from the
 *         embedded PositiveService.
 * 
 */
public class PositiveEvent implements Parcelable
{
    private EventType type;
    private long timestamp;   
    private boolean forceStartPayment;
    private boolean genericBool;

    /**
     * Constants travel across the parcel as their ordinal, so sender and receiver need the same
     * constant order; inserting or reordering one changes which type the other side decodes.
     */
    public enum EventType
    {
        AUTO_REC(false, true, false),
        AUTO_START(true, false, false),
        RUN_UPDATE(false, true, false),
        HEART_BEAT(false, true,true),
        BATCH_UPLOAD(false, true,false),
        RUN_TRANS(false, true, false),
        CANCEL_TRANS(false, true, false),
        CANCEL_TRANS2(false, true, false),
        QUERY_TRANS(false, true, true),
        REBOOT(true, true, false), 
        RUN_TRANS_SILENT(false, true, true),
        AUTO_REBOOT(false, false, false),
        Z_REPORT(false, true, false),
        X_REPORT(false, true, false),
        HISTORY_REPORT(false, true, false),
        USER_ADMIN(false, true, true),
        CLEAR_DATABASE(false, true, false),
        RUN_CARD_ACQUISITION(false, true, false),
        QUERY_CARD_ACQUISITION(false, true, true),
        CANCEL_CARD_ACQUISITION(false, true, true),
        SETTLE_CARD_ACQUISTION(false, true, true),
        REPRINT(false, true, false), 
        QUERY_STATUS_FROM_DB(false, true, true), 
        SUBMIT_TRANS(false, true, false),
        QUERY_BATCH_COUNT(false, true, true),
        CYCLE_KEYS(false, true, false);
        
        /**
         * Set once per constant by the enum constructor from the three arguments, in the order
         * splash screen, hide when done, background task.
         */
        public boolean showSplashScreen;
        public boolean hideWhenDone;
        public boolean backgroundTask;
        
        /**
         * Type of event
         * 
         * @param showSplashScreen
         *            whether or not to show splash screen during functions
         * @param hideWhenDone
         *            whether or not to stay visible after function is complete
         * @param backgroundTask whether or not this task is forced to the background to start
         */
        EventType(boolean showSplashScreen, boolean hideWhenDone, boolean backgroundTask)
        {
            this.showSplashScreen = showSplashScreen;
            this.hideWhenDone     = hideWhenDone;
            this.backgroundTask   = backgroundTask;
        }
        
    }
    
    public  void setForceStartPayment(final boolean forceStartPayment)
    {
        this.forceStartPayment = forceStartPayment;
    }
    
    public  void setGenericBool(final boolean genericBool)
    {
        this.genericBool = genericBool;
    }
    
    public  void setTimestamp(final long timestamp)
    {
        this.timestamp = timestamp;
    }

    public  void setType(final EventType type)
    {
        this.type = type;
    }   
    
    public EventType getType()
    {
        return type;
    }
    
    public  long getTimestamp()
    {
        return timestamp;
    }
    
    public  boolean isForceStartPayment()
    {
        return forceStartPayment;
    }
    
    public boolean isGenericBool()
    {
        return genericBool;
    }
    
    public PositiveEvent(EventType type)
    {
        this.type = type;       
        // Both non-parcel constructors stamp the current time as milliseconds since the epoch.
        timestamp = (new Date()).getTime();
        forceStartPayment = false;
    }
    
    
    public PositiveEvent(EventType type, boolean startPayment)
    {
        this.type = type;       
        timestamp = (new Date()).getTime();
        forceStartPayment = startPayment;
    }

    public int describeContents()
    {
        return 0;   
    }

    public  PositiveEvent(Parcel in)
    {
        int i;
        
        // The first int in the parcel is the EventType ordinal written by writeToParcel.
        i = in.readInt();

        // An ordinal at or beyond the number of constants leaves type null, for example 30 when
        // only 26 constants exist.
        if (i < EventType.values().length)
        {
            type = (EventType.values())[i];
        }       
        
        timestamp = in.readLong();
        
        // Only the value 1 gives true; any other int reads as false.
        forceStartPayment = (in.readInt() == 1);
    }

    /**
     * Write the data to a parcel
     * 
     * 
     */
    public void writeToParcel(Parcel out, int flags)
    {
        // type must be non-null here, because ordinal() is called on it directly.
        out.writeInt(type.ordinal());
        out.writeLong(timestamp);
      
        // The boolean is stored as an int, 1 or 0, matching the read in the parcel constructor.
        out.writeInt(forceStartPayment?1:0); 
    }

    /**
     * Android uses this to rebuild events, reading the fields in the same order they were written.
     */
    public static final Parcelable.Creator<PositiveEvent> CREATOR = new Parcelable.Creator<PositiveEvent>()
    {
        public PositiveEvent createFromParcel(Parcel in)
        {
            return new PositiveEvent(in);
        }

        public PositiveEvent[] newArray(int size)
        {
            return new PositiveEvent[size];
        }
    };
}
