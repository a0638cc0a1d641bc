package com.solralio.payment_sdk;

import org.json.JSONObject;

public class AmountAdjustedEvent extends CommerceEvent {
    public AmountAdjustedEvent(String type, int status, String message, JSONObject data) { super(type, status, message, data); }

    /** Accepts the adjusted amount the terminal proposes. */
    public AmountAdjustedEventResponse generateAmountAdjustedEventResponse() {
        return new AmountAdjustedEventResponse(mData.optString("adjustedAmount", null), true);
    }
}
