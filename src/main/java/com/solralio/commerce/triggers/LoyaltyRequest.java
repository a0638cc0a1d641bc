package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;

import com.solralio.commerce.entities.LoyaltyAdjustment;
import com.solralio.commerce.entities.Transaction;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Requests for the basket loyalty.
 * In addition, this notification contains the details of a specific transaction.
 * <p>The CP SERVICE requests a loyalty adjustment</p>
 *
 * <p>The CP app will get all the details of the transaction Amount and Currency <br/>
 *
 * Expected response {@link LoyaltyResponse}
 *
 */

public class LoyaltyRequest extends CommerceTrigger {


    public static final String NAME = "CP_SYSTEM_REQUESTS_LOYALTY";

    @Override
    public CommerceTrigger generateResponse()
    {
        // The response is pre-filled with an empty adjustment so that it always has a payload. The
        // handle is copied so that the response matches this request.
        LoyaltyAdjustment loyaltyAdjustement = new LoyaltyAdjustment();
        LoyaltyResponse response = new LoyaltyResponse();
        response.setLoyaltyAdjustment(loyaltyAdjustement);
        response.setHandle(getHandle());

        return response;
    }

    @Override
    public String getName() {
        return NAME;
    }


    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jBroadcastMessageToPopulate)
    {
        // Only base parsing is done here: amount and currency come from the context or from the
        // payload's Trans_Amount and Currency.
        super.populateMessageFromJson(jBroadcastMessageToPopulate);
    }

    /**
    * Get transaction amount.
    *
    * @return The transaction amount.
    */
    public BigDecimal getAmount()
    {
        Transaction transaction = getTransaction();
        if(transaction!=null)
        {
            return transaction.getAmount();
        }
        return null;
    }
    /**
    * Get the transaction currency.
    *
    * @return The transaction currency.
    */
    public String getCurrency()
    {
        Transaction transaction = getTransaction();
        if(transaction!=null)
        {
            return transaction.getCurrency();
        }
        return null;
    }

}
