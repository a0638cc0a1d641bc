/*
 * Collects the outcome of a card acquisition through setters: card details, error information,
 * software version and terminal id. It can then return that outcome as an org.json JSONObject.
 * getJSONObject serialises the fields with Gson and reparses the string. It then drops the
 * cardAcquisitionDetails flag and renames the UTI key to lowercase uti, so the flag never reaches
 * the JSON.
 */
package com.brivaro.libpositive.wrappers;

import com.google.gson.Gson;

import org.json.JSONObject;

public class PositiveCardAcquisitionResult {


    /**
     * Callers can read this flag through isCardAcquisitionDetails, but getJSONObject always
     * removes it from the output.
     */
    boolean cardAcquisitionDetails = false;
    String cardExpiryDate;

    String cardPan;
    String cardScheme;

    String cardToken;

    String cardType;
    PositiveError error;
    String errorCode;
    String errorText;
    String softwareVersion;
    String terminalId;

    String UTI;

    public void setCardAcquisitionDetails(boolean cardAcquisitionDetails) {
        this.cardAcquisitionDetails = cardAcquisitionDetails;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public void setCardPan(String cardPan) {
        this.cardPan = cardPan;
    }

    public void setCardScheme(String cardScheme) {
        this.cardScheme = cardScheme;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setError(PositiveError error) {
        this.error = error;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setUTI(String UTI) {
        this.UTI = UTI;
    }

    public boolean isCardAcquisitionDetails() {
        return cardAcquisitionDetails;
    }

    public String getUTI() {
        return UTI;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getCardPan() {
        return cardPan;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getCardScheme() {
        return cardScheme;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardToken() {
        return cardToken;
    }

    public PositiveError getError() {
        return error;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * By default Gson omits null fields, so a key is present only when its field holds a non-null
     * value; the has checks below rely on that. Any exception from Gson or JSONObject makes the
     * method return null rather than a partial object, so callers must check for null.
     */
    public JSONObject getJSONObject(){
        Gson gson = new Gson();

        try{
            JSONObject jsonObject = new JSONObject(gson.toJson(this, PositiveCardAcquisitionResult.class));

            if(jsonObject.has("cardAcquisitionDetails"))
                jsonObject.remove("cardAcquisitionDetails");
            if(jsonObject.has("UTI")){
                // Example: a UTI of "A1" leaves the output with "uti":"A1" and no "UTI" key.
                String values = jsonObject.getString("UTI");
                jsonObject.remove("UTI");
                jsonObject.put("uti",values);
            }

            return jsonObject;
        }catch (Exception e){
            return  null;
        }
    }
}
