/*
 * Adapts a payment SDK stored-value card object to the CardInformation type. Each getter and
 * setter forwards to the one held SDK object, converting values between the two forms on the way:
 * presentation, tokenization and EBT enums through their convert helpers, and the balance through
 * Util. Card type is exposed as the SDK constant's name string, and unrecognised values in either
 * direction fall back to OTHER_CARD. JSON building comes from the parent, with this instance
 * supplied as the object to fill when no target is passed.
 */
package com.solralio.commerce.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solralio.commerce.Util;
import com.solralio.payment_sdk.CardType;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public class StoredValueCardInformation extends CardInformation {
    /**
     * Type strings are the SDK CardType names, so getType and setType round-trip by plain string
     * equality.
     */
    public static final String GIFT_CARD_TYPE = CardType.GIFT_CARD.name();
    public static final String EBT_CARD_TYPE = CardType.EBT_CARD.name();
    public static final String PHONE_CARD_TYPE = CardType.PHONE_CARD.name();
    public static final String OTHER_CARD_TYPE = CardType.OTHER_CARD.name();

    /**
     * Holds all card state for this wrapper. Only the constructors assign it, and each accessor
     * reads and writes through it.
     */
    private com.solralio.payment_sdk.StoredValueCardInformation mPsdkComponent;

    @SuppressWarnings("unused")
    public StoredValueCardInformation() {
        setPsdkComp(com.solralio.payment_sdk.StoredValueCardInformation.create());
    }

    @SuppressWarnings("unused")
    public StoredValueCardInformation(final StoredValueCardInformation comp) {
        setPsdkComp(comp.getPsdkComp());
    }

    public StoredValueCardInformation(final com.solralio.payment_sdk.StoredValueCardInformation comp) {
        setPsdkComp(comp);
    }

    private void setPsdkComp(final com.solralio.payment_sdk.StoredValueCardInformation psdkComponent) {
        mPsdkComponent = psdkComponent;
    }

    private com.solralio.payment_sdk.StoredValueCardInformation getPsdkComp() {
        return mPsdkComponent;
    }

    public com.solralio.payment_sdk.StoredValueCardInformation getPsdkComp_StoredValueCardInformation() {
        return getPsdkComp();
    }

    @Override
    public PresentationMethod getPresentationMethod() {
        // The SDK presentation method is translated into the wrapper enum on every call rather
        // than being cached.
        return PresentationMethod.convertFromPaymentSdk(getPsdkComp().getPresentationMethod());
    }

    @NonNull
    public String getType() {
        // Any SDK card type outside the four listed falls to OTHER_CARD_TYPE, so the result is
        // always one of the four public constants. Switching on a null card type would throw
        // NullPointerException.
        switch (getPsdkComp().getCardType()) {
            case GIFT_CARD:
                return GIFT_CARD_TYPE;
            case EBT_CARD:
                return EBT_CARD_TYPE;
            case PHONE_CARD:
                return PHONE_CARD_TYPE;
            case OTHER_CARD:
                return OTHER_CARD_TYPE;
            default:
                return OTHER_CARD_TYPE;
        }
    }

    /**
     * Each comparison calls equals on the constant, so a null or unknown string never throws. For
     * example, "LOYALTY" matches none of the four and is stored as CardType.OTHER_CARD, after
     * which getType returns OTHER_CARD_TYPE.
     */
    public void setType(@NonNull String type) {
        CardType paymentSdkType;
        if (GIFT_CARD_TYPE.equals(type)) {
            paymentSdkType = CardType.GIFT_CARD;
        } else if (EBT_CARD_TYPE.equals(type)) {
            paymentSdkType = CardType.EBT_CARD;
        } else if (PHONE_CARD_TYPE.equals(type)) {
            paymentSdkType = CardType.PHONE_CARD;
        } else if (OTHER_CARD_TYPE.equals(type)) {
            paymentSdkType = CardType.OTHER_CARD;
        } else {
            paymentSdkType = CardType.OTHER_CARD;
        }
        getPsdkComp().setCardType(paymentSdkType);
    }


    public void setPresentationMethod(PresentationMethod presentationMethod){
        // The wrapper enum is converted to its SDK form before being stored.
        getPsdkComp().setPresentationMethod(PresentationMethod.convertToPaymentSdk(presentationMethod));
    }


    @Nullable
    public String getCardCurrency() {
        return getPsdkComp().getCardCurrency();
    }

    @Nullable
    public String getCardCountry() {
        return getPsdkComp().getCardCountry();
    }

    @Nullable
    public String getCardPreferredLanguages() {
        return getPsdkComp().getCardPreferredLanguages();
    }

    public String getCardToken() {
        return getPsdkComp().getCardToken();
    }

    public TokenizationMethod getCardTokenizationMethod() {
        // The stored SDK tokenization method is translated back to the wrapper enum on each read.
        return TokenizationMethod.convertFromPaymentSdk(getPsdkComp().getCardTokenizationMethod());
    }

    @Nullable
    public String getBankUserData() {
        return getPsdkComp().getBankUserData();
    }

    @Nullable
    public String getPanHandle() {
        return getPsdkComp().getPanHandle();
    }

    @Nullable
    public String getPanLast4() {
        return getPsdkComp().getPanLast4();
    }

    @Nullable
    public String getPanFirst2() {
        return getPsdkComp().getPanFirst2();
    }

    /**
     * The map comes straight from the SDK object, so callers see the SDK's own map.
     */
    public HashMap<String, String> getEmvTags() {
        return getPsdkComp().getEmvTags();
    }

    @Nullable
    public String getBin() {
        return getPsdkComp().getBin();
    }

    @Nullable
    public String getEncryptedTracks() {
        return getPsdkComp().getEncryptedTracks();
    }

    @Nullable
    public String getEncryptedTracksKsn() {
        return getPsdkComp().getEncryptedTracksKsn();
    }

    @Nullable
    public String getEncryptedPan() {
        return getPsdkComp().getEncryptedPan();
    }

    @Nullable
    public String getEncryptedPanKsn() {
        return getPsdkComp().getEncryptedPanKsn();
    }

    @Nullable
    public String getCardHolderName() {
        return getPsdkComp().getCardHolderName();
    }

    @Nullable
    public String getCardTrack1() {
        return getPsdkComp().getCardTrack1();
    }

    @Nullable
    public String getCardTrack2() {
        return getPsdkComp().getCardTrack2();
    }

    @Nullable
    public String getCardTrack3() {
        return getPsdkComp().getCardTrack3();
    }

    @Nullable
    public String getCardPan() {
        return getPsdkComp().getCardPan();
    }

    @Nullable
    public String getCardExpiry() {
        return getPsdkComp().getCardExpiry();
    }

    @Nullable
    public String getCardStatus() {
        return getPsdkComp().getCardStatus();
    }

    public String getPaymentBrand() {
        return getPsdkComp().getPaymentBrand();
    }

    @Nullable
    public BigDecimal getAvailableBalance() {
        // The balance is held in the SDK's decimal form and converted to BigDecimal by Util on
        // each read. setAvailableBalance performs the reverse conversion.
        return Util.getAsBigDecimal(getPsdkComp().getAvailableBalance());
    }

    @Nullable
    public String getAccountReference() {
        return getPsdkComp().getAccountReference();
    }

    /**
     * These overrides send the CardInformation setters to the SDK object, so values set through
     * the parent type land in the same place the getters above read from.
     */
    @Override
    public void setCardCurrency(String value) {
        getPsdkComp().setCardCurrency(value);
    }

    @Override
    public void setCardCountry(String value) {
        getPsdkComp().setCardCountry(value);
    }

    @Override
    public void setCardPreferredLanguages(String value) {
        getPsdkComp().setCardPreferredLanguages(value);
    }

    @Override
    public void setCardHolderName(String value) {
        getPsdkComp().setCardHolderName(value);
    }

    @Override
    public void setCardTrack1(String value) {
        getPsdkComp().setCardTrack1(value);
    }

    @Override
    public void setCardTrack2(String value) {
        getPsdkComp().setCardTrack2(value);
    }

    @Override
    public void setCardTrack3(String value) {
        getPsdkComp().setCardTrack3(value);
    }

    @Override
    public void setCardPan(String value) {
        getPsdkComp().setCardPan(value);
    }

    @Override
    public void setCardExpiry(String value) {
        getPsdkComp().setCardExpiry(value);
    }

    @Override
    public void setCardStatus(String value) {
        getPsdkComp().setCardStatus(value);
    }

    /**
     * {@inheritDoc}
     */
    public void setPanHandle(String handle) {
        getPsdkComp().setPanHandle(handle);
    }

    /**
     * {@inheritDoc}
     */
    public void setPanLast4(String panLast4) {
        getPsdkComp().setPanLast4(panLast4);
    }

    /**
     * {@inheritDoc}
     */
    public void setPanFirst2(String panFirst2) {
        getPsdkComp().setPanFirst2(panFirst2);
    }


    public void setEmvTags(HashMap<String, String> tags) {
        // The caller's map is passed through to the SDK setter unchanged.
        getPsdkComp().setEmvTags(tags);
    }


    public void setBin(String bin) {
        getPsdkComp().setBin(bin);
    }


    public void setEncryptedTracks(String tracks) {
        getPsdkComp().setEncryptedTracks(tracks);
    }


    public void setEncryptedTracksKsn(String tracksKsn) {
        getPsdkComp().setEncryptedTracksKsn(tracksKsn);
    }


    public void setEncryptedPan(String pan) {
        getPsdkComp().setEncryptedPan(pan);
    }


    public void setEncryptedPanKsn(String panKsn) {
        getPsdkComp().setEncryptedPanKsn(panKsn);
    }

    /**
     * {@inheritDoc}
     */
    public void setPaymentBrand(String paymentBrand) {
        getPsdkComp().setPaymentBrand(paymentBrand);
    }


    public void setCardToken(String cardToken) {
        getPsdkComp().setCardToken(cardToken);
    }

    public void setCardTokenizationMethod(TokenizationMethod tokenizationMethod) {
        // The wrapper enum is converted to its SDK form before being stored, matching
        // getCardTokenizationMethod.
        getPsdkComp().setCardTokenizationMethod(TokenizationMethod.convertToPaymentSdk(tokenizationMethod));
    }


    public void setBankUserData(String bankUserData) {
        getPsdkComp().setBankUserData(bankUserData);
    }


    public void setAvailableBalance(BigDecimal availableBalance) {
        // Util.getAsDecimal turns the BigDecimal into the SDK's decimal form, pairing with
        // Util.getAsBigDecimal in getAvailableBalance.
        getPsdkComp().setAvailableBalance(Util.getAsDecimal(availableBalance));
    }


    public void setAccountReference(String objValue) {
        getPsdkComp().setAccountReference(objValue);
    }

    @Nullable
    public String getProvider() {
        return getPsdkComp().getProvider();
    }

    public void setProvider(final String value) {
        getPsdkComp().setProvider(value);
    }

    public void setPinCode(final String value) {
        getPsdkComp().setPinCode(value);
    }

    public String getPinCode() {
        return getPsdkComp().getPinCode();
    }

    public void setCvv2(final String value) {
        getPsdkComp().setCvv2(value);
    }

    public String getCvv2() {
        return getPsdkComp().getCvv2();
    }

    public void setBarcode(final String value) {
        getPsdkComp().setBarcode(value);
    }

    public String getBarcode() {
        return getPsdkComp().getBarcode();
    }

    public EbtType getEbtType() {
        // The SDK EBT type is translated through EbtType.convertFromPaymentSdk on each read.
        return EbtType.convertFromPaymentSdk(getPsdkComp().getEbtType());
    }

    public void setEbtType(final EbtType ebtType) {
        // The wrapper EBT type is converted to its SDK form before being stored.
        getPsdkComp().setEbtType(EbtType.convertToPaymentSdk(ebtType));
    }

    @Override
    protected <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(
            @NonNull final JSONObject jCpEntity, @Nullable CPEntityType cpEntity) {
        // When no target is given, this instance is passed up as the one to populate, so the
        // parent fills this object. The cast is unchecked and is not verified at runtime.
        return super.buildFromCpJson(jCpEntity, (cpEntity != null) ? cpEntity : (CPEntityType) this);
    }

    /**
     * Mirrors the SDK EbtType constant for constant. Both converters map by case, so the two enums
     * do not need to share declaration order.
     */
    public enum EbtType {
        FOOD_BENEFITS,
        CASH_BENEFITS,
        UNKNOWN,
        INVALID;

        static public com.solralio.payment_sdk.EbtType
        convertToPaymentSdk(final EbtType srcEbtType) {
            // A constant without a case maps to INVALID. A null argument makes the switch throw
            // NullPointerException.
            switch (srcEbtType) {
                case FOOD_BENEFITS:
                    return com.solralio.payment_sdk.EbtType.FOOD_BENEFITS;
                case CASH_BENEFITS:
                    return com.solralio.payment_sdk.EbtType.CASH_BENEFITS;
                case UNKNOWN:
                    return com.solralio.payment_sdk.EbtType.UNKNOWN;
                case INVALID:
                    return com.solralio.payment_sdk.EbtType.INVALID;
                default:
                    return com.solralio.payment_sdk.EbtType.INVALID;
            }
        }

        static public EbtType
        convertFromPaymentSdk(final com.solralio.payment_sdk.EbtType srcEbtType) {
            // An SDK constant outside the four cases maps to INVALID rather than failing, so a
            // read always yields a wrapper value.
            switch (srcEbtType) {
                case FOOD_BENEFITS:
                    return EbtType.FOOD_BENEFITS;
                case CASH_BENEFITS:
                    return EbtType.CASH_BENEFITS;
                case UNKNOWN:
                    return EbtType.UNKNOWN;
                case INVALID:
                    return EbtType.INVALID;
                default:
                    return EbtType.INVALID;
            }
        }
    }
}
