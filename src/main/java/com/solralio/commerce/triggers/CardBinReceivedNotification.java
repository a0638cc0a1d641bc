package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification if a card bin was received.
 * In addition, this notification contains the details of a specific transaction.
 * <p>The CP SERVICE notifies the CP app that the card bin was received </p>
 *
 * <p>The CP app will get all the details of the transaction contained in the Transaction Context<br/>
 * The CP app gets the transaction Id and Card Bin </p>
 *
 * Expected response {@link CommerceTriggerResponse}
 *
 */
public class CardBinReceivedNotification extends PaymentTrigger {


    public static final String NAME = "CP_SYSTEM_NOTIFIES_CARD_BIN_RECEIVED";
    public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_CARD_BIN_RECEIVED";

    @Override
    public CommerceTrigger generateResponse()
    {
       return new CommerceTriggerResponse(RESP_NAME,getHandle()) ;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Get transaction id.
     *
     * @return The transaction Id associated with the card bin received in the notification.
     */
    @Nullable
    public String getTransactionId()
    {
       Transaction transaction = getTransaction();
       if(transaction!=null)
       {
           return transaction.getTransactionId();
       }
       return null;
    }


    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jBroadcastMessageToPopulate)
    {
      super.populateMessageFromJson(jBroadcastMessageToPopulate);
      Transaction transaction = getTransaction();
      if(transaction!=null)
      {
          JSONObject jPayload = getJsonObject();
          // The null fallback leaves any id already taken from Transaction_Context in place when
          // Trans_Id is absent.
          String transactionId = jPayload.optString("Trans_Id", null);

          if (transactionId != null) {
              transaction.setTransactionId(transactionId);
          }
      }
    }

    @Override
    protected String getAsJsonString()
    {
        // The payload is rebuilt on every call, so it replaces whatever was parsed in.
        JSONObject jMessagePayload = new JSONObject();

        try {
            if (getTransaction() != null) {
                jMessagePayload.putOpt("Trans_Id",getTransaction().getTransactionId());
            }

            // Card fields are written at the top level of the payload, next to Trans_Id.
            if((getPayment() != null) && (getPayment().getCardInformation() != null))
            {
                getPayment().getCardInformation().writeToJson(jMessagePayload);
            }

        } catch (JSONException e)
        {
            // On failure the payload keeps any fields written before the error and is still sent.
            e.printStackTrace();

        }

        setJsonObject(jMessagePayload);

        return super.getAsJsonString();
    }
}
