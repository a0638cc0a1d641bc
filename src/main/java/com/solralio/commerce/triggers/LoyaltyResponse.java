package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;

import com.solralio.commerce.entities.CpToJson;
import com.solralio.commerce.entities.LoyaltyAdjustment;

import org.json.JSONObject;

/**
 * Loyalty Response from the CP Host Terminal
 * In addition, this notification contains the details of a specific loyalty adjustment.
 * <p>The CP Host Terminal sends back the loyalty adjustment details</p>
 *
 */

public class LoyaltyResponse extends CommerceTrigger {


    private LoyaltyAdjustment mLoyaltyAdjustment;

    public static final String NAME = "CP_SYSTEM_RECEIVES_LOYALTY";

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jBroadcastMessageToPopulate)
    {
        super.populateMessageFromJson(jBroadcastMessageToPopulate);
        // The adjustment is read from the payload root, with the current adjustment passed as the
        // target.
        mLoyaltyAdjustment = CpToJson.buildFromCpJson(getJsonObject(),LoyaltyAdjustment.class,mLoyaltyAdjustment);
    }


    public LoyaltyAdjustment getLoyaltyAdjustment() {
        return mLoyaltyAdjustment;
    }

    /**
     * Setting an adjustment also rebuilds the payload. Setting null keeps the previous payload.
     */
    public void setLoyaltyAdjustment(LoyaltyAdjustment mLoyaltyAdjustment) {
        this.mLoyaltyAdjustment = mLoyaltyAdjustment;
        if(mLoyaltyAdjustment!=null)
        {
            setJsonObject(mLoyaltyAdjustment.buildToCpJson());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public CommerceTrigger generateResponse() {
        // A response never answers with a further trigger.
        return null;
    }
}
