/*
 * Static helpers that pull single values out of a received data-exchange packet held as an
 * org.json object. Each returns null when its key is absent or a JSONException is caught, so
 * callers test for null instead of catching. Nested objects are turned back into JSON text and
 * handed to Gson to build the typed structure.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.Command;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.Data;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.DataHeaderPacketData;
import com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange.Structures.SyncId;
import com.belvinia.PTMSClientV1.Communication.Protocols.Structures.Status;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Parser
{
    /**
     * Looks up the key made by lowercasing Data's simple name, which is "data"; the data argument
     * must not be null.
     */
    public static JSONObject getJsonObject_Data(Gson gson, JSONObject data)
    {
        JSONObject dataObject = null;

        try
        {
            String dataClassName = Data.class.getSimpleName().toLowerCase();

            if (data.has(dataClassName))
            {
                dataObject = data.getJSONObject(dataClassName);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return dataObject;
    }

    public static Status getData_Status(Gson gson, JSONObject data)
    {
        Status status = null;

        try
        {
            JSONObject dataObject = getJsonObject_Data(gson, data);

            // Status is looked up by its exact simple name inside the "data" object, as in
            // {"data":{"Status":{...}}}; the result is null when either level is missing.
            String className = Status.class.getSimpleName();

            if (dataObject != null && dataObject.has(className))
            {
                status = gson.fromJson(dataObject.get(className).toString(), Status.class);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return status;
    }

    public static SyncId getSyncId(Gson gson, JSONObject data)
    {
        SyncId syncId = null;

        try
        {
            // Unlike the data and command lookups, this key keeps its case ("SyncId"), and a null
            // packet is allowed and yields null.
            String className = SyncId.class.getSimpleName();

            if (data != null && data.has(className))
            {
                syncId = gson.fromJson(data.get(className).toString(), SyncId.class);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return syncId;
    }

    public static Command getCommand(Gson gson, JSONObject data)
    {
        Command command = null;

        try
        {
            // The command sits under the lowercase key "command" at the packet's top level.
            String className = Command.class.getSimpleName().toLowerCase();

            if (data.has(className))
            {
                command = gson.fromJson(data.get(className).toString(), Command.class);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return command;
    }

    public static DataHeaderPacketData getDataHeaderPacketData(JSONObject data)
    {
        DataHeaderPacketData dataHeaderPacketData = null;

        try
        {
            // A header without dataPacketCount yields null, which the caller reports as a bad
            // header; a value that getInt cannot read as a number also ends in null.
            if (data.has("dataPacketCount"))
            {
                dataHeaderPacketData = new DataHeaderPacketData();
                dataHeaderPacketData.dataPacketCount = data.getInt("dataPacketCount");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return dataHeaderPacketData;
    }

    public static Integer getInteger(Gson gson, JSONObject data, String name)
    {
        Integer counter = null;

        try
        {
            if (data.has(name))
            {
                // The value is converted through Gson, so a JSON number such as 3 becomes Integer
                // 3; a missing key leaves null.
                counter = gson.fromJson(data.get(name).toString(), Integer.class);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return counter;
    }
}
