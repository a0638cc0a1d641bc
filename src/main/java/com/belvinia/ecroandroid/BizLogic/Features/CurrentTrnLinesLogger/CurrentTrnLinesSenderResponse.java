/*
 * Parses the server's reply to a transaction-lines upload into an error code and an optional macro
 * of events, using Gson on one object taken from a JSON array.
 */
package com.belvinia.ecroandroid.BizLogic.Features.CurrentTrnLinesLogger;

import com.belvinia.ecroandroid.ecroservice.Macro.EcroEventsOutMacro;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import org.json.JSONArray;

public class CurrentTrnLinesSenderResponse
{
    /**
     * Keeps -1 when the JSON has no ErrorCode, because Gson uses the no-argument constructor and
     * field initializers run.
     */
    @Expose
    public int ErrorCode = -1;


    @Expose
    public EcroEventsOutMacro ecroEventsOutMacro;

    /**
     * True only when a macro was parsed and it holds events.
     */
    public boolean hasMacro(){
        if (ecroEventsOutMacro == null) { return false; }

        return ecroEventsOutMacro.hasMacroEvents();
    }

    /**
     * Returns null for null input, text that is not a JSON array, an empty array, or a first
     * element that Gson cannot map.
     */
    public static CurrentTrnLinesSenderResponse fromJsonStr(final String jsonResponse){
        final Gson gson = new GsonBuilder().create();

        if (jsonResponse != null){
            try{
                // The response is a JSON array; only its first object is parsed.
                final JSONArray array = new JSONArray(jsonResponse);

                return gson.fromJson(array.getJSONObject(0).toString(), CurrentTrnLinesSenderResponse.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }
}
