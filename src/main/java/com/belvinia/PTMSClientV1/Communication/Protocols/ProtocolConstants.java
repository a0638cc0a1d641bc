/*
 * Integer ids for the protocols handled by ProtocolManager and for the data format byte in each
 * packet header, each enum converting a fixed value to a constant and back.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols;

public class ProtocolConstants
{
    /**
     * Used as the key under which ProtocolManager stores each protocol.
     */
    public enum ProtocolId
    {
        Unknown(-1),
        DataExchange(1),
        Authorization(2);

        private int mValue;

        ProtocolId(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }

        public static ProtocolId fromValue(int value)
        {
            for (ProtocolId protocolId : ProtocolId.values())
            {
                if (protocolId.getValue() == value)
                    return protocolId;
            }

            return Unknown;
        }
    }

    public enum DataFormat
    {
        Unknown(-1),
        /**
         * The only format that ProtocolBase.process accepts; PacketWrapper writes this value into
         * the fourth header byte.
         */
        Json(0),
        Tlv(1);

        private int mValue;

        DataFormat(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }

        /**
         * Header bytes arrive signed, so 0xFF comes in as -1 and also resolves to Unknown.
         */
        public static DataFormat fromValue(int value)
        {
            for (DataFormat dataFormat : DataFormat.values())
            {
                if (dataFormat.getValue() == value)
                    return dataFormat;
            }

            return Unknown;
        }
    }
}
