/*
 * Carries a transaction-started notification. Most of its fields come from the Transaction
 * returned by getTransaction(); store number and transaction type come from a holder. On input,
 * populateMessageFromJson copies Trigger.Payload under Trigger.Transaction_Context, lets the
 * superclass parse, then fills the holder from the stored JSON. On output, getAsJsonString
 * assembles a flat object of up to eleven keys, stores it and delegates to the superclass.
 * generateResponse returns a response named RESP_NAME that carries this trigger's handle.
 */
package com.solralio.commerce.triggers;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.entities.CpToJson;
import com.solralio.commerce.entities.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionStartedNotification extends CommerceTrigger {
    public static final String NAME = "CP_SYSTEM_NOTIFIES_TRANSACTION_STARTED";
    public static final String RESP_NAME = "CP_SYSTEM_GETS_RESP_TRANSACTION_STARTED";

    private static final String TAG = TransactionStartedNotification.class.getSimpleName();
    /**
     * Filled during parsing and replaced each time with the object returned by
     * CpToJson.buildFromCpJson.
     */
    private TransactionStartedHolder mTransactionStartedHolder = new TransactionStartedHolder();

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public CommerceTrigger generateResponse(){
        return new CommerceTriggerResponse(RESP_NAME,getHandle());
    }

    @NonNull
    public String getTransactionOriginator() {
        // Each Transaction-backed getter fetches getTransaction() and returns null when none is
        // attached. Serializing without a transaction therefore leaves out all of those keys.
        final Transaction transaction = getTransaction();
        return transaction != null ? transaction.getOriginator() : null;
    }

    @Nullable
    public String getInvoice() {
        final Transaction transaction = getTransaction();
        return transaction != null ? transaction.getInvoiceId() : null;
    }


    @Nullable
    public String getStoreNumber() {
        // Store number and transaction type are read from the holder filled during parsing, not
        // from the Transaction.
        return mTransactionStartedHolder.mStoreNumber;
    }

    @Nullable
    public String getLane() {
        final Transaction transaction = getTransaction();
        return transaction != null ? transaction.getLane() : null;
    }

    @Nullable
    public String getCashierId() {
        final Transaction transaction = getTransaction();
        return transaction != null ? transaction.getCashierId() : null;
    }

    @Nullable
    public String getAcquirerMerchantId() {
        final Transaction transaction = getTransaction();
        return transaction != null ? transaction.getAcquirerMerchantId() : null;
    }

    @Nullable
    public String getAcquirerTerminalId() {
        final Transaction transaction = getTransaction();
        return transaction != null ? transaction.getAcquirerTerminalId() : null;
    }
    @Nullable
    public String getAcquirerId(){
        final Transaction transaction = getTransaction();
        return transaction != null ? transaction.getAcquirerId() : null;
    }
    @Nullable
    public String getGatewayMerchantId() {
        final Transaction transaction = getTransaction();
        return transaction != null ? transaction.getGatewayMerchantId() : null;
    }

    @Nullable
    public String getGatewayTerminalId() {
        final Transaction transaction = getTransaction();
        return transaction != null ? transaction.getGatewayTerminalId() : null;
    }

    @Nullable
    public String getTransactionType() {
        return mTransactionStartedHolder.mTransactionType;
    }

    @Override
    protected String getAsJsonString() {

        JSONObject txnStartedJson;
        txnStartedJson = new JSONObject();
        // Fetched once here only for the Store_Num entry.
        Transaction t = getTransaction();

        try {
            // Venue is read from t directly when a transaction is attached. The other keys go
            // through the null-tolerant getters.
            txnStartedJson.putOpt("Transaction_Originator",getTransactionOriginator());
            txnStartedJson.putOpt("Acquirer_Id",getAcquirerId());
            txnStartedJson.putOpt("Acquirer_Merchant_Id",getAcquirerMerchantId());
            txnStartedJson.putOpt("Acquirer_Terminal_Id",getAcquirerTerminalId());
            txnStartedJson.putOpt("Gateway_Merchant_Id",getGatewayMerchantId());
            txnStartedJson.putOpt("Gateway_Terminal_Id",getGatewayTerminalId());
            txnStartedJson.putOpt("Invoice",getInvoice());
            txnStartedJson.putOpt("Store_Num",t != null ? t.getVenue() : null);
            txnStartedJson.putOpt("Lane",getLane());
            txnStartedJson.putOpt("Cashier_Id",getCashierId());
            txnStartedJson.putOpt("Transaction_Type",getTransactionType());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // The flat object replaces the stored JSON before the superclass turns it into a string.
        // Null values are dropped by putOpt, so the output holds anywhere from zero to eleven
        // keys.
        setJsonObject(txnStartedJson);
        return super.getAsJsonString();
    }

    @Override
    protected void populateMessageFromJson(@NonNull JSONObject jsonObject) {
        try {

            // transaction context data is passed under Payload key.
            // Thus making unified access for later parsing on inner class
            JSONObject triggerSection = jsonObject.getJSONObject("Trigger");
            // A missing Trigger object throws JSONException, which is logged, and parsing carries
            // on. A missing Payload yields null, and putOpt then adds nothing. The copy is made in
            // place in the caller's jsonObject.
            JSONObject payloadSection = triggerSection.optJSONObject("Payload");
            triggerSection.putOpt("Transaction_Context",payloadSection);
        }catch(JSONException e){
            Log.e(TAG,e.getMessage());
        }




        // Runs after the copy, so the superclass receives a Trigger that already holds
        // Transaction_Context.
        super.populateMessageFromJson(jsonObject);

        // Filled from the superclass's stored object. The current holder is passed as the target,
        // so keys absent from this message keep their earlier values.
        mTransactionStartedHolder = CpToJson.buildFromCpJson(getJsonObject(),TransactionStartedHolder.class,mTransactionStartedHolder);
    }

    public static class TransactionStartedHolder extends CpToJson {

        private String mStoreNumber;
        private String mTransactionType;

        @NonNull
        @Override
        public JSONObject buildToCpJson() {
            // Always an empty object; getAsJsonString builds its own JSON and does not call this.
            return new JSONObject();
        }

        @Override
        protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull JSONObject jsonObject, @Nullable CPEntityType assignTo) {
            // Writes into assignTo when given, otherwise into this holder. Each key is copied only
            // when present, so {"Store_Num":"12"} sets the store number and leaves the transaction
            // type as it was.
            TransactionStartedHolder transactionStarted = assignTo != null ? (TransactionStartedHolder)assignTo : this;

            String strStoreNum = jsonObject.optString("Store_Num",null);
            if(strStoreNum != null) {
                transactionStarted.mStoreNumber = strStoreNum;
            }

            String strTxnType = jsonObject.optString("Transaction_Type",null);
            if(strTxnType != null) {
                transactionStarted.mTransactionType = strTxnType;
            }
            return (CPEntityType) transactionStarted;
        }
    }


}
