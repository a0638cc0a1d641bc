/*
 * Holds the outcome of a card payment transaction as a mutable bean of flags, amounts, card, EMV,
 * merchant, error and receipt fields, which are filled in through setters and read back through
 * getters. The setters and getters do no validation and no copying. getJSONObject serialises the
 * whole object with Gson and then reshapes the result. It drops internal flags and, depending on a
 * flavour string, drops two optional fields. It also turns the cryptogram byte list into an
 * upper-case hex string and renames the UTI key to lower case.
 */
package com.brivaro.libpositive.wrappers;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class PositiveTransResult
{
    /**
     * Both flags are kept on the object but are always stripped from the JSON produced by
     * getJSONObject.
     */
    boolean transResponse;
    boolean transDetails;
    /**
     * The amounts are stored exactly as given; nothing in this class converts units or checks that
     * they add up.
     */
    long amountTrans;
    long amountGratuity;
    long amountCashback;
    long amountDiscount;
    long amountSurcharge;
    float surchargeRate;
    boolean cvmSigRequired;
    boolean cvmPinVerified;
    long penniesAmount;

    /**
     * Starts at 0, so an unset receipt number still appears in the JSON as 0.
     */
    int receiptNumber = 0;

    String UTI, merchantId, terminalId, softwareVersion, merchantReference;
    String transDateTime;
    /**
     * The epoch value and the transDateTime string are set independently, and nothing keeps them
     * consistent.
     */
    long transDateTimeEpoch;
    String retrievalReferenceNumber, responseCode, stan, authorisationCode, merchantTokenId, cardPan, cardExpiryDate, cardStartDate, cardScheme, cardPanSequenceNumber, transCurrencyCode, cardType;
    String paymentId;
    String shortPaymentId;
    String cardToken;
    String fingerPrint;
    String merchantName;
    String[] merchantLocation;
    String L4PTokenId;

    String emvAid, emvTsi, emvTvr, emvCardholderName;
    /**
     * Gson writes a byte array as a JSON array of signed numbers; getJSONObject converts
     * emvCryptogram back into hex, but digitalSignature stays a numeric array.
     */
    byte[] emvCryptogram, digitalSignature;
    String emvCryptogramType;

    PositiveError error;
    String errorText, errorCode;
    String messageNo;

    /**
     * These status flags default to false and are independent of each other, so nothing here stops
     * more than one of them from being true.
     */
    boolean transApproved = false;
    boolean transPartiallyApproved = false;
    boolean transCancelled = false;

    String[] cardholderReceipt;
    String[] merchantReceipt;

    String cardTypeExtra;

    /**
     * Although this field is private, Gson still serialises it, because Gson reads fields by
     * reflection regardless of access.
     */
    private String transType;

    /**
     * These fields start as empty strings rather than null, so Gson always emits them. The
     * uninitialised String fields are null until set and are left out of the JSON, since Gson
     * skips nulls by default.
     */
    String authorizationTypeCode = "";

    String selectedAcquirerId = "";
    String externalMerchantId = "";

    String cardDataEntryModeCode = "";
    String cvmCode = "";

    public PositiveTransResult()
    {
    }

    public void setAmountCashback(long amountCashback) {
        this.amountCashback = amountCashback;
    }

    public void setAmountDiscount(long amountDiscount) {
        this.amountDiscount = amountDiscount;
    }

    public void setAmountGratuity(long amountGratuity) {
        this.amountGratuity = amountGratuity;
    }

    public void setAmountSurcharge(long amountSurcharge) {
        this.amountSurcharge = amountSurcharge;
    }

    public void setAmountTrans(long amountTrans) {
        this.amountTrans = amountTrans;
    }

    public void setAuthorisationCode(String authorisationCode) {
        this.authorisationCode = authorisationCode;
    }

    public void setAuthorizationTypeCode(String authorizationTypeCode) {
        this.authorizationTypeCode = authorizationTypeCode;
    }

    public void setCardDataEntryModeCode(String cardDataEntryModeCode) {
        this.cardDataEntryModeCode = cardDataEntryModeCode;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public void setCardPan(String cardPan) {
        this.cardPan = cardPan;
    }

    public void setCardPanSequenceNumber(String cardPanSequenceNumber) {
        this.cardPanSequenceNumber = cardPanSequenceNumber;
    }

    public void setCardScheme(String cardScheme) {
        this.cardScheme = cardScheme;
    }

    public void setCardStartDate(String cardStartDate) {
        this.cardStartDate = cardStartDate;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeExtra(String cardTypeExtra) {
        this.cardTypeExtra = cardTypeExtra;
    }

    /**
     * The array reference is stored directly, so later changes the caller makes to the array show
     * up in this result and in its JSON.
     */
    public void setCardholderReceipt(String[] cardholderReceipt) {
        this.cardholderReceipt = cardholderReceipt;
    }

    public void setCvmCode(String cvmCode) {
        this.cvmCode = cvmCode;
    }

    public void setCvmPinVerified(boolean cvmPinVerified) {
        this.cvmPinVerified = cvmPinVerified;
    }

    public void setCvmSigRequired(boolean cvmSigRequired) {
        this.cvmSigRequired = cvmSigRequired;
    }

    public void setDigitalSignature(byte[] digitalSignature) {
        this.digitalSignature = digitalSignature;
    }

    public void setEmvAid(String emvAid) {
        this.emvAid = emvAid;
    }

    public void setEmvCardholderName(String emvCardholderName) {
        this.emvCardholderName = emvCardholderName;
    }

    public void setEmvCryptogram(byte[] emvCryptogram) {
        this.emvCryptogram = emvCryptogram;
    }

    public void setEmvCryptogramType(String emvCryptogramType) {
        this.emvCryptogramType = emvCryptogramType;
    }

    public void setEmvTsi(String emvTsi) {
        this.emvTsi = emvTsi;
    }

    public void setEmvTvr(String emvTvr) {
        this.emvTvr = emvTvr;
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

    public void setExternalMerchantId(String externalMerchantId) {
        this.externalMerchantId = externalMerchantId;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    /**
     * The field name starts with a capital letter, so it does not clash with the parameter and
     * needs no this qualifier.
     */
    public void setL4PTokenId(String l4PTokenId) {
        L4PTokenId = l4PTokenId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantLocation(String[] merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantReceipt(String[] merchantReceipt) {
        this.merchantReceipt = merchantReceipt;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public void setMerchantTokenId(String merchantTokenId) {
        this.merchantTokenId = merchantTokenId;
    }

    public void setMessageNo(String messageNo) {
        this.messageNo = messageNo;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPenniesAmount(long penniesAmount) {
        this.penniesAmount = penniesAmount;
    }

    public void setReceiptNumber(int receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
        this.retrievalReferenceNumber = retrievalReferenceNumber;
    }

    public void setSelectedAcquirerId(String selectedAcquirerId) {
        this.selectedAcquirerId = selectedAcquirerId;
    }

    public void setShortPaymentId(String shortPaymentId) {
        this.shortPaymentId = shortPaymentId;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setSurchargeRate(float surchargeRate) {
        this.surchargeRate = surchargeRate;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTransApproved(boolean transApproved) {
        this.transApproved = transApproved;
    }

    public void setTransCancelled(boolean transCancelled) {
        this.transCancelled = transCancelled;
    }

    public void setTransCurrencyCode(String transCurrencyCode) {
        this.transCurrencyCode = transCurrencyCode;
    }

    public void setTransDateTime(String transDateTime) {
        this.transDateTime = transDateTime;
    }

    public void setTransDateTimeEpoch(long transDateTimeEpoch) {
        this.transDateTimeEpoch = transDateTimeEpoch;
    }

    public void setTransDetails(boolean transDetails) {
        this.transDetails = transDetails;
    }

    public void setTransPartiallyApproved(boolean transPartiallyApproved) {
        this.transPartiallyApproved = transPartiallyApproved;
    }

    public void setTransResponse(boolean transResponse) {
        this.transResponse = transResponse;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUTI(String UTI) {
        this.UTI = UTI;
    }

    public String getTransType() {
        return transType;
    }

    public boolean isTransResponse()
    {
        return transResponse;
    }

    public boolean isTransDetails() { return transDetails; }

    public boolean isTransApproved()
    {
        return transApproved;
    }
    public boolean isTransPartiallyApproved()
    {
        return transPartiallyApproved;
    }
    public boolean isTransCancelled()
    {
        return transCancelled;
    }

    public String getUTI()
    {
        return UTI;
    }
    public long getAmountTrans()
    {
        return amountTrans;
    }
    public long getAmountGratuity()
    {
        return amountGratuity;
    }
    public long getAmountCashback()
    {
        return amountCashback;
    }
    public long getAmountDiscount()
    {
        return amountDiscount;
    }
    public long getAmountSurcharge()
    {
        return amountSurcharge;
    }
    public float getSurchargeRate()
    {
        return surchargeRate;
    }
    public boolean isCvmSigRequired() { return cvmSigRequired; }
    public boolean isCvmPinVerified() { return cvmPinVerified; }

    public String getTransCurrencyCode()
    {
        return transCurrencyCode;
    }
    public String getTerminalId()
    {
        return terminalId;
    }
    public String getMerchantId()
    {
        return merchantId;
    }
    public String getSoftwareVersion()
    {
        return softwareVersion;
    }
    public String getMerchantReference()
    {
        return merchantReference;
    }
    public int getReceiptNumber() {
        return receiptNumber;
    }
    public String getRetrievalReferenceNumber()
    {
        return retrievalReferenceNumber;
    }
    public String getResponseCode() { return responseCode; }
    public String getStan() { return stan; }
    public String getAuthorisationCode()
    {
        return authorisationCode;
    }
    public String getMerchantTokenId()
    {
        return merchantTokenId;
    }
    public String getCardPan()
    {
        return cardPan;
    }
    public String getCardExpiryDate() { return cardExpiryDate; }
    public String getCardStartDate() { return cardStartDate; }
    public String getCardScheme()
    {
        return cardScheme;
    }
    public String getCardPanSequenceNumber() { return cardPanSequenceNumber; }
    public String getCardType()
    {
        return cardType;
    }

    public String getPaymentId() {
        return paymentId;
    }
    public String getShortPaymentId() {
        return shortPaymentId;
    }
    public String getFingerPrint() {
        return fingerPrint;
    }

    public String getEmvAid() { return emvAid; }
    public String getEmvTsi() { return emvTsi; }
    public String getEmvTvr() { return emvTvr; }
    public String getEmvCardholderName() { return emvCardholderName; }
    public byte[] getEmvCryptogram() {
        return emvCryptogram;
    }
    public String getEmvCryptogramType() {
        return emvCryptogramType;
    }

    public PositiveError getError() { return error; }
    public String getErrorText() { return errorText; }
    public String getErrorCode() { return errorCode; }

    /**
     * Both receipt getters return the stored arrays themselves, so callers can change the result's
     * contents through them.
     */
    public String[] getCardholderReceipt() { return cardholderReceipt; }
    public String[] getMerchantReceipt() { return merchantReceipt; }

    public String getCardTypeExtra() {
        return cardTypeExtra;
    }
    public long getTransDateTimeEpoch() {
        return transDateTimeEpoch;
    }
    public String getTransDateTime() {
        return transDateTime;
    }
    public long getPenniesAmount() {
        return penniesAmount;
    }
    public String getCardToken() {
        return cardToken;
    }
    public String getMerchantName() {
        return merchantName;
    }
    public String[] getMerchantLocation() {
        return merchantLocation;
    }
    public String getL4PTokenId() {
        return L4PTokenId;
    }
    public String getMessageNo() { return messageNo; }
    public byte[] getDigitalSignature() { return digitalSignature; }

    public String getSelectedAcquirerId() { return selectedAcquirerId; }
    public String getExternalMerchantId() { return externalMerchantId; }

    public String getCardDataEntryModeCode() {
        return cardDataEntryModeCode;
    }

    public String getCvmCode() {
        return cvmCode;
    }

    public String getAuthorizationTypeCode() {
        return authorizationTypeCode;
    }

    //================================================================================
    // JSON
    //================================================================================
    public JSONObject getJSONObject()
    {
        // Passes an empty flavour, which is non-null and never contains the marker, so
        // transPartiallyApproved and L4PTokenId are always removed on this path.
        return getJSONObject("");
    }

    /**
     * The JSON object is built in three steps: Gson serialisation of every non-null field, removal
     * of fields that depend on the flavour, and rewriting of the cryptogram and UTI entries. Any
     * exception along the way makes the method return null instead of a partial object.
     */
    public JSONObject getJSONObject(String flavour)
    {
        try
        {
            // The Gson string is parsed into an org.json object so that keys can be removed,
            // renamed and replaced before it is returned.
            JSONObject obj = new JSONObject(new Gson().toJson(this, PositiveTransResult.class));

            // The has checks matter because null fields are absent from the Gson output, so a key
            // may not exist.
            if(obj.has("transDetails"))
                obj.remove("transDetails");

            if(obj.has("transResponse"))
                obj.remove("transResponse");

            // A null flavour skips this block and keeps both fields. Otherwise the lower-cased
            // flavour must contain the marker for them to survive, so the match ignores case. For
            // example, an empty flavour removes them, and the marker in any letter case keeps
            // them.
            if(flavour != null && !flavour.toLowerCase().contains("optomany")) {

                if (obj.has("transPartiallyApproved"))
                    obj.remove("transPartiallyApproved");

                if (obj.has("L4PTokenId"))
                    obj.remove("L4PTokenId");
            }

            // The key exists only when emvCryptogram was set to a non-null array, because Gson
            // omits nulls.
            if(obj.has("emvCryptogram"))
            {
                // Exactly eight bytes are read. A shorter array makes getInt throw, and the whole
                // method then returns null. A longer array has its extra bytes ignored.
                byte[] crypogramBytes = new byte[8];

                JSONArray crytogramArr = obj.getJSONArray("emvCryptogram");
                if (crytogramArr != null) {
                    for (int i = 0; i < 8; i++) {
                        // Gson wrote signed byte values, so the cast restores the original bit
                        // pattern. For example, -1 becomes 0xFF and later prints as FF.
                        crypogramBytes[i] = (byte) crytogramArr.getInt(i);
                    }

                    // The numeric array is replaced under the same key by its hex text. For
                    // example, the bytes 0x0A and 0xFF followed by six zeros become
                    // 0AFF000000000000.
                    String EmvCryptogram = byteArrayToHexString(crypogramBytes);
                    obj.remove("emvCryptogram");
                    obj.put("emvCryptogram", EmvCryptogram);
                }
            }

            // The field is named UTI, so Gson emits an upper-case key. Here it is re-added as uti
            // with the same value, and only the key changes.
            if(obj.has("UTI"))
            {
                String uti = obj.getString("UTI");
                obj.remove("UTI");
                obj.put("uti", uti);
            }

            return obj;
        }
        catch(Exception e)
        {
            // Swallowing the exception means callers cannot tell which step failed. They only see
            // null and must check for it.
            return null;
        }
    }

    /**
     * Each byte becomes exactly two upper-case hex digits with no separators, so the output length
     * is twice the input length. A null array yields an empty string, and so does an empty array.
     */
    public static String byteArrayToHexString(final byte[] bytes) {
        if (bytes == null)
            return "";

        final int length = bytes.length;
        final StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            // Because & binds tighter than |, this computes (b & 0xFF) | 0xFFFFFF00. The result is
            // a negative int whose hex form is always eight characters, with the byte in the last
            // two. For example, byte 0x0A gives ffffff0a, and byte -1 gives ffffffff.
            final String hex = Integer.toHexString(bytes[i] & 0xFF | 0xFFFFFF00);

            // Taking the last two characters yields a zero-padded pair, so 0x0A gives 0a rather
            // than a.
            builder.append(hex.substring(6));
        }

        // The upper-casing is applied once to the whole string, so the earlier example ends as 0A.
        return builder.toString().toUpperCase();
    }
}
