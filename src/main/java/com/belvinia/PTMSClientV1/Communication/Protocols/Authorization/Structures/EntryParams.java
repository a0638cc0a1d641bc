/*
 * Limits for the text entry the server asks for; maxLen must be above zero for the dialog to be
 * requested.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures;

import com.google.gson.annotations.Expose;

public class EntryParams
{
    @Expose public String promptText;
    @Expose public int maxLen;
    @Expose public boolean numericOnly;
}
