/*
 * Builds the JSON request text for each terminal operation: each prepare method makes a fresh
 * JSONObject with a method name and the id "1234", and most also add a details entry. The details
 * value is the Gson text of a request object stored as a string, so it appears escaped inside the
 * outer JSON instead of as a nested object. The ECR number from the constructor is shared by the
 * transaction builders, and each builder that needs one draws a new random UUID.
 */
package com.belvinia.paxpayment;

import com.belvinia.paxpayment.Objects.ManualCardParams;
import com.belvinia.paxpayment.Objects.Requests.CancelTransactionRequest;
import com.belvinia.paxpayment.Objects.Requests.CnpTransactionRequest;
import com.belvinia.paxpayment.Objects.Requests.PetrolStartTransactionRequest;
import com.belvinia.paxpayment.Objects.Requests.TransactionRequest;
import com.google.gson.Gson;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBodyCreator {
    private final Gson gson = new Gson();
    private final String NAME = "Strings";
    private final String METHOD = "method";
    private final String ID = "id";
    private final String DETAILS = "details";
    /**
     * Passed as pos_id to every TransactionRequest, where an empty value becomes "0001" and a null
     * one throws.
     */
    private String mEcrNumber;

    public JsonBodyCreator(String ecrNumber) {
        this.mEcrNumber = ecrNumber;
    }

    //creating transaction ID. should be unique
    public String prepareVuid() {
        // Each call yields a new random UUID in the 36-character 8-4-4-4-12 hex form.
        return UUID.randomUUID().toString();
    }

    public String prepareDoTransaction(int emvTransType, int creditTerms, long amount, long first_payment, int num_payments) {
        JSONObject json = new JSONObject();
        // The freshly generated id becomes trans_POS_id but is not returned to the caller.
        TransactionRequest request = new TransactionRequest(amount, prepareVuid(), emvTransType, creditTerms, first_payment, num_payments, mEcrNumber);
        try {
            json.put(METHOD, "Perform_Transaction");
            json.put(ID, "1234");
            json.put(DETAILS, gson.toJson(request));
        } catch (JSONException e) {
            // A failed put is only printed, and the object built so far is still returned as text.
            e.printStackTrace();
        }
        return json.toString();
    }

    public String prepareDoCnpTransaction(int emvTransType, int creditTerms, long amount, long first_payment, int num_payments, ManualCardParams params) {
        JSONObject json = new JSONObject();
        // Same envelope as prepareDoTransaction, with the card fields copied from params into
        // details; params must not be null.
        CnpTransactionRequest request = new CnpTransactionRequest(amount, prepareVuid(), emvTransType, creditTerms, first_payment, num_payments, mEcrNumber, params);
        try {
            json.put(METHOD, "Perform_CNP_Transaction");
            json.put(ID, "1234");
            json.put(DETAILS, gson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Status, retailer-info and periodic requests carry only method and id, with no details key.
     */
    public String prepareGetStatus() {
        JSONObject json = new JSONObject();
        try {
            json.put(METHOD, "Get_Status");
            json.put(ID, "1234");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String prepareCancelTransaction(String trans_POSId) {
        JSONObject json = new JSONObject();
        // trans_POSId, the id of the transaction being cancelled, is stored as originalUID; the
        // cancel gets its own new vuid.
        CancelTransactionRequest request = new CancelTransactionRequest(trans_POSId, prepareVuid());

        try {
            json.put(METHOD, "Cancel_Transaction");
            json.put(ID, "1234");
            json.put(DETAILS, gson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String prepareGetRetailerInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put(METHOD, "Get_TPE_Params");
            json.put(ID, "1234");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String prepareDoPeriodic() {
        JSONObject json = new JSONObject();
        try {
            json.put(METHOD, "Perform_Periodic_Update");
            json.put(ID, "1234");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String prepareStartPetrol() {
        JSONObject json = new JSONObject();
        // Details are fixed to pos_id "1" and amount 500; mEcrNumber is not used here.
        PetrolStartTransactionRequest request = new PetrolStartTransactionRequest("1", 500);
        try {
            json.put(METHOD, "petrol_start_transaction");
            json.put(ID, "1234");
            json.put(DETAILS, gson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
