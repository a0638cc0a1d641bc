package com.solralio.payment_sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AmountAdjustedEventResponse {
    final String mAmount;
    final boolean mAccepted;

    AmountAdjustedEventResponse(String amount, boolean accepted) {
        mAmount = amount;
        mAccepted = accepted;
    }

    public static CommerceEvent asCommerceResponse(AmountAdjustedEventResponse response) {
        JSONObject o = new JSONObject();
        try {
            o.put("adjustedAmount", response.mAmount);
            o.put("accepted", response.mAccepted);
        } catch (JSONException ignored) {
        }
        return new CommerceEvent("AMOUNT_ADJUSTED_RESPONSE", 0, null, o);
    }
}
