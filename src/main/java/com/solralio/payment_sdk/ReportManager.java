package com.solralio.payment_sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    private final PsdkCore mCore;

    ReportManager(PsdkCore core) { mCore = core; }

    public boolean isCapable(String capability) { return mCore.isCapable(capability); }

    public Status closePeriodAndReconcile(String[] groupIds) {
        if (groupIds == null) return mCore.send("RECONCILE", null);
        try {
            JSONArray ids = new JSONArray();
            for (String id : groupIds) ids.put(id);
            return mCore.send("RECONCILE", new JSONObject().put("groupIds", ids));
        } catch (JSONException e) {
            return new Status("STATUS_ERROR", -1, e.getMessage());
        }
    }

    public Status getTotalsForGroup(String groupId) {
        try {
            return mCore.send("GROUP_TOTALS", new JSONObject().put("groupId", groupId));
        } catch (JSONException e) {
            return new Status("STATUS_ERROR", -1, e.getMessage());
        }
    }

    public Status queryTransactions(TransactionQuery query) {
        try {
            return mCore.send("QUERY", new JSONObject().put("last", query.mQueryingLastTransaction));
        } catch (JSONException e) {
            return new Status("STATUS_ERROR", -1, e.getMessage());
        }
    }
}
