/*
 * Top-level JSON message for this protocol, holding the version plus either a command or data.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.Authorization.Structures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import org.json.JSONObject;

public class DataContainer
{
    @Expose public String protocolVer;
    @Expose public Command command;
    @Expose public Data data;
    
    public static DataContainer fromJSONobject(JSONObject jsonObject)
    {
        Gson gson = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss")
                                     .disableHtmlEscaping()
                                     .create();
        return gson.fromJson(jsonObject.toString(), DataContainer.class);
    }
}
