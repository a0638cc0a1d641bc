/*
 * Authorization protocol result codes, split into errors raised on the client and codes reported
 * by the server, each enum mapping a fixed integer to a constant and back.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Authorization;

public class Constants
{
    public enum ClientErrorId // at client's side
    {
        Unknown(-1),
        NoError(0),
        NothingToSend(1),
        UserEntryWasCancelled(2),
        QrWasCancelled(3);

        private int mValue;

        ClientErrorId(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }

        /**
         * Scans values() in declaration order; an integer with no constant, such as 7, yields
         * Unknown rather than null or an exception.
         */
        public static ClientErrorId fromValue(int value)
        {
            for (ClientErrorId enumValue : ClientErrorId.values())
            {
                if (enumValue.getValue() == value)
                    return enumValue;
            }

            return Unknown;
        }
    }

    /**
     * Codes 1 to 3 are general errors, 100 is the only success code, and 101 to 103 are
     * authorization failures, so the numbers have gaps.
     */
    public enum ServerErrorId // at server's side
    {
        // errors:
        Unknown(-1),
        NoError(0),
        EcrUsageIsBlockedInPTMS(1),
        InvalidUserEntry(2),
        TimeOut(3),

        // success on authorization
        AuthorizationSucceeded(100),

        // fail on authorization
        AuthorizationFailed(101),
        AuthorizationFailed_EcrPosIDsDoesNotMatchPTMS(102),
        AuthorizationFailed_UnsuppoertedEcrPosSoftwareVersion(103);

        private int mValue;

        ServerErrorId(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }

        /**
         * Same lookup as the client enum, for example 150 maps to Unknown.
         */
        public static ServerErrorId fromValue(int value)
        {
            for (ServerErrorId enumValue : ServerErrorId.values())
            {
                if (enumValue.getValue() == value)
                    return enumValue;
            }

            return Unknown;
        }
    }

}
