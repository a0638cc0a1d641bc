/*
 * Translates protocol response objects into public API types: error conditions, payment instrument
 * data, transaction identifiers and entry modes. Payment instrument data may carry nested card,
 * sensitive card and track data, or alternative payment data. Every converter is static and they
 * share only the logger. A value with no API counterpart is logged at error level and yields null
 * rather than an exception, so callers must handle null results. toApiPaymentInstrumentData builds
 * its nested objects with the API builders and calls the entry-mode, transaction-id and
 * instrument-type converters along the way.
 */
package com.solralio.vim.internal.util;

import com.solralio.vim.api.common.EntryModeType;
import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.payment_instrument_data.AlternativePaymentData;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentType;
import com.solralio.vim.api.common.sensitive_card_data.SensitiveCardData;
import com.solralio.vim.api.common.sensitive_card_data.TrackFormatType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.CardData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.EntryMode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.TrackFormat;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data._vf_AlternativePaymentData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.ErrorCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for mapping protocol API types to common API types.
 */
public class ErrorConditionMapper {
    /**
     * Receives an error entry for each enum value the converters cannot map.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ErrorConditionMapper.class);

    /**
     * Converts protocol error condition type to a VIM API error condition type.
     *
     * @param errorCondition the protocol error condition type
     * @param header the message header (used for logging purposes)
     *
     * @return the corresponding VIM API Error Condition Type or {@code null} if the error condition could not be
     * mapped
     */
    public static FailureErrorType toFailureErrorType(ErrorCondition errorCondition, MessageHeader header) {
        // A null errorCondition throws NullPointerException here; header is read only in the
        // default branch, to tag the log entry with terminal and sale IDs.
        switch (errorCondition) {
            case Aborted:
                return FailureErrorType.Aborted;
            case Busy:
                return FailureErrorType.Busy;
            case Cancel:
                return FailureErrorType.Cancel;
            case DeviceOut:
                // The only entry whose API name differs from the protocol name; every other
                // condition maps to the API constant of the same name.
                return FailureErrorType.TemporaryUnavailable;
            case InProgress:
                return FailureErrorType.InProgress;
            case LoggedOut:
                return FailureErrorType.LoggedOut;
            case MessageFormat:
                return FailureErrorType.MessageFormat;
            case NotAllowed:
                return FailureErrorType.NotAllowed;
            case NotFound:
                return FailureErrorType.NotFound;
            case PaymentRestriction:
                return FailureErrorType.PaymentRestriction;
            case Refusal:
                return FailureErrorType.Refusal;
            case UnavailableService:
                return FailureErrorType.UnavailableService;
            case InvalidCard:
                return FailureErrorType.InvalidCard;
            case UnreachableHost:
                return FailureErrorType.UnreachableHost;
            case WrongPIN:
                return FailureErrorType.WrongPIN;
            default:
                // Reached for any ErrorCondition constant not listed above; after logging, control
                // falls out of the switch to the null return.
                LOG.error("TerminalId:{} EcrId:{} Unhandled error condition:{}",
                        header.POIID, header.SaleID, errorCondition);
                break;
        }
        return null;
    }

    /**
     * Converts protocol payment instrument type to a VIM API payment instrument type.
     *
     * @param paymentInstrument the protocol payment instrument data
     *
     * @return a VIM API payment instrument data object or {@code null} if the payment instrument could not be mapped
     */
    public static PaymentInstrumentData toApiPaymentInstrumentData(
            com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data
                    .PaymentInstrumentData paymentInstrument) {
        // A missing instrument maps to null without logging.
        if (paymentInstrument == null) {
            return null;
        }

        // Only Card, Cash and AlternativePayment produce a result; a null PaymentInstrumentType
        // throws NullPointerException at this switch.
        switch (paymentInstrument.PaymentInstrumentType) {
            case Card: {
                // The type goes through toApiPaymentInstrumentType, which returns Card for this
                // branch.
                PaymentInstrumentData.Builder paymentDataBuilder = new PaymentInstrumentData.Builder()
                        .paymentInstrumentType(toApiPaymentInstrumentType(paymentInstrument.PaymentInstrumentType));
                // CardData must be present for a Card instrument, since its fields are read below
                // without a null check.
                CardData protocolCardData = paymentInstrument.CardData;

                // Brand, masked PAN and country code are copied as they are; the entry mode goes
                // through toEntryModeType, so a missing mode becomes null.
                com.solralio.vim.api.common.payment_instrument_data.CardData.Builder cardDataBuilder =
                        new com.solralio.vim.api.common.payment_instrument_data.CardData.Builder()
                                .paymentBrand(protocolCardData.PaymentBrand)
                                .maskedPan(protocolCardData.MaskedPAN)
                                .entryMode(toEntryModeType(protocolCardData.EntryMode))
                                .cardCountryCode(protocolCardData.CardCountryCode);

                com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data
                        .SensitiveCardData protocolSensitiveCardData = protocolCardData.SensitiveCardData;

                // Stays null when the protocol carries no sensitive data, and the card data is
                // then built with null sensitive data.
                SensitiveCardData sensitiveCardData = null;
                if (protocolSensitiveCardData != null) {
                    // PAN, card sequence number and expiry date are copied unchanged.
                    SensitiveCardData.Builder sensitiveCardDataBuilder = new SensitiveCardData.Builder()
                            .pan(protocolSensitiveCardData.PAN)
                            .cardSequenceNumber(protocolSensitiveCardData.CardSeqNumb)
                            .expiryDate(protocolSensitiveCardData.ExpiryDate);

                    // Track data
                    com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data
                            .TrackData[] protocolTrackDatas = protocolSensitiveCardData.TrackData;

                    List<com.solralio.vim.api.common.sensitive_card_data.TrackData> trackDatas;
                    // A null or empty track array becomes an immutable empty list rather than
                    // null, so the builder always receives a list.
                    if (protocolTrackDatas == null || protocolTrackDatas.length == 0) {
                        trackDatas = Collections.emptyList();
                    } else {
                        // Capacity 4 is only the starting size; the list grows as needed and holds
                        // one entry per protocol track in array order.
                        trackDatas = new ArrayList<>(4);
                        for (com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data
                                .TrackData protocolTrackData : protocolTrackDatas) {
                            com.solralio.vim.api.common.sensitive_card_data.TrackData.Builder trackDataBuilder =
                                    new com.solralio.vim.api.common.sensitive_card_data.TrackData.Builder()
                                            .TrackNumb(protocolTrackData.TrackNumb);

                            TrackFormat trackFormat = protocolTrackData.TrackFormat;
                            TrackFormatType apiTrackFormatType = null;
                            // A null format leaves the API format null, while the track number and
                            // value are still copied and the track is kept.
                            if (trackFormat == null) {
                                // No track format, -> not mapped
                            } else {
                                switch (trackFormat) {
                                    case ISO:
                                        apiTrackFormatType = TrackFormatType.ISO;
                                        break;
                                    case JIS_I:
                                        apiTrackFormatType = TrackFormatType.JIS_I;
                                        break;
                                    case JIS_II:
                                        apiTrackFormatType = TrackFormatType.JIS_II;
                                        break;
                                    case AAMVA:
                                        apiTrackFormatType = TrackFormatType.AAMVA;
                                        break;
                                    case CMC_7:
                                        apiTrackFormatType = TrackFormatType.CMC_7;
                                        break;
                                    case E_13B:
                                        apiTrackFormatType = TrackFormatType.E_13B;
                                        break;
                                    default:
                                        // An unlisted format is logged and the track is still
                                        // added with a null format.
                                        LOG.error("Unknown track format type: {}", trackFormat);
                                }
                            }

                            trackDataBuilder.trackFormat(apiTrackFormatType)
                                    .trackValue(protocolTrackData.TrackValue);

                            trackDatas.add(trackDataBuilder.build());
                        }
                    }

                    sensitiveCardDataBuilder.trackData(trackDatas);

                    // Done processing sensitive card data
                    sensitiveCardData = sensitiveCardDataBuilder.build();
                }

                // Attached whether or not the sensitive data is null.
                cardDataBuilder.sensitiveCardData(sensitiveCardData);

                // The card data is built first and then wrapped into the payment instrument data.
                return paymentDataBuilder.cardData(cardDataBuilder.build()).build();
            }
            case Cash: {
                // Cash carries no further data; only the type is set.
                return new PaymentInstrumentData.Builder()
                        .paymentInstrumentType(toApiPaymentInstrumentType(paymentInstrument.PaymentInstrumentType))
                        .build();
            }
            case AlternativePayment: {
                PaymentInstrumentData.Builder paymentDataBuilder = new PaymentInstrumentData.Builder()
                        .paymentInstrumentType(toApiPaymentInstrumentType(paymentInstrument.PaymentInstrumentType));
                // Must be non-null for an AlternativePayment instrument, as its fields are read
                // directly.
                _vf_AlternativePaymentData protocolAlternativePaymentData =
                        paymentInstrument._vf_AlternativePaymentData;
                // The brand is copied; entry mode and provider transaction id go through their
                // converters, each of which gives null for a null input.
                AlternativePaymentData.Builder alternativePaymentDataBuilder =
                        new AlternativePaymentData.Builder()
                                .alternativePaymentBrand(protocolAlternativePaymentData.AlternativePaymentBrand)
                                .entryMode(toEntryModeType(protocolAlternativePaymentData.EntryMode))
                                .providerTransactionId(
                                        toTransactionId(protocolAlternativePaymentData.ProviderTransactionID));

                return paymentDataBuilder.alternativePaymentData(alternativePaymentDataBuilder.build()).build();
            }
            // These known types have no API mapping: they are logged as unhandled and, like the
            // default case, end in the null return below.
            case Check:
            case StoredValue:
            case Mobile:
                LOG.error("Unhandled payment instrument type: {}", paymentInstrument.PaymentInstrumentType);
                break;
            default:
                LOG.error("Unknown payment instrument type: {}", paymentInstrument.PaymentInstrumentType);
                break;
        }

        // Reached only from the unhandled and unknown branches; each mapped case returns inside
        // the switch.
        return null;
    }

    /**
     * Converts protocol payment instrument type to a VIM API payment instrument type.
     *
     * @param protocolPaymentInstrumentType the protocol payment instrument type
     *
     * @return a VIM API payment instrument type or {@code null} if the type could not be mapped
     */
    private static PaymentInstrumentType toApiPaymentInstrumentType(
            com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data
                    .PaymentInstrumentType protocolPaymentInstrumentType) {
        // A null input gives null without logging.
        if (protocolPaymentInstrumentType == null) {
            return null;
        }

        switch (protocolPaymentInstrumentType) {
            case Card:
                return PaymentInstrumentType.Card;
            case Cash:
                return PaymentInstrumentType.Cash;
            case AlternativePayment:
                return PaymentInstrumentType.AlternativePayment;
            // Check, StoredValue and Mobile have no API type, so the method logs them and returns
            // null.
            case Check:
            case StoredValue:
            case Mobile:
                LOG.error("Unhandled payment instrument type: {}", protocolPaymentInstrumentType);
                break;
            default:
                LOG.error("Unknown payment instrument type: {}", protocolPaymentInstrumentType);
                break;
        }

        return null;
    }

    /**
     * Converts a protocol transaction identification type into an API TransactionId object.
     *
     * @param protocolTransactionIdentificationType the protocol transaction identification type
     *
     * @return an API TransactionId object or {@code null}
     */
    public static TransactionId toTransactionId(
            TransactionIdentificationType protocolTransactionIdentificationType) {
        if (protocolTransactionIdentificationType == null) {
            return null;
        }
        // The protocol TransactionID and TimeStamp are passed unchanged, in that order.
        return new TransactionId(
                protocolTransactionIdentificationType.TransactionID,
                protocolTransactionIdentificationType.TimeStamp);
    }

    /**
     * Converts an EntryMode protocol type into an API type.
     *
     * @param protocolEntryMode the protocol entry mode type
     *
     * @return the corresponding API entry mode type or {@code null} if the entry mode type could not be mapped
     */
    public static EntryModeType toEntryModeType(EntryMode protocolEntryMode) {
        if (protocolEntryMode == null) {
            return null;
        }
        // Starts null so that any value not matched below is returned as null after the default
        // branch logs it.
        EntryModeType entryModeType = null;
        // Each listed protocol mode maps to the API constant of the same name, for example Tapped
        // to EntryModeType.Tapped.
        switch (protocolEntryMode) {
            case RFID:
                entryModeType = EntryModeType.RFID;
                break;
            case Keyed:
                entryModeType = EntryModeType.Keyed;
                break;
            case Manual:
                entryModeType = EntryModeType.Manual;
                break;
            case File:
                entryModeType = EntryModeType.File;
                break;
            case Scanned:
                entryModeType = EntryModeType.Scanned;
                break;
            case MagStripe:
                entryModeType = EntryModeType.MagStripe;
                break;
            case ICC:
                entryModeType = EntryModeType.ICC;
                break;
            case SynchronousICC:
                entryModeType = EntryModeType.SynchronousICC;
                break;
            case Tapped:
                entryModeType = EntryModeType.Tapped;
                break;
            case Contactless:
                entryModeType = EntryModeType.Contactless;
                break;
            case Mobile:
                entryModeType = EntryModeType.Mobile;
                break;
            default:
                LOG.error("Unknown entry mode: {}", protocolEntryMode);
                break;
        }
        return entryModeType;
    }
}
