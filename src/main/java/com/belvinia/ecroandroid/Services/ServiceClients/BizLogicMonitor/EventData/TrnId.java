package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

/**
 * Packed id. Bits 24-31 hold the type, bits 8-15 the table number and bits 0-7 the seat number.
 * For example, 0x01000C03 is TableSeat, table 12, seat 3.
 */
public class TrnId
{
    /** Static constant with default value for no table and no seat */
    public static final TrnId NotSet = new TrnId(0);
    /**
     * -1 has every bit set, so its type byte 255 matches no TrnIdType and getType returns null.
     */
    public static final TrnId Default = new TrnId(-1);
    /** Max table number */
    private final int MaxTableNumber = 99;
    /** Max seat number */
    private final int MaxSeatNumber = 99;
    /** TrnIdType for Table-Seat numbers */
    enum TrnIdType
    {
        /** Constant for TrnId that is not set */
        TrnIdType_NotSet(0),

        /** This is the TrnId type used for table and seat numbers */
        TrnIdType_TableSeat(1),

        /** This is the TrnId type used for receipts by clerk */
        TrnIdType_Clerk(2),

        /** Reserved */
        TrnIdType_Reserved(3);

        private int mValue;
        TrnIdType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for a value with no matching type, such as 4 to 255.
         */
        public static TrnIdType fromValue(int value) {
            for (TrnIdType type : values()) {
                if (type.getValue() == value) return type;
            }
            return null;
        }
    }

    /** Int32 value of table-seat number */
    private int mValue;
    public int getValue()
    {
        return mValue;
    }

    public TrnId(int value)
    {
        mValue = value;
    }

    /** Return the track id */
    public int getTrackId()
    {
        if(getSeatNumber() > 0)
        {
            // Table 12, seat 3 gives 12 * 100 + 3 = 1203.
            return getTableNumber()* (MaxSeatNumber+1) + getSeatNumber();
        }
        else
        {
            // Seat 0 falls back to the table number alone, so table 12 tracks as 12.
            return getTableNumber();
        }
    }

    /** Return the table number or zero if not set */
    public int getTableNumber()
    {
        // Each byte reads as 0 to 255. MaxTableNumber is not applied here.
        return (getValue() >> 8 ) & 0xFF;
    }

    /** Return the seat number or zero if not set */
    public int getSeatNumber()
    {
        return getValue() & 0xFF;
    }

    /** Returns the type for this TrnId. */
    public TrnIdType getType()
    {
        return TrnIdType.fromValue((getValue() >> 24) & 0xFF);
    }

    /** Returns if this is a table trn. */
    public boolean isTableTrn()
    {
        // Default (-1) never counts as a table transaction.
        return mValue != Default.getValue() && getType() == TrnIdType.TrnIdType_TableSeat;
    }
}
