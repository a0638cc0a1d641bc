/*
 * Holds a command in either direction: the client sends Authorize with EcrId, and the server's
 * GetUserEntry and ShowQR commands carry EntryParams or QR.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures;

import com.belvinia.PTMSClientV1.Communication.Protocols.Structures.EcrId;
import com.belvinia.androidlib.DataObjects.QR;
import com.google.gson.annotations.Expose;

public class Command
{
    public enum Action
    {
        Authorize,
        GetUserEntry, // "EntryParams" must contain data.
        GetEcrId,
        GetStatus,
        ShowQR // "QR" contains the data.
    }
	
    /**
     * Kept as a string, not the enum, so unknown actions still parse; a missing key leaves the
     * empty default.
     */
    @Expose public String action = "";
    @Expose public EntryParams EntryParams;
    @Expose public EcrId EcrId;
    @Expose public QR QR;
}
