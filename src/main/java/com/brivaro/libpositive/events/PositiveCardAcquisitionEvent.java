package com.brivaro.libpositive.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Intended for sending and receiving from the embedded PositiveService.
 */
public class PositiveCardAcquisitionEvent extends PositiveEvent implements Parcelable
{
    static final int POSITIVE_DEFAULT_VERSION_NUMBER = 1; 

    private byte msgVersion = POSITIVE_DEFAULT_VERSION_NUMBER;
    private String originatingAppName;
    private String transType;
    private long amount;
    private long cancelTime;
    private String language; 
    private String uti;

    
    /**
     * Get the amount for the transaction.
     * 
     * @return the amount in minor currency unit 
     */
    public long getAmount()
    {
        return amount;
    }

    /**
     * Get the cancellation time for the transaction.
     * 
     * @return the cancel time 
     */
    public long getCancelTime()
    {
        return cancelTime;
    }


    /**
     * Get the language for the transaction.
     * 
     * @return the language code
     */
    public String getLanguage()
    {
        return language;
    }
    
    
    public byte getMsgVersion()
    {
        return msgVersion;
    }

    /**
     * Get the Package name from which the event originates. Used as a unique identifier for an application.
     * 
     * @return the originating package name
     */
    public String getOriginatingAppName()
    {
        return originatingAppName;
    }
    
    /**
     * Get the transaction type for the request.
     * 
     * @return the transaction type
     */
    public String getTransType()
    {
        return transType;
    }

    /**
     * Get the UTI. Used for transaction queries.
     * 
     * @return the UTI. 
     */
    public String getUti()
    {
        return uti;
    }

    public void setAmount(final long amount)
    {
        this.amount = amount;
    }

    public void setCancelTime(final long cancelTime)
    {
        this.cancelTime = cancelTime;
    }

    public void setLanguage(final String language)
    {
        this.language = language;
    }
    
    public void setMsgVersion(final byte msgVersion)
    {
        this.msgVersion = msgVersion;
    }

    public void setOriginatingAppName(final String originatingAppName)
    {
        this.originatingAppName = originatingAppName;
    }

    public void setTransType(final String transType)
    {
        this.transType = transType;
    }
    
    public void setUti(final String uti)
    {
        this.uti = uti;
    }
    
    public int describeContents() 
    {
        return 0;
    }

    public PositiveCardAcquisitionEvent(Parcel in) 
    {
        super(in);

        try 
        {
            msgVersion = in.readByte();
            originatingAppName = in.readString();
            transType = in.readString();
            amount = in.readLong();
            cancelTime = in.readLong();
            uti = in.readString();
        } 
        //Ignore any exception while reading the parcel
        catch (Exception e) 
        {
        }
    }
    
    /**
     * Trigger cancel card acquisition
     *
     * @param originatingAppName
     */
    public PositiveCardAcquisitionEvent(String originatingAppName)
    {
        super(EventType.CANCEL_CARD_ACQUISITION, false);
        
        this.originatingAppName = originatingAppName;
        amount = 0L;
        uti = uti;
    }

    /**
     * Request an amount value to be setup on card
     *
     * @param originatingAppName
     * @param amt
     */
   public PositiveCardAcquisitionEvent(String originatingAppName, long amt)
    {
        super(EventType.RUN_CARD_ACQUISITION, false);
        
        this.originatingAppName = originatingAppName;
        this.amount = amt;
        this.uti = "";
    }
   
   /**
    * Trigger card query
    *
    * @param originatingAppName
    * @param uti
    */
   public PositiveCardAcquisitionEvent(String originatingAppName, String uti)
   {
       super(EventType.QUERY_CARD_ACQUISITION, false);
       
       this.originatingAppName = originatingAppName;
       this.amount = 0L;
       this.uti = uti;
   }
   
   /**
     * Write the data to a parcel
     * 
     * 
     */
    public void writeToParcel(Parcel out, int flags) 
    {
        super.writeToParcel(out, flags);
        
        try
        {
            out.writeByte(msgVersion); 
            out.writeString(originatingAppName);
            out.writeString(transType);
            out.writeLong(amount);
            out.writeLong(cancelTime);
            out.writeString(uti);
        } 
        //Ignore any exception while writing the parcel
        catch (Exception e) 
        {
        }
    }
  
    public static final Parcelable.Creator<PositiveCardAcquisitionEvent> CREATOR
                  = new Parcelable.Creator<PositiveCardAcquisitionEvent>() 
    {  
        public PositiveCardAcquisitionEvent createFromParcel(Parcel in) 
        { 
          return new PositiveCardAcquisitionEvent(in); 
        }  
  
        public PositiveCardAcquisitionEvent[] newArray(int size) 
        {   
          return new PositiveCardAcquisitionEvent[size]; 
        }
    };
}
