/*
 * Holds the result of a reprint-receipt request as three strings that default to empty.
 * getJSONObject serialises all three with Gson, then removes resultType and resultError, so uti is
 * the only key left.
 */
package com.brivaro.libpositive.wrappers;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Class that represents Reprint Receipt Result
 */
public class PositiveReprintAck {
    String uti = "";
    String resultType = "";
    String resultError = "";

    public void setResultError(String resultError) {
        this.resultError = resultError;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setUti(String uti) {
        this.uti = uti;
    }

    public String getUti() {
        return uti;
    }

    public String getResultType() {
        return resultType;
    }

    public String getResultError() {
        return resultError;
    }

    public JSONObject getJSONObject(){
        Gson gson = new Gson();

        try{
            JSONObject jsonObject = new JSONObject(gson.toJson(this, PositiveReprintAck.class));

            // Because the fields start as empty strings, Gson emits both keys unless a setter
            // stored null. Any failure here makes the method return null.
            if(jsonObject.has("resultType"))
                jsonObject.remove("resultType");
            if(jsonObject.has("resultError"))
                jsonObject.remove("resultError");

            return jsonObject;
        }catch (Exception e){
            return  null;
        }
    }
}
