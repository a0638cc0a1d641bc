/*
 * Applies received JSON to local database tables. Each top-level key names a table and its value
 * holds the rows, which the resolver that ResolverMap returns for that name writes through the
 * app's content resolver. The class only receives, so start does nothing. The listener hears for
 * each table whether the update worked, then onFinish once the last packet has been processed.
 */
package com.belvinia.PTMSClientV1.Communication.Protocols.DataExchange;

import android.content.Context;

import com.belvinia.PTMSClientV1.ContentResolvers.ResolverMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbReceiver extends DataProcessorBase {

    public interface Listener extends DataProcessorBase.Listener {
        void onDbTableUpdated(String dbTableName);
        void onErrorDuringUpdatingData();
    }

    private Context mContext;
    protected Listener mListener;

    public DbReceiver(Context context, Listener dbReceiverListener) {
        super(null, null);

        mContext = context;
        mListener = dbReceiverListener;
    }

    public void start() {
    }

    public void processData(JSONObject data) {
        if (data == null)
            return;

        JSONArray names = data.names();
        if (names == null)
            return;

        for (int i = 0; i < names.length(); i++) {
            try {
                String tableName = names.get(i).toString();

                Object element = data.get(tableName);

                // Values are turned into an array: an object becomes a one-element array, an array
                // is used as is, and any other value is converted to a string inside a one-element
                // array.
                JSONArray dataJsonArray;
                if (element instanceof JSONObject) {
                    dataJsonArray = new JSONArray();
                    dataJsonArray.put(element);
                } else {
                    if (element instanceof JSONArray) {
                        dataJsonArray = (JSONArray) element;
                    } else {
                        dataJsonArray = new JSONArray();
                        dataJsonArray.put(element.toString());
                    }
                }

                boolean updaterResult = ResolverMap.GetResolver(tableName).Update(mContext.getContentResolver(), tableName, dataJsonArray);
                if(!updaterResult)
                    mListener.onErrorDuringUpdatingData();
                else
                    mListener.onDbTableUpdated(tableName);

            }
            catch (Exception ex) {
                // A failure on one table is reported, and the loop moves on to the remaining
                // tables.
                ex.printStackTrace();
                mListener.onErrorDuringUpdatingData();
            }
        }
    }

    @Override
    public void lastPacketProcessed() {
        mListener.onFinish();
    }
}
