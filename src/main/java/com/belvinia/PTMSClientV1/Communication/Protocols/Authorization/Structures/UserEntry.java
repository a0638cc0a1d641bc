/*
 * Carries the text the user typed in the entry dialog, sent back as data.UserEntry.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures;

import com.google.gson.annotations.Expose;

public class UserEntry
{
    @Expose public String text;
    
    public UserEntry(String text)
    {
        this.text = text;
    }
}
