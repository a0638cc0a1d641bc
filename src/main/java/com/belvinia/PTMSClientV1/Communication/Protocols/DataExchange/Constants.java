/*
 * Holds the numeric codes of the data exchange protocol as enums for packet types, client error
 * ids and server error ids, each tied to the int sent on the wire.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

public class Constants {

    public enum PacketType {
        Unknown(-1),
        Poll(0),
        DataHeader(1),
        Data(2);

        private int mValue;

        PacketType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Scans the constants in order. Any value not listed, such as 5, yields Unknown rather
         * than null, so callers can compare the result without a null check.
         */
        public static PacketType fromValue(int value) {
            for(PacketType e: values()) {
                if(e.getValue() == value) {
                    return e;
                }
            }
            return Unknown;
        }
    }

    public enum ClientErrorId {
        Unknown(-1),
        NoError(0),
        NothingToSend(1);   // no files to send

        private int mValue;

        ClientErrorId(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static ClientErrorId fromValue(int value) {
            for(ClientErrorId e: values()) {
                if(e.getValue() == value) {
                    return e;
                }
            }
            return Unknown;
        }
    }

    /**
     * Shares the values 0 and 1 with ClientErrorId but is a separate type, so a received value
     * must be decoded with the enum for the side that sent it.
     */
    public enum ServerErrorId {
        Unknown(-1),
        NoError(0),
        NothingToSend(1),   // Nothing to send
        EcrNotRegisteredinPTMS(1000),
        EcrApiKeyIsNotValid(1001),
        EcrUsageIsBlockedInPTMS(1002);

        private int mValue;

        ServerErrorId(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static ServerErrorId fromValue(int value) {
            for(ServerErrorId e: values()) {
                if(e.getValue() == value) {
                    return e;
                }
            }
            return Unknown;
        }
    }
}
