/*
 * Wraps a payment SDK payment object (mPsdkComponent) behind a developer-facing API. Most getters
 * and setters forward to that object, and the static converters on each nested enum translate
 * between the local PaymentType, AuthorizationMethod and AuthorizationResult values and their SDK
 * counterparts. Amounts pass through Util conversions, and card information, receipts and amount
 * totals are wrapped again on each read. buildFromCpJson reads a flat JSON object keyed by names
 * such as Auth_Result and Approved_Amount into a Payment, and writeToJson writes a similar set of
 * keys back. A constructor must set the wrapped object before any delegating accessor runs.
 */
package com.solralio.commerce.entities;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.Util;
import com.solralio.payment_sdk.PresentationMethod;
import com.solralio.payment_sdk.ReceiptType;
import com.solralio.utilities.ConversionUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no payment data of its own besides the SDK reference. Two Payment instances linked through
 * the copy constructor share one SDK object, so a setter called on either is visible through both.
 */
public class Payment extends CpToJson{

    /**
     * Local payment categories, matched one-to-one with the SDK's payment types, except that
     * ALTERNATE corresponds to the SDK name ALTERNATE_TYPE.
     */
    public enum PaymentType {
        CASH,
        CREDIT,
        DEBIT,
        STORED_VALUE,
        EBT,
        ALTERNATE,
        CHECK,
        MOBILE;

        /**
         * Maps null to null. Every local constant has its own case, so none of them reaches the
         * CASH default.
         */
        public static com.solralio.payment_sdk.PaymentType convertToPaymentSdk(PaymentType paymentType) {
            if (null == paymentType) {
                return null;
            }
            switch (paymentType) {
                case CASH:
                    return com.solralio.payment_sdk.PaymentType.CASH;
                case CREDIT:
                    return com.solralio.payment_sdk.PaymentType.CREDIT;
                case DEBIT:
                    return com.solralio.payment_sdk.PaymentType.DEBIT;
                case STORED_VALUE:
                    return com.solralio.payment_sdk.PaymentType.STORED_VALUE;
                case EBT:
                    return com.solralio.payment_sdk.PaymentType.EBT;
                case ALTERNATE:
                    return com.solralio.payment_sdk.PaymentType.ALTERNATE_TYPE;
                case CHECK:
                    return com.solralio.payment_sdk.PaymentType.CHECK;
                case MOBILE:
                    return com.solralio.payment_sdk.PaymentType.MOBILE;
                default:
                    return com.solralio.payment_sdk.PaymentType.CASH;
            }
        }

        /**
         * Inverse of convertToPaymentSdk. Null stays null, and any SDK constant without a case
         * here falls back to CASH rather than failing.
         */
        public static PaymentType convertFromPaymentSdk(com.solralio.payment_sdk.PaymentType paymentType) {
            if (null == paymentType) {
                return null;
            }
            switch (paymentType) {
                case CASH:
                    return PaymentType.CASH;
                case CREDIT:
                    return PaymentType.CREDIT;
                case DEBIT:
                    return PaymentType.DEBIT;
                case STORED_VALUE:
                    return PaymentType.STORED_VALUE;
                case EBT:
                    return PaymentType.EBT;
                case ALTERNATE_TYPE:
                    return PaymentType.ALTERNATE;
                case CHECK:
                    return PaymentType.CHECK;
                case MOBILE:
                    return PaymentType.MOBILE;
                default:
                    return PaymentType.CASH;
            }
        }
    }

    /**
     * How the cardholder verified the payment. writeToJson emits NONE, and a missing method, as
     * the string NO_AUTH.
     */
    public enum AuthorizationMethod {
        PIN,
        SIGNATURE,
        ID,
        OTHER,
        NONE;

        /**
         * Package-private converter that maps null to null. All five constants have their own
         * case, so the NONE default is never reached for them.
         */
        static com.solralio.payment_sdk.AuthorizationMethod convertToPaymentSdk(AuthorizationMethod authorizationMethod) {
            if (null == authorizationMethod) {
                return null;
            }
            switch (authorizationMethod) {
                case PIN:
                    return com.solralio.payment_sdk.AuthorizationMethod.PIN;
                case SIGNATURE:
                    return com.solralio.payment_sdk.AuthorizationMethod.SIGNATURE;
                case ID:
                    return com.solralio.payment_sdk.AuthorizationMethod.ID;
                case OTHER:
                    return com.solralio.payment_sdk.AuthorizationMethod.OTHER;
                case NONE:
                    return com.solralio.payment_sdk.AuthorizationMethod.NONE;
                default:
                    return com.solralio.payment_sdk.AuthorizationMethod.NONE;
            }
        }

        /**
         * Null maps to null, and any SDK method with no case here becomes NONE.
         */
        static AuthorizationMethod convertFromPaymentSdk(com.solralio.payment_sdk.AuthorizationMethod authorizationMethod) {
            if (null == authorizationMethod) {
                return null;
            }
            switch (authorizationMethod) {
                case PIN:
                    return AuthorizationMethod.PIN;
                case SIGNATURE:
                    return AuthorizationMethod.SIGNATURE;
                case ID:
                    return AuthorizationMethod.ID;
                case OTHER:
                    return AuthorizationMethod.OTHER;
                case NONE:
                    return AuthorizationMethod.NONE;
                default:
                    return AuthorizationMethod.NONE;
            }
        }
    }

    /**
     * Outcome of authorization. buildFromCpJson also accepts combined strings such as
     * AUTHORIZED_ONLINE and splits them into AUTHORIZED or DECLINED plus the online flag.
     */
    public enum AuthorizationResult {
        AUTHORIZED,
        DECLINED,
        USER_CANCELLED,
        CANCELLED_EXTERNALLY,
        AUTHORIZED_EXTERNALLY,
        CASH_VERIFIED,
        VOIDED,
        VOID_DECLINED,
        REFUNDED,
        REFUND_DECLINED,
        IN_PROGRESS;

        /**
         * Null maps to null. All eleven local constants have cases, so the DECLINED default is
         * never taken for them.
         */
        static com.solralio.payment_sdk.AuthorizationResult convertToPaymentSdk(AuthorizationResult authorizationResult) {
            if (null == authorizationResult) {
                return null;
            }
            switch (authorizationResult) {
                case AUTHORIZED:
                    return com.solralio.payment_sdk.AuthorizationResult.AUTHORIZED;
                case DECLINED:
                    return com.solralio.payment_sdk.AuthorizationResult.DECLINED;
                case USER_CANCELLED:
                    return com.solralio.payment_sdk.AuthorizationResult.USER_CANCELLED;
                case CANCELLED_EXTERNALLY:
                    return com.solralio.payment_sdk.AuthorizationResult.CANCELLED_EXTERNALLY;
                case AUTHORIZED_EXTERNALLY:
                    return com.solralio.payment_sdk.AuthorizationResult.AUTHORIZED_EXTERNALLY;
                case CASH_VERIFIED:
                    return com.solralio.payment_sdk.AuthorizationResult.CASH_VERIFIED;
                case VOIDED:
                    return com.solralio.payment_sdk.AuthorizationResult.VOIDED;
                case VOID_DECLINED:
                    return com.solralio.payment_sdk.AuthorizationResult.VOID_DECLINED;
                case REFUNDED:
                    return com.solralio.payment_sdk.AuthorizationResult.REFUNDED;
                case REFUND_DECLINED:
                    return com.solralio.payment_sdk.AuthorizationResult.REFUND_DECLINED;
                case IN_PROGRESS:
                    return com.solralio.payment_sdk.AuthorizationResult.IN_PROGRESS;
                default:
                    return com.solralio.payment_sdk.AuthorizationResult.DECLINED;
            }
        }

        /**
         * Null maps to null. An SDK result with no case here is reported as DECLINED, so an
         * unlisted outcome never reads as authorized.
         */
        static AuthorizationResult convertFromPaymentSdk(com.solralio.payment_sdk.AuthorizationResult authorizationResult) {
            if (null == authorizationResult) {
                return null;
            }
            switch (authorizationResult) {
                case AUTHORIZED:
                    return AuthorizationResult.AUTHORIZED;
                case DECLINED:
                    return AuthorizationResult.DECLINED;
                case USER_CANCELLED:
                    return AuthorizationResult.USER_CANCELLED;
                case CANCELLED_EXTERNALLY:
                    return AuthorizationResult.CANCELLED_EXTERNALLY;
                case AUTHORIZED_EXTERNALLY:
                    return AuthorizationResult.AUTHORIZED_EXTERNALLY;
                case CASH_VERIFIED:
                    return AuthorizationResult.CASH_VERIFIED;
                case VOIDED:
                    return AuthorizationResult.VOIDED;
                case VOID_DECLINED:
                    return AuthorizationResult.VOID_DECLINED;
                case REFUNDED:
                    return AuthorizationResult.REFUNDED;
                case REFUND_DECLINED:
                    return AuthorizationResult.REFUND_DECLINED;
                case IN_PROGRESS:
                    return AuthorizationResult.IN_PROGRESS;
                default:
                    return AuthorizationResult.DECLINED;
            }
        }
    }

    /**
     * The SDK payment that the delegating accessors read and write. It is assigned only through
     * setPsdkComp from the constructors and must be non-null before those accessors run, because
     * each of them calls a method on it directly.
     */
    private com.solralio.payment_sdk.Payment mPsdkComponent;

    /**
     * Starts from a fresh SDK payment obtained from the SDK's create() factory.
     */
    public Payment() {
        setPsdkComp(com.solralio.payment_sdk.Payment.create());
    }

    /**
     * Takes the other wrapper's SDK object by reference rather than copying it, so both wrappers
     * then read and write the same payment data.
     */
    public Payment(Payment payment) {
        setPsdkComp(payment.getPsdkComp());
    }

    /**
     * Stores the given SDK payment directly, so later changes made through that SDK object show
     * through this wrapper.
     */
    public Payment(com.solralio.payment_sdk.Payment payment) {
        setPsdkComp(payment);
    }

    /**
     * this() must run first so that mPsdkComponent exists before setAppSpecificData is called on
     * it.
     */
    public Payment(String appSpecificData) {
        this();
        mPsdkComponent.setAppSpecificData(appSpecificData);
    }

    private void setPsdkComp(com.solralio.payment_sdk.Payment payment) {
        mPsdkComponent = payment;
    }

    public com.solralio.payment_sdk.Payment getPsdkComp() {
        return mPsdkComponent;
    }

    public void setPaymentId(String paymentId) {
        getPsdkComp().setPaymentId(paymentId);
    }

    public String getPaymentId() {
        return getPsdkComp().getPaymentId();
    }

    public void setLocalPaymentId(String localPaymentId){
        getPsdkComp().setLocalPaymentId(localPaymentId);
    }

    public String getLocalPaymentId(){
        return getPsdkComp().getLocalPaymentId();
    }

    public String getReferencePaymentId(){
        return getPsdkComp().getReferencePaymentId();
    }

    public void setReferencePaymentId(String referencePaymentId){
        getPsdkComp().setReferencePaymentId(referencePaymentId);
    }

    public String getReferenceLocalPaymentId(){
        return getPsdkComp().getReferenceLocalPaymentId();
    }

    public void setReferenceLocalPaymentId(String referenceLocalPaymentId){
        getPsdkComp().setReferenceLocalPaymentId(referenceLocalPaymentId);
    }

    @Nullable
    public String getInvoice() {
        return getPsdkComp().getInvoice();
    }

    public void setInvoice(String invoice) {
        getPsdkComp().setInvoice(invoice);
    }

    /**
     * Writes the SDK payment type, which is the field getPaymentType reads back. For example,
     * setReceivedPaymentType(ALTERNATE) stores ALTERNATE_TYPE, and getPaymentType then returns
     * ALTERNATE.
     */
    public void setReceivedPaymentType(PaymentType paymentType) {
        getPsdkComp().setPaymentType(PaymentType.convertToPaymentSdk(paymentType));
    }

    public String getVenue() {
        return getPsdkComp().getVenue();
    }

    public String getLane() {
        return getPsdkComp().getLane();
    }

    public String getCashierId() {
        return getPsdkComp().getCashierId();
    }

    public void setCashierId(String cashierId) {
        getPsdkComp().setCashierId(cashierId);
    }

    public String getMerchantId() {
        return getPsdkComp().getMerchantId();
    }

    public void setMerchantId(String merchantId) {
        getPsdkComp().setMerchantId(merchantId);
    }

    public String getTerminalId() {
        return getPsdkComp().getTerminalId();
    }

    public void setTerminalId(String terminalId) {
        getPsdkComp().setTerminalId(terminalId);
    }

    public String getTotalsGroupId() {
        return getPsdkComp().getTotalsGroupId();
    }

    public void setTotalsGroupId(String totalsGroupId) {
        getPsdkComp().setTotalsGroupId(totalsGroupId);
    }

    public String getAcquirerId() {
        return getPsdkComp().getAcquirerId();
    }

    public void setAcquirerId(String acquirerId) {
        getPsdkComp().setAcquirerId(acquirerId);
    }

    public String getAcquirerName() {
        return getPsdkComp().getAcquirerName();
    }

    public void setAcquirerName(String acquirerName) {
        getPsdkComp().setAcquirerName(acquirerName);
    }

    /**
     * Writes the SDK's requested payment type, not the field that getPaymentType reads. Calling
     * setPaymentType(CREDIT) on its own therefore does not change what getPaymentType returns.
     */
    @Deprecated
    public void setPaymentType(PaymentType paymentType) {
        getPsdkComp().setRequestedPaymentType(PaymentType.convertToPaymentSdk(paymentType));
    }

    /**
     * Reads the SDK payment type that setReceivedPaymentType writes and converts it back. A null
     * SDK value gives null.
     */
    public PaymentType getPaymentType() {
        return PaymentType.convertFromPaymentSdk(getPsdkComp().getPaymentType());
    }

    public void setPaymentMethod(String paymentMethod) {
        getPsdkComp().setPaymentMethod(paymentMethod);
    }

    public String getPaymentMethod() {
        return getPsdkComp().getPaymentMethod();
    }

    /**
     * A null argument stays null through the converter and is stored as null. writeToJson later
     * emits NO_AUTH for it.
     */
    public void setAuthorizationMethod(AuthorizationMethod authorizationMethod) {
        getPsdkComp().setAuthorizationMethod(AuthorizationMethod.convertToPaymentSdk(authorizationMethod));
    }

    public AuthorizationMethod getAuthorizationMethod() {
        return AuthorizationMethod.convertFromPaymentSdk(getPsdkComp().getAuthorizationMethod());
    }

    public void setAuthResult(AuthorizationResult authorizationResult) {
        getPsdkComp().setAuthResult(AuthorizationResult.convertToPaymentSdk(authorizationResult));
    }

    public AuthorizationResult getAuthResult() {
        return AuthorizationResult.convertFromPaymentSdk(getPsdkComp().getAuthResult());
    }

    public void setAuthCode(String authCode) {
        getPsdkComp().setAuthCode(authCode);
    }

    public String getAuthCode() {
        return getPsdkComp().getAuthCode();
    }

    public void setAuthResponseText(String authResponseText) {
        getPsdkComp().setAuthResponseText(authResponseText);
    }

    @Nullable
    public String getAuthResponseText() {
        return getPsdkComp().getAuthResponseText();
    }

    public boolean  isOnline() {
        return getPsdkComp().isOnline();
    }

    public void setOnline(boolean online) {
        getPsdkComp().setOnline(online);
    }

    /**
     * Boxed, so null is possible here as a third value beside true and false.
     */
    @Nullable
    public Boolean  isForceOffline() {
        return getPsdkComp().isForceOffline();
    }

    public void setForceOffline(Boolean forceOffline) {
        getPsdkComp().setForceOffline(forceOffline);
    }

    /**
     * Converts each method in array order into a new list and replaces the SDK's list with it. An
     * empty array stores an empty list.
     */
    public void setRequestedCardPresentationMethods(CardInformation.PresentationMethod[] presentationMethods) {
        ArrayList<PresentationMethod> list = new ArrayList<>();
        Arrays.asList(presentationMethods).forEach(presentationMethod -> {
            list.add(CardInformation.PresentationMethod.convertToPaymentSdk(presentationMethod));
        });
        getPsdkComp().setRequestedCardPresentationMethods(list);
    }

    /**
     * Maps the SDK list back element by element, keeping the order, and sizes the result array to
     * the list, so two stored methods give a two-element array.
     */
    public CardInformation.PresentationMethod[] getRequestedCardPresentationMethods() {
        List<CardInformation.PresentationMethod> presentationMethodList = getPsdkComp().getRequestedCardPresentationMethods().stream()
                .map(CardInformation.PresentationMethod::convertFromPaymentSdk).collect(Collectors.toList());
        return presentationMethodList.toArray(new CardInformation.PresentationMethod[presentationMethodList.size()]);
    }

    /**
     * A null argument leaves the stored card information untouched, so this setter cannot clear
     * it. buildFromCpJson passes its parsed card information straight here, so a null result there
     * keeps the existing card.
     */
    public void setCardInformation(CardInformation cardInformation) {
        if (cardInformation != null) {
            getPsdkComp().setCardInformation(cardInformation.getPsdkComp_CardInformation());
        }
    }

    /**
     * Hands the raw SDK object and a supplier to Util.getAsDeveloperSdk. When the supplier is
     * used, it builds a new CardInformation around the same SDK object.
     */
    @Nullable
    public CardInformation getCardInformation() {
        com.solralio.payment_sdk.CardInformation cardInformation = getPsdkComp().getCardInformation();
        return Util.getAsDeveloperSdk(cardInformation, () -> new CardInformation(cardInformation));
    }

    @Nullable
    public String getAppSpecificData() {
        return getPsdkComp().getAppSpecificData();
    }

    public void setAppSpecificData(String appSpecificData) {
        getPsdkComp().setAppSpecificData(appSpecificData);
    }

    /**
     * Builds a new AmountTotals holding only the total and replaces the whole requested-amounts
     * object. Gratuity, tax, cashback or fees set earlier through the individual setters are
     * therefore no longer on the stored object.
     */
    @Deprecated
    public void setRequestedPaymentAmount(BigDecimal paymentAmount) {
        AmountTotals amountTotals = new AmountTotals();
        amountTotals.setTotal(paymentAmount);
        getPsdkComp().setRequestedAmounts(amountTotals.getPsdkComp_AmountTotals());
    }

    /**
     * Returns null when no requested amounts are set instead of dereferencing them; otherwise it
     * converts their total.
     */
    @Deprecated
    public BigDecimal getRequestedPaymentAmount() {
        com.solralio.payment_sdk.AmountTotals amountTotals = getPsdkComp().getRequestedAmounts();
        return amountTotals == null ? null : Util.getAsBigDecimal(amountTotals.getTotal());
    }

    /**
     * Changes only the total on the existing requested-amounts object, in place, and keeps its
     * other amounts. That object must already be present, for example from
     * setRequestedAmountTotals or setRequestedPaymentAmount.
     */
    public void setPaymentAmount(BigDecimal paymentAmount) {
        getPsdkComp().getRequestedAmounts().setTotal(Util.getAsDecimal(paymentAmount));
    }

    /**
     * Called by buildFromCpJson for Approved_Amount. It writes to the SDK's amounts object rather
     * than the requested one and does nothing when that object is absent.
     */
    private void setApprovedPaymentAmount(BigDecimal paymentAmount) {
        if (getPsdkComp().getAmounts() == null) {
            return;
        }
        getPsdkComp().getAmounts().setTotal(Util.getAsDecimal(paymentAmount));
    }

    public BigDecimal getPaymentAmount() {
        return Util.getAsPreparedBigDecimal(getPsdkComp().getPaymentAmount());
    }

    /**
     * Like setPaymentAmount, this updates one field of the existing requested amounts, which must
     * be present. For example, a total of 10.00 followed by a gratuity of 2.00 leaves both values
     * on the same object.
     */
    public void setGratuityAmount(BigDecimal gratuityAmount) {
        getPsdkComp().getRequestedAmounts().setGratuity(Util.getAsDecimal(gratuityAmount));
    }

    public BigDecimal getGratuityAmount() {
        return Util.getAsBigDecimal(getPsdkComp().getGratuityAmount());
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        getPsdkComp().getRequestedAmounts().setTax(Util.getAsDecimal(taxAmount));
    }

    public BigDecimal getTaxAmount() {
        return Util.getAsBigDecimal(getPsdkComp().getTaxAmount());
    }

    public void setCashbackAmount(@NonNull BigDecimal cashbackAmount) {
        getPsdkComp().getRequestedAmounts().setCashback(Util.getAsDecimal(cashbackAmount));
    }

    public BigDecimal getCashbackAmount() {
        return Util.getAsPreparedBigDecimal(getPsdkComp().getCashbackAmount());
    }

    public void setFeesAmount(BigDecimal feesAmount) {
        getPsdkComp().getRequestedAmounts().setFees(Util.getAsDecimal(feesAmount));
    }

    public BigDecimal getFeesAmount() {
        return Util.getAsPreparedBigDecimal(getPsdkComp().getFeesAmount());
    }

    /**
     * A null argument explicitly clears the requested amounts in the SDK. Until a new object is
     * set, setPaymentAmount and the other per-amount setters have no object to write into.
     */
    public void setRequestedAmountTotals(@Nullable final AmountTotals amountTotals) {
        if (amountTotals == null) {
            getPsdkComp().setRequestedAmounts(null);
            return;
        }
        getPsdkComp().setRequestedAmounts(amountTotals.getPsdkComp_AmountTotals());
    }

    @Nullable
    public AmountTotals getRequestedAmountTotals() {
        com.solralio.payment_sdk.AmountTotals amountTotals = getPsdkComp().getRequestedAmounts();
        return Util.getAsDeveloperSdk(amountTotals, () -> new AmountTotals(amountTotals));
    }

    public void setRedeemedUnits(@NonNull String redeemedUnits) {
        getPsdkComp().setRedeemedUnits(redeemedUnits);
    }

    @Nullable
    public String getRedeemedUnits() {
        return getPsdkComp().getRedeemedUnits();
    }

    public String getAdditionalAcquirerData() {
        return null;
    }

    public void setAdditionalAcquirerData(String additionalAcquirerData) {

    }

    public void setInstallment(Installment installment) {

    }

    public Installment getInstallment() {
        return null;
    }

    public boolean getSettled() {
        return false;
    }

    public void setSettled(boolean settled) {

    }

    @Nullable
    public Bitmap getSignature() {
        return null;
    }

    public void setSignature(Bitmap signature) {

    }

    @Nullable
    public Receipt getReceipt() {
        // Prefer the customer receipt, fall back to the merchant one
        Receipt rcpt = getReceipt(Receipt.TYPE_CUSTOMER);
        // Returns null only when the customer lookup and the merchant lookup both come back null.
        return (rcpt == null) ? getReceipt(Receipt.TYPE_MERCHANT) : rcpt;
    }

    void setReceipt(@NonNull Receipt receipt) {
        getPsdkComp().setReceipt(receipt.getPsdkComp_Receipt());
    }

    /**
     * Any type code other than TYPE_CUSTOMER or TYPE_MERCHANT skips both lookups and passes null
     * on, just as a missing receipt does. The receipt map is fetched from the SDK on every call.
     */
    @Nullable
    public Receipt getReceipt(int type) {
        HashMap<ReceiptType, com.solralio.payment_sdk.Receipt> receipts = getPsdkComp().getReceipts();
        com.solralio.payment_sdk.Receipt receipt = null;

        if (type == Receipt.TYPE_CUSTOMER) {
            receipt = receipts.get(ReceiptType.CUSTOMER);
        } else if (type == Receipt.TYPE_MERCHANT) {
            receipt = receipts.get(ReceiptType.MERCHANT);
        }

        // receipt is reassigned above, so it is not effectively final and the lambda cannot
        // capture it. The supplier closes over this final copy instead.
        final com.solralio.payment_sdk.Receipt psdkRcpt = receipt;

        return Util.getAsDeveloperSdk(receipt, () -> new Receipt(psdkRcpt));
    }

    public void setTimestamp(String timestamp) {
        getPsdkComp().setTimestamp(timestamp);
    }

    public String getTimestamp() {
        return getPsdkComp().getTimestamp();
    }

    /**
     * The transaction type travels as a String here, and Transaction's static helpers convert it
     * in both directions.
     */
    public void setTransactionType(String transType) {
        getPsdkComp().setTransactionType(Transaction.convertToPaymentSdk(transType));
    }

    public String getTransactionType() {
        return Transaction.convertFromPaymentSdk(getPsdkComp().getTransactionType());
    }

    /**
     * Reads a flat JSON object into a payment. Fields whose keys are absent keep their current
     * values, except Transaction_Type, which is always applied.
     */
    @Override
    protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(@NonNull final JSONObject data,
            @Nullable final CPEntityType toUpdate) {
        // When toUpdate is given, all parsed fields go into it and this instance is left
        // unchanged; otherwise this instance is filled in and returned.
        final Payment thisPayment = toUpdate == null ? this : (Payment) toUpdate;
        // optString with a null fallback returns null for an absent key, which lets each block
        // below skip fields that are missing.
        final String transType = data.optString("Transaction_Type", null);
        // Applied unconditionally, so a missing Transaction_Type passes null to
        // setTransactionType.
        thisPayment.setTransactionType(transType);
        // Card fields are read from the same flat JSON object as the payment fields. This matches
        // writeToJson, which writes card information into that same object.
        final CardInformation cardInformation = CpToJson.buildFromCpJson(data, CardInformation.class, null);

        final String authCode = data.optString("Auth_Code", null);
        final String authResult = data.optString("Auth_Result", null);
        final String authMethod = data.optString("Holder_Auth", null);

        // The same SDK object that thisPayment wraps, used below to reach its amounts object
        // directly.
        final com.solralio.payment_sdk.Payment psdkPayment = thisPayment.getPsdkComp();

        thisPayment.setCardInformation(cardInformation);
        if (authCode != null) {
            thisPayment.setAuthCode(authCode);
        }
        // The combined strings also carry the online flag. For example, AUTHORIZED_OFFLINE sets
        // AUTHORIZED with online false, while ABORTED sets USER_CANCELLED and leaves the online
        // flag as it was.
        if (authResult != null) {
            switch (authResult) {
                case "AUTHORIZED_ONLINE":
                    thisPayment.setAuthResult(AuthorizationResult.AUTHORIZED);
                    thisPayment.setOnline(true);
                    break;
                case "REJECTED_ONLINE":
                    thisPayment.setAuthResult(AuthorizationResult.DECLINED);
                    thisPayment.setOnline(true);
                    break;
                case "ABORTED":
                    thisPayment.setAuthResult(AuthorizationResult.USER_CANCELLED);
                    break;
                case "AUTHORIZED_OFFLINE":
                    thisPayment.setAuthResult(AuthorizationResult.AUTHORIZED);
                    thisPayment.setOnline(false);
                    break;
                case "REJECTED_OFFLINE":
                    thisPayment.setAuthResult(AuthorizationResult.DECLINED);
                    thisPayment.setOnline(false);
                    break;
                // Any other string must be an exact AuthorizationResult name, such as VOIDED or
                // the AUTHORIZED that writeToJson writes. valueOf throws IllegalArgumentException
                // for anything else, such as a lower-case "authorized", and that ends the parse.
                default:
                    thisPayment.setAuthResult(AuthorizationResult.valueOf(authResult));
            }
        }
        // NO_AUTH is the marker writeToJson emits for NONE or a missing method, so it maps back to
        // NONE here. Other strings go through Util.getEnumFromString.
        if (authMethod != null) {
            if ("NO_AUTH".equals(authMethod)) {
                thisPayment.setAuthorizationMethod(AuthorizationMethod.NONE);
            } else {
                thisPayment.setAuthorizationMethod(Util.getEnumFromString(authMethod, AuthorizationMethod.class));
            }
        }

        // The approved total and the amounts below are parsed with ConversionUtility.parseAmount
        // and written to the SDK's amounts object, not to the requested amounts. Each one is
        // skipped when that object is absent.
        final String approvedAmount = data.optString("Approved_Amount", null);
        if (approvedAmount != null) {
            thisPayment.setApprovedPaymentAmount(ConversionUtility.parseAmount(approvedAmount));
        }
        final String authResponseText = data.optString("Auth_Response_Text", null);
        if (authResponseText != null) {
            thisPayment.setAuthResponseText(authResponseText);
        }

        final String tax = data.optString("Tax_Amount", null);
        if (tax != null && psdkPayment.getAmounts() != null) {
            psdkPayment.getAmounts().setTax(Util.getAsDecimal(ConversionUtility.parseAmount(tax)));
        }
        final String cashback = data.optString("Cashback_Amount", null);
        if (cashback != null && psdkPayment.getAmounts() != null) {
            psdkPayment.getAmounts().setCashback(Util.getAsDecimal(ConversionUtility.parseAmount(cashback)));
        }
        // Surcharge_Amount is stored in the fees slot of the amounts object, since there is no
        // separate surcharge field.
        final String surcharge = data.optString("Surcharge_Amount", null);
        if (surcharge != null && psdkPayment.getAmounts() != null) {
            psdkPayment.getAmounts().setFees(Util.getAsDecimal(ConversionUtility.parseAmount(surcharge)));
        }
        final String gratuity = data.optString("Gratuity_Amount", null);
        if (gratuity != null && psdkPayment.getAmounts() != null) {
            psdkPayment.getAmounts().setGratuity(Util.getAsDecimal(ConversionUtility.parseAmount(gratuity)));
        }

        // Unchecked cast. When toUpdate was passed, this returns that same object; otherwise it
        // returns this, typed as the caller's requested entity type.
        return (CPEntityType) thisPayment;
    }

    @NonNull
    @Override
    public JSONObject buildToCpJson() {
        return null;
    }

    /**
     * putOpt skips null values, so a missing auth code, approved amount or response text leaves
     * its key out instead of writing JSON null.
     */
    public void writeToJson(JSONObject json) throws JSONException {
        json.putOpt("Auth_Code", this.getAuthCode());
        // Only the enum name is written, for example AUTHORIZED, and the online flag is not.
        // Reading it back through buildFromCpJson therefore sets the result but leaves the online
        // flag unchanged.
        if (this.getAuthResult() != null) {
            json.putOpt("Auth_Result", this.getAuthResult().name());
        }
        final AuthorizationMethod method = this.getAuthorizationMethod();
        // Null and NONE both become NO_AUTH, so a null method reads back as NONE after a round
        // trip through buildFromCpJson.
        if (method != null && method != AuthorizationMethod.NONE) {
            json.putOpt("Holder_Auth", method.name());
        } else {
            json.putOpt("Holder_Auth", "NO_AUTH");
        }
        final CardInformation cardInformation = this.getCardInformation();
        // Card fields are merged into this same object instead of a nested one, which is the
        // layout buildFromCpJson reads.
        if (cardInformation != null) {
            cardInformation.writeToJson(json);
        }
        // Taken from getPaymentAmount. buildFromCpJson later stores Approved_Amount into the SDK's
        // amounts object.
        json.putOpt("Approved_Amount", this.getPaymentAmount());
        json.putOpt("Auth_Response_Text", this.getAuthResponseText());
    }
}
