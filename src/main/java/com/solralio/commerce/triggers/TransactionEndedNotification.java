/*
 * Carries a transaction-ended notification whose only payload is a result string. On input,
 * populateMessageFromJson lets the superclass parse first and then fills the holder from the
 * superclass's stored JSON object. On output, getAsJsonString swaps the stored object for the
 * holder's JSON before the superclass turns it into text. generateResponse builds a
 * CommerceTriggerResponse named RESP_NAME that carries this trigger's handle.
 */
package com.solralio.commerce.triggers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CpToJson;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionEndedNotification extends CommerceTrigger{
    public static final String NAME = "CP_SYSTEM_NOTIFIES_TRANSACTION_ENDED";
    public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_TRANSACTION_ENDED";
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_CANCELLED = "CANCELED";

    public static final String EXTRA_TRANSACTION = "EXTRA_TRANSACTION";

    /**
     * Holds the parsed result. Each parse replaces it with what CpToJson.buildFromCpJson returns,
     * and both the getter and getAsJsonString read from it.
     */
    private TransactionEndedHolder mTransactionEndedHolder = new TransactionEndedHolder();

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public CommerceTrigger generateResponse(){
        return new CommerceTriggerResponse(RESP_NAME,getHandle());
    }

    @NonNull
    public String getTransactionResult() {
        return mTransactionEndedHolder.mTransactionResult;
    }

    public void setTransactionResult(String mTransactionResult) {
        this.mTransactionEndedHolder.mTransactionResult = mTransactionResult;
    }

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jsonObject) {
        super.populateMessageFromJson(jsonObject);

        // Reads from getJsonObject() rather than the raw argument. The current holder is passed as
        // the target, so a message without Transaction_Result keeps the earlier value.
        mTransactionEndedHolder = CpToJson.buildFromCpJson(getJsonObject(),TransactionEndedHolder.class,mTransactionEndedHolder);
    }

    @Override
    protected String getAsJsonString() {
        // The holder's JSON replaces the stored object before the superclass serializes it, so a
        // value from setTransactionResult appears in the output. A null result leaves the key out,
        // because putOpt skips null values.
        setJsonObject(mTransactionEndedHolder.buildToCpJson());
        return super.getAsJsonString();
    }

    public static class TransactionEndedHolder extends CpToJson {
        private String mTransactionResult;

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull JSONObject jsonObject, @Nullable CPEntityType assignTo) {
            // Writes into assignTo when one is given, otherwise into this holder. The key is
            // copied only when present, so parsing {} leaves mTransactionResult unchanged.
            TransactionEndedHolder transactionEnded = assignTo != null ? (TransactionEndedHolder)assignTo : this;

            String strTxnResult = jsonObject.optString("Transaction_Result",null);
            if(strTxnResult != null) {
                transactionEnded.mTransactionResult = strTxnResult;
            }

            return (CPEntityType) transactionEnded;
        }

        @Override
        @NonNull
        public JSONObject buildToCpJson() {
            JSONObject transactionEndedJson;
            transactionEndedJson =  new JSONObject();
            try {
                transactionEndedJson.putOpt("Transaction_Result", mTransactionResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return transactionEndedJson;
        }
    }
}
