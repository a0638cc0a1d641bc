/*
 * Pairs a clerk id with a name and formats them as "Clerk,<id>,<name>", so id "7" and name "X"
 * give "Clerk,7,X". Only a null id makes toMessage return null.
 */
package com.belvinia.ecroandroid.ecroservice.ni.events;

public class ClerkInputEvent extends InputEvent
{
    public static final String     LOG_IN_REQUEST      = "Log In Request";
    public static final String     LOG_OUT_REQUEST     = "Log Out Request";

    public String clerkId;
    public String clerkName;

    public ClerkInputEvent(String clerkId, String clerkName)
    {
        this.clerkId    = clerkId;
        this.clerkName  = clerkName;
    }

    @Override
    String toMessage()
    {
        if (clerkId == null)
            return null;

        return "Clerk," + clerkId + "," + clerkName;
    }
}
