package com.solralio.commerce.entities;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.Util;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card information data contains the information that the Commerce Platform needs to initiate a transaction or that the
 * Commerce Platform obtains from the card reader terminal during the course of a transaction.
 */
public class CardInformation extends CpToJson{
    /**
     * Unknown payment brand
     */
    public static final String UNKNOWN_PAYMENT_BRAND = "Unknown";
    /**
     * Payment brand not set
     */
    public static final String UNSET_PAYMENT_BRAND = "";
    /**
     * public static constant for PCI Card Status
     */
    public static final String PCI_CARD = "PCI_CARD";
    /**
     * public static constant for Non-PCI Card Status
     */
    public static final String NON_PCI_CARD_STATUS = "NON_PCI_CARD";

    /**
     * public static constant for American Express Payment Brand
     */
    public static final String AMEX = "American Express";
    /**
     * public static constant for Discover Payment Brand
     */
    public static final String DISCOVER = "Discover";
    /**
     * public static constant for JCB Payment Brand
     */
    public static final String JCB = "JCB";
    /**
     * public static constant for Master Card Payment Brand
     */
    public static final String MASTER_CARD = "MasterCard";
    /**
     * public static constant for VISA Payment Brand
     */
    public static final String VISA = "VISA";

    /**
     * public static constant for INTERAC Payment Brand
     */
    public static final String INTERAC = "Interac";

    /**
     * Log tag, used only for the warning logged when preferred languages fail to parse.
     */
    private static final String TAG = CardInformation.class.getSimpleName();

    /**
     * the PSDK Component reference
     */
    private com.solralio.payment_sdk.CardInformation mPsdkComponent = null;

    /**
     * public default constructor
     */
    public CardInformation(){
        // Each new instance owns a freshly created SDK component. Every getter and setter below
        // reads or writes that component directly, so this wrapper keeps no field state of its
        // own.
        this.setPsdkComp(com.solralio.payment_sdk.CardInformation.create());
    }

    /**
     * public copy constructor
     * @param cardInformation the object to list items from
     */
    public CardInformation(CardInformation cardInformation){
        // The copy shares the source's SDK component rather than duplicating it, so a setter
        // called on either object changes what both return. A null argument throws a
        // NullPointerException.
        this.setPsdkComp(cardInformation.getPsdkComp());
    }

    /**
     * public PSDK based constructor
     * @param psdkInstance the component to base this object on
     */
    public CardInformation(com.solralio.payment_sdk.CardInformation psdkInstance){
        // The given component is held as is. If it is null, every getter and setter throws a
        // NullPointerException on first use.
        this.setPsdkComp(psdkInstance);
    }

    private void setPsdkComp(com.solralio.payment_sdk.CardInformation psdkInstance){
        this.mPsdkComponent = psdkInstance;
    }

    private com.solralio.payment_sdk.CardInformation getPsdkComp(){
        return this.mPsdkComponent;
    }

    /**
     * utility getter for the undelying component
     * @return the SDK component instance
     */
    public com.solralio.payment_sdk.CardInformation getPsdkComp_CardInformation(){
        // Returns the live component. Changes made through it are visible through this wrapper and
        // through any copies that share it.
        return this.mPsdkComponent;
    }

     /**
     * This is to represent how the contactless card is presented to the reader.
     * @return How the contactless card is presented to the reader.
     */
    public PresentationMethod	getPresentationMethod(){
        // Returns null when the SDK holds no presentation method, because the converter maps null
        // to null. writeToJson relies on this by writing no Card_Type in that case.
        return PresentationMethod.convertFromPaymentSdk(getPsdkComp().getPresentationMethod());
    }

    /**
     * This is the currency of the card.
     * @return The currency of the card.
     */
    @Nullable
    public String getCardCurrency(){
        return getPsdkComp().getCardCurrency();
    }

    /**
     * This is the country of the card.
     * @return The card Country.
     */
    @Nullable
    public String getCardCountry(){
        return getPsdkComp().getCardCountry();
    }

    /**
     * This is the list of preferred languages set on the card as ISO 639-1 2 letters, separated by commas.
     * Example: "en,es,nl".
     * @return the list of preferred languages set on the card.
     */
    @Nullable
    public String getCardPreferredLanguages(){
        return getPsdkComp().getCardPreferredLanguages();
    }

    /**
     *     This is Card Token that represents a credit/debit card as ISO 8583 field 39 to be used for future transactions.
     * @return Card Token string
     */
    public String getCardToken(){
        return getPsdkComp().getCardToken();
    }

    /**
     * This is Card TokenizationMethod that represents a credit/debit card as ISO 8583 field 39 to be used for future transactions.
     * @return Card TokenizationMethod string
     */
    public TokenizationMethod getCardTokenizationMethod(){
        // Null when the SDK holds none. A null passed to setCardTokenizationMethod is stored as
        // NONE, so it does not read back as null.
        return TokenizationMethod.convertFromPaymentSdk(getPsdkComp().getCardTokenizationMethod());
    }

    /**
     *  This is user data to pass to the Issuing Bank.
     * @return user data to pass to the Issuing Bank
     */
    @Nullable
    public String getBankUserData(){
        return getPsdkComp().getBankUserData();
    }

    /**
     *  This represents the P2PE payment card number - PAN or TOKEN,
     * based upon the tokenization_method, without check digit under ISO 8583 Field 39.
     *  @return the PAN handle
     */
    @Nullable
    public String getPanHandle(){
        return getPsdkComp().getPanHandle();
    }

    /**
     * This is the PAN last 4 digits.
     * @return  PAN last 4 digits
     */
    @Nullable
    public String getPanLast4(){
        return getPsdkComp().getPanLast4();
    }

    /**
     * This is the PAN first 2 digits.
     * @return PAN first 2 digits
     */
    @Nullable
    public String getPanFirst2(){
        return getPsdkComp().getPanFirst2();
    }

    /**
     * This holds the EMV tag to TLV you send to the Payment Module
     * @return EMV tag to TLV you send to the Payment Module
     */
    public HashMap<String, String> getEmvTags()
    {
        return getPsdkComp().getEmvTags();
    }

    /**
     * This is the actual bank BIN (Bank Information Number)
     * @return BIN (Bank Information Number)
     */
    @Nullable
    public String getBin(){
        return getPsdkComp().getBin();
    }

    /**
     * - This is the encrypted card tracks data under ISO 8583 Field 106 Usage 11 tag
     * @return the encrypted card tracks data
     */
    @Nullable
    public String getEncryptedTracks() {
        return getPsdkComp().getEncryptedTracks();
    }

    /**
     * This is the Key Serial Number used for the Acquirer encryption key - This is the key used during manual entry
     * @return the key serial number
     */
    @Nullable
    public String getEncryptedTracksKsn() {
        return getPsdkComp().getEncryptedTracksKsn();
    }

    /**
     * This is the sensitive data under ISO 8583 Field 106 Usage 11 tag
     * @return sensitive data under ISO 8583 Field 106 Usage 11 tag
     */
    @Nullable
    public String getEncryptedPan(){
        return getPsdkComp().getEncryptedPan();
    }

    /**
     * This is the Key Serial Number used for the Acquirer encryption key - This is the key used during manual entry
     * @return the key serial number
     */
    @Nullable
    public String getEncryptedPanKsn() {
        return getPsdkComp().getEncryptedPanKsn();
    }

    /**
     * The cardholder Name that is printed on the card.
     * @return the cardholder Name printed on card.
     */
    @Nullable
    public String getCardHolderName(){
        return this.getPsdkComp().getCardHolderName();
    }

    /**
     * The card track 1. note that this field is present only if the provided either as track data in the payment card OR manually entered
     * @return the  card track 1.
     */
    @Nullable
    public String getCardTrack1(){
        return getPsdkComp().getCardTrack1();
    }

    /**
     * The card track 2. Note that this field is present only if the provided either as track data in the payment card OR manually entered.
     * @return the card track 2.
     */
    @Nullable
    public String getCardTrack2(){
        return getPsdkComp().getCardTrack2();
    }

    /**
     * The card track 3. Note that this field is present only if the provided either as track data in the payment card OR manually entered.
     * @return the card track 3.
     */
    @Nullable
    public String getCardTrack3(){
        return getPsdkComp().getCardTrack3();
    }

    /**
     * The full card PAN. Note that this field is present only when the field was retrieved as part of EMV processing to the terminal,
     * and may be present for manual inputs.
     * RealPresent is the presence of at least 6 leading digit and at least 4 trailing digits. Otherwise it will be masked
     * @return the full card PAN
     */
    @Nullable
    public String getCardPan(){
        return getPsdkComp().getCardPan();
    }

    /**
     * The full Expiration date of the card.
     * Note that this field is present only when the field was retrieved as part of EMV processing to the terminal.
     * In case it is manually entered, then it may not be present but may be masked.
     * @return the full Expiration date of the card
     */
    @Nullable
    public String getCardExpiry(){
        return getPsdkComp().getCardExpiry();
    }

    /**
     * The status of the card (PCI or Non-PCI).
     * @return the status of the card
     */
    @Nullable
    public String getCardStatus(){
        return this.getPsdkComp().getCardStatus();
    }

    /**
     * Payment brand name. (i.e.Visa).
     * @return the payment brand name
     */
    public String getPaymentBrand(){
        return this.getPsdkComp().getPaymentBrand();
    }

    /**
     * This is the Available balance of the card.
     * @return the balance of the card, or null
     */
    @Nullable
    public BigDecimal getAvailableBalance(){
        return Util.getAsBigDecimal(this.getPsdkComp().getAvailableBalance());
    }

    /**
     * This is the Account Reference
     * @return the Account Reference or null
     */
    @Nullable
    public String getAccountReference(){
        return this.getPsdkComp().getAccountReference();
    }

    /**
     * Identifier for the issuer of the card.
     * @return the issuer ID or null
     */
    @Nullable
    public String getIssuerId(){
        return this.getPsdkComp().getIssuerId();
    }

    /**
     * set - This is the currency of the card.
     * @param cardCurrency The currency of the card.
     */
    public void setCardCurrency(String cardCurrency){
        getPsdkComp().setCardCurrency(cardCurrency);
    }

    /**
     * Set This is the country of the card.
     * @param cardCountry the country of the card
     */
    public void setCardCountry(String cardCountry){
        getPsdkComp().setCardCountry(cardCountry);
    }

    /**
     * set This is the list of preferred languages set on the card as ISO 639-1 2 letters, separated by commas.
     * Example: "en,es,nl".
     * @param cardPreferredLanguages the list of preferred languages set on the card
     */
    public void setCardPreferredLanguages(String cardPreferredLanguages){
        getPsdkComp().setCardPreferredLanguages(cardPreferredLanguages);
    }

    /**
     * set the 	CardHolder Name
     * @param cardHolderName CardHolder name
     */
    public void setCardHolderName(String cardHolderName){
        getPsdkComp().setCardHolderName(cardHolderName);
    }

    /**
     * set; Card Track 1.
     * @param cardTrack1 the card track 1
     */
    public void setCardTrack1(String cardTrack1){
        getPsdkComp().setCardTrack1(cardTrack1);
    }

    /**
     * set Card Track 2
     * @param cardTrack2 Card Track 2
     */
    public void setCardTrack2(String cardTrack2){
        getPsdkComp().setCardTrack2(cardTrack2);
    }

    /**
     * set Card Track 3
     * @param cardTrack3 Card Track 3
     */
    public void setCardTrack3(String cardTrack3){
        getPsdkComp().setCardTrack3(cardTrack3);
    }

    /**
     * set the Card PAN
     * @param cardPan Card PAN
     */
    public void setCardPan(String cardPan){
        getPsdkComp().setCardPan(cardPan);
    }

    /**
     * set Card Expiration date of the card.
     * @param cardExpiry the card expiration
     */
    public void setCardExpiry(String cardExpiry){
        getPsdkComp().setCardExpiry(cardExpiry);
    }

    /**
     * The status of the card (PCI or Non-PCI).
     * @param status The status of the card (PCI or Non-PCI).
     */
    public void setCardStatus(String status){
        getPsdkComp().setCardStatus(status);
    }

    /**
     * This is to represent how the contactless card is presented to the reader.
     * @param presentationMethod representation of a contactless card presentation
     */
    public void setPresentationMethod(PresentationMethod presentationMethod){
        // Null is passed to the SDK as null. This differs from setCardTokenizationMethod, which
        // turns null into NONE.
        getPsdkComp().setPresentationMethod(PresentationMethod.convertToPaymentSdk(presentationMethod));
    }

    /**
     * set - This represents the P2PE PAN handle
     * @param panHandle an, not the encryption, but allow the POS to track the encrypted PAN with POS storage token
     */
    public void setPanHandle(String panHandle){
        getPsdkComp().setPanHandle(panHandle);
    }

    /**
     * set This is the PAN last 4 digit
     * @param panLast4 list the payment account number
     */
    public void setPanLast4(String panLast4){
        getPsdkComp().setPanLast4(panLast4);
    }

    /**
     * set This is the PAN first 2
     * @param panFirst2 list the payment account number
     */
    public void setPanFirst2(String panFirst2){
        getPsdkComp().setPanFirst2(panFirst2);
    }

    /**
     * set This holds the EMV tag to TLV you send to the Payment Module
     * @param emvTags emv tag data to send to the Payment Module
     */
    public void setEmvTags(HashMap<String, String> emvTags)
    {
        getPsdkComp().setEmvTags(emvTags);
    }

    /**
     * set This is the actual bank BIN (Bank Information Number).
     * @param bin the bank information number
     */
    public void setBin(String bin){
        getPsdkComp().setBin(bin);
    }

    /**
     * This is the encrypted card tracks data under ISO 8583 Field 106 Usage 11 tag
     * @param encryptedTracks encrypted data from the card tracks
     */
    public void setEncryptedTracks(String encryptedTracks) {
        getPsdkComp().setEncryptedTracks(encryptedTracks);
    }

    /**
     * This is the Key Serial Number used for the Acquirer encryption key - This is the key used during manual entry
     * @param encryptedTracksKsn the key serial number used for the acquirer encryption key
     */
    public void setEncryptedTracksKsn(String encryptedTracksKsn) {
        getPsdkComp().setEncryptedTracksKsn(encryptedTracksKsn);
    }

    /**
     * This is the sensitive data under ISO 8583 Field 106 Usage 11 tag
     * @param encryptedPan the sensitive data under 8583
     */
    public void setEncryptedPan(String encryptedPan){
        getPsdkComp().setEncryptedPan(encryptedPan);
    }

    /**
     * This is the Key Serial Number used for the Acquirer encryption key - This is the key used during manual entry
     * @param encryptedPanKsn the key serial number used for the acquirer encryption key
     */
    public void setEncryptedPanKsn(String encryptedPanKsn){
        getPsdkComp().setEncryptedPanKsn(encryptedPanKsn);
    }

    /**
     * set Payment brand name. (i.e.Visa)
     * @param paymentBrand the Payment Brand Name
     */
    public void setPaymentBrand(String paymentBrand){
        getPsdkComp().setPaymentBrand(paymentBrand);
    }

    /**
     * set	This is Card Token that represents a credit/debit card as ISO 8583 field 39 to be used for future transactions.
     * @param cardToken the card token as 8583 field 39
     */
    public void setCardToken(String cardToken){
        getPsdkComp().setCardToken(cardToken);
    }

    /**
     * set	This is Card TokenizationMethod that represents a credit/debit card as ISO 8583 field 39 to be used for future transactions.
     * @param cardTokenizationMethod card as 8583 field 39
     */
    public void setCardTokenizationMethod(TokenizationMethod cardTokenizationMethod){
        // Null is converted to NONE before it reaches the SDK, so this setter cannot store a null
        // method.
        getPsdkComp().setCardTokenizationMethod(TokenizationMethod.convertToPaymentSdk(cardTokenizationMethod));
    }

    /***
     * set user data to pass to the Issuing Bank.
     * @param bankUserData user data to pass to the Issuing Bank
     */
    public void setBankUserData(String bankUserData){
        getPsdkComp().setBankUserData(bankUserData);
    }

    /**
     * set This is the Available balance of the card.
     * @param availableBalance set the balance of the card
     */
    public void setAvailableBalance(BigDecimal availableBalance){
        getPsdkComp().setAvailableBalance(Util.getAsDecimal(availableBalance));
    }

    /**
     * set This is the Account Reference
     * @param accountRef set the Account Reference
     */
    public void setAccountReference(String accountRef){
        getPsdkComp().setAccountReference(accountRef);
    }

    /**
     * set the identifier for the issuer of the card.
     * @param issuerId the issuer ID
     */
    public void setIssuerId(String issuerId){
        getPsdkComp().setIssuerId(issuerId);
    }

    /**
     * Returns an empty object. The card fields are written by writeToJson, which fills an object
     * supplied by the caller.
     */
    @NonNull
    @Override
    public JSONObject buildToCpJson() {
        return new JSONObject();
    }

    /**
     * Reads Commerce Platform JSON into mergetInstace when one is given, otherwise into this
     * object, and returns that target. Only keys present in the JSON are applied, so a missing key
     * keeps the target's current value instead of clearing it. A mergetInstace that is not a
     * CardInformation throws a ClassCastException.
     */
    @Override
    protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull final JSONObject jsonObject,
                                                                           @Nullable final CPEntityType mergetInstace){
        CardInformation cardInformation = this;
        if(mergetInstace != null){
            cardInformation = (CardInformation) mergetInstace;
        }

        // With a null fallback, optString yields null for an absent key. The checks below treat
        // that null as "leave the current value unchanged".
        final JSONArray preferredLanguages = jsonObject.optJSONArray("Card_Preferred_Languages");
        final String panHandle= jsonObject.optString("PAN_Handle", null);
        final String panLast4 = jsonObject.optString("PAN_Last4",null);
        final String cardNumber = jsonObject.optString("Card_PAN", null);
        final String cardCurrency = jsonObject.optString("Card_Currency",null);
        final String cardCountry = jsonObject.optString("Card_Country", null);

        if (preferredLanguages != null || panHandle != null || panLast4 != null || cardNumber != null ||
                cardCurrency != null || cardCountry != null) {
            if (panHandle != null) {
                cardInformation.setPanHandle(panHandle);
            }
            if (panLast4 != null) {
                cardInformation.setPanLast4(panLast4);
            }
            if (cardNumber != null) {
                cardInformation.setCardPan(cardNumber);
            }
            if (cardCurrency != null) {
                cardInformation.setCardCurrency(cardCurrency);
            }
            if (cardCountry!= null) {
                cardInformation.setCardCountry(cardCountry);
            }
            if (preferredLanguages != null) {
                // An empty array is ignored, so it cannot clear languages that are already set.
                // writeToJson turns an empty language string into an empty array, so that value
                // reads back as no change.
                if(preferredLanguages.length() > 0){
                    // If any entry fails to read, the whole list is skipped and only a warning is
                    // logged. Nothing partial is stored.
                    try {
                        // Joins the entries into the comma form the getter documents. For example,
                        // ["en","es","nl"] becomes "en,es,nl".
                        String[] jsonValues = new String[preferredLanguages.length()];
                        for(int i_idx = 0; i_idx < jsonValues.length; i_idx++){
                            jsonValues[i_idx] = preferredLanguages.getString(i_idx);
                        }
                        cardInformation.setCardPreferredLanguages(TextUtils.join(",",jsonValues));
                    } catch (JSONException e){
                        Log.w(TAG,String.format("Exception parsing preferred languages. %s",e.getMessage()));
                    }
                }
            }
        }

        // Card_Type carries the presentation method. "CTLS" is the wire form of CTLS_CARD,
        // matching what writeToJson emits. Any other value must equal an enum constant name
        // exactly, case included. An unknown value leaves the current method unchanged.
        final String cardType = jsonObject.optString("Card_Type",null); //This is the presentation method
        if(cardType != null){
             if("CTLS".equals(cardType)){
                 cardInformation.setPresentationMethod(PresentationMethod.CTLS_CARD);
             }else{
                 //we need to find the correct type that matches the cpJson value..
                 for(PresentationMethod presentationMethod:PresentationMethod.values()){
                     if(presentationMethod.name().equals(cardType)){
                         cardInformation.setPresentationMethod(presentationMethod);
                         break;
                     }
                 }
             }
        }
        final String cardBIN = jsonObject.optString("BIN",null);
        if(cardBIN != null){
            cardInformation.setBin(cardBIN);
        }
        final String cardHolderName = jsonObject.optString("Card_Holder_Name",null);
        if(cardHolderName != null ){
            cardInformation.setCardHolderName(cardHolderName);
        }
        final String cardTrack1 = jsonObject.optString("Card_Track1",null);
        if(cardTrack1 != null ){
            cardInformation.setCardTrack1(cardTrack1);
        }
        final String cardTrack2 = jsonObject.optString("Card_Track2",null);
        if(cardTrack2 != null){
            cardInformation.setCardTrack2(cardTrack2);
        }
        final String cardTrack3 = jsonObject.optString("Card_Track3",null);
        if(cardTrack3 != null){
            cardInformation.setCardTrack3(cardTrack3);
        }
        final String cardExpiry = jsonObject.optString("Card_Expiry",null);
        if(cardExpiry != null){
            cardInformation.setCardExpiry(cardExpiry);
        }
        final String cardStatus = jsonObject.optString("Card_Status",null);
        if(cardStatus != null){
            cardInformation.setCardStatus(cardStatus);
        }
        final String encryptedPan = jsonObject.optString("Encrypted_PAN",null);
        if(encryptedPan != null){
            cardInformation.setEncryptedPan(encryptedPan);
        }
        final String encryptedPanKsn = jsonObject.optString("Encrypted_PAN_KSN",null);
        if(encryptedPanKsn != null){
            cardInformation.setEncryptedPanKsn(encryptedPanKsn);
        }
        // Unchecked cast. Callers must use CardInformation as the type parameter.
        return (CPEntityType) cardInformation;
    }

    /**
     * Writes the same keys that buildFromCpJson reads, so these fields survive a write and read
     * round trip. A new key must be added to both methods. The card token, encrypted tracks, bank
     * user data, balance, brand and EMV tags are not written here.
     */
    public void writeToJson(JSONObject json) throws JSONException {
        String cardPreferredLanguages = getCardPreferredLanguages();
        if (cardPreferredLanguages != null) {
            // Example: "en,es,nl" becomes ["en","es","nl"], and an empty string becomes an empty
            // array.
            String[] cardPreferredLanguagesArray = TextUtils.split(cardPreferredLanguages, LANGUAGES_SEPARATOR);
            json.put("Card_Preferred_Languages", new JSONArray(cardPreferredLanguagesArray));
        }
        // putOpt skips null values, so absent fields produce no key and any existing entry in json
        // is left alone.
        json.putOpt("PAN_Handle", getPanHandle());
        json.putOpt("PAN_Last4", getPanLast4());
        json.putOpt("Card_Currency", getCardCurrency());
        json.putOpt("Card_Country", getCardCountry());
        json.putOpt("Encrypted_PAN", getEncryptedPan());
        // put with a null value removes an existing key from json, while putOpt leaves it in
        // place. In a reused object, a null KSN, status, expiry or PAN therefore clears the old
        // entry, but a null in the other fields does not.
        json.put("Encrypted_PAN_KSN", getEncryptedPanKsn());
        json.put("Card_Status", getCardStatus());
        json.put("Card_Expiry", getCardExpiry());
        json.putOpt("Card_Track1", getCardTrack1());
        json.putOpt("Card_Track2", getCardTrack2());
        json.putOpt("Card_Track3", getCardTrack3());
        json.putOpt("Card_Holder_Name", getCardHolderName());
        json.put("Card_PAN", getCardPan());
        PresentationMethod presentationMethod = getPresentationMethod();
        // CTLS_CARD is written as "CTLS" rather than as its enum name, and buildFromCpJson maps
        // "CTLS" back. A null method writes no Card_Type key.
        if (presentationMethod == PresentationMethod.CTLS_CARD){
            //a CTLS value should only send itself as CTLS (different from enum)
            json.putOpt("Card_Type", "CTLS");
        } else if (presentationMethod != null) {
            //otherwise send the name of whatever presentationMethod we had
            json.putOpt("Card_Type", presentationMethod.name());
        }
        String bin = getBin();
        // Omitted when null, so on read the target's BIN stays untouched.
        json.putOpt("BIN", bin);
    }

    /**
     * Text identifying the tokenization method.
     */
    public enum TokenizationMethod {
        /**
         * PanToken tokenization method.
         */
        PANTOKEN,

        /**
         * Fast token tokenization method.
         */
        FASTTOKEN,

        /**
         * Custom token, other than PANTOKEN, FASTTOKEN, DEFAULT
         */
        CUSTOM,

        /**
         * Default tokenization method.
         */
        DEFAULT,

        /**
         * No tokenization.
         */
        NONE;

        /**
         * Method to transform Entity instance into SDK instance.
         *
         * @param instance object instance to be transformed.
         *
         * @return transformed instance of object.
         */
        public static com.solralio.payment_sdk.TokenizationMethod convertToPaymentSdk(
                TokenizationMethod instance) {
            // Null and NONE both map to the SDK NONE value. NONE reaches it through the default
            // branch.
            com.solralio.payment_sdk.TokenizationMethod tm =
                    com.solralio.payment_sdk.TokenizationMethod.NONE;
            if (instance == null) {
                return tm;
            }

            switch(instance) {
                case PANTOKEN:
                    tm = com.solralio.payment_sdk.TokenizationMethod.PANTOKEN;
                    break;
                case FASTTOKEN:
                    tm = com.solralio.payment_sdk.TokenizationMethod.FASTTOKEN;
                    break;
                case CUSTOM:
                    tm = com.solralio.payment_sdk.TokenizationMethod.CUSTOM;
                    break;
                case DEFAULT:
                    tm = com.solralio.payment_sdk.TokenizationMethod.DEFAULT;
                    break;
                default:
                    break;
            }

            return tm;
        }

        /**
         * Method to transform SDK instance into Entity instance.
         *
         * @param instance object instance to be transformed.
         *
         * @return transformed instance of object.
         */
        public static TokenizationMethod convertFromPaymentSdk(
                com.solralio.payment_sdk.TokenizationMethod instance) {
            // Null stays null in this direction, unlike convertToPaymentSdk. Any SDK value without
            // a case below, NONE included, becomes NONE.
            if (instance == null) {
                return null;
            }

            TokenizationMethod tm = NONE;
            switch (instance) {
                case PANTOKEN:
                    tm = TokenizationMethod.PANTOKEN;
                    break;
                case FASTTOKEN:
                    tm = TokenizationMethod.FASTTOKEN;
                    break;
                case CUSTOM:
                    tm = TokenizationMethod.CUSTOM;
                    break;
                case DEFAULT:
                    tm = TokenizationMethod.DEFAULT;
                    break;
                default:
                    break;
            }

            return tm;
        }

    } /* enum TokenizationMethod */

    /**
     * Text identifying the type of presentation method.
     */
    public enum PresentationMethod {

        /**
         * Magnetic stripe card.
         */
        MAG_STRIPE,

        /**
         * CHIP payment method.
         */
        CHIP,

        /**
         * Contactless Card payment method.
         */
        CTLS_CARD,

        /**
         * Contactless phone payment method.
         */
        CTLS_PHONE,

        /**
         * As a Contactless Mag Stripe Card payment method.
         */
        CTLS_MAG_STRIPE,

        /**
         * Typed Primary Account number into the POI.
         */
        KEYED,

        /**
         * Manually provided card information (i.e. manual entry).
         */
        MANUAL,

        /**
         * No further POI payment information is send to the Payment Module save the rfid information.
         */
        RFID,

        /**
         * No further POI payment information is send to the Payment Module save the scanned information.
         */
        SCANNED,

        /**
         * Scanned local file into the POI.
         */
        FILE,

        /**
         * CHIP synchronous payment method.
         */
        CHIP_SYNCHRONOUS;

        /**
         * Method to transform Entity instance into SDK instance.
         *
         * @param instance object instance to be transformed.
         *
         * @return transformed instance of object.
         */
        public static com.solralio.payment_sdk.PresentationMethod convertToPaymentSdk(
                PresentationMethod instance) {
            // Null stays null. Every constant has its own case, mapping to the SDK constant of the
            // same name.
            if (instance == null) {
                return null;
            }

            com.solralio.payment_sdk.PresentationMethod pm =
                    com.solralio.payment_sdk.PresentationMethod.MAG_STRIPE;
            switch (instance) {
                case MAG_STRIPE:
                    pm = com.solralio.payment_sdk.PresentationMethod.MAG_STRIPE;
                    break;
                case CHIP:
                    pm = com.solralio.payment_sdk.PresentationMethod.CHIP;
                    break;
                case CTLS_CARD:
                    pm = com.solralio.payment_sdk.PresentationMethod.CTLS_CARD;
                    break;
                case CTLS_PHONE:
                    pm = com.solralio.payment_sdk.PresentationMethod.CTLS_PHONE;
                    break;
                case CTLS_MAG_STRIPE:
                    pm = com.solralio.payment_sdk.PresentationMethod.CTLS_MAG_STRIPE;
                    break;
                case KEYED:
                    pm = com.solralio.payment_sdk.PresentationMethod.KEYED;
                    break;
                case MANUAL:
                    pm = com.solralio.payment_sdk.PresentationMethod.MANUAL;
                    break;
                case RFID:
                    pm = com.solralio.payment_sdk.PresentationMethod.RFID;
                    break;
                case SCANNED:
                    pm = com.solralio.payment_sdk.PresentationMethod.SCANNED;
                    break;
                case FILE:
                    pm = com.solralio.payment_sdk.PresentationMethod.FILE;
                    break;
                case CHIP_SYNCHRONOUS:
                    pm = com.solralio.payment_sdk.PresentationMethod.CHIP_SYNCHRONOUS;
                    break;
                default:
                    break;
            }

            return pm;
        }

        /**
         * Method to transform String value to SDK instance.
         *
         * @param strValue String representation of instance
         *
         * @return resulting SDK enum value.
         */
        public static com.solralio.payment_sdk.PresentationMethod stringToEnumMapping(String strValue){
            // Looks up an SDK constant by exact, case-sensitive name. Null or an unknown name
            // yields MAG_STRIPE rather than null or an exception. For example, "CHIP" gives CHIP,
            // but "chip" or the wire value "CTLS" gives MAG_STRIPE.
            com.solralio.payment_sdk.PresentationMethod pm = com.solralio.payment_sdk.PresentationMethod.MAG_STRIPE;
            try {
                if (strValue != null) {
                    pm = com.solralio.payment_sdk.PresentationMethod.valueOf(com.solralio.payment_sdk.PresentationMethod.class, strValue);
                }
            }
            catch (IllegalArgumentException ex) {
                //use default value.
            }

            return pm;
        }

        /**
         * Method to transform SDK instance into Entity instance.
         *
         * @param instance object instance to be transformed.
         *
         * @return transformed instance of object.
         */
        public static PresentationMethod convertFromPaymentSdk(
                com.solralio.payment_sdk.PresentationMethod instance) {
            // Null stays null. Each SDK constant with a case maps to the entity constant of the
            // same name, and any other value falls back to MAG_STRIPE.
            if (instance == null) {
                return null;
            }

            PresentationMethod pm = PresentationMethod.MAG_STRIPE;
            switch (instance) {
                case MAG_STRIPE:
                    pm = PresentationMethod.MAG_STRIPE;
                    break;
                case CHIP:
                    pm = PresentationMethod.CHIP;
                    break;
                case CTLS_CARD:
                    pm = PresentationMethod.CTLS_CARD;
                    break;
                case CTLS_PHONE:
                    pm = PresentationMethod.CTLS_PHONE;
                    break;
                case CTLS_MAG_STRIPE:
                    pm = PresentationMethod.CTLS_MAG_STRIPE;
                    break;
                case KEYED:
                    pm = PresentationMethod.KEYED;
                    break;
                case MANUAL:
                    pm = PresentationMethod.MANUAL;
                    break;
                case RFID:
                    pm = PresentationMethod.RFID;
                    break;
                case SCANNED:
                    pm = PresentationMethod.SCANNED;
                    break;
                case FILE:
                    pm = PresentationMethod.FILE;
                    break;
                case CHIP_SYNCHRONOUS:
                    pm = PresentationMethod.CHIP_SYNCHRONOUS;
                    break;
                default:
                    break;
            }

            return pm;
        }

    } /* enum PresentationMethod */

    /**
     * List of languages separator
     */
    public static final String LANGUAGES_SEPARATOR = ",";
}
