/*
 * Converts API-level account operation selection parameters into a SaleToPOIRequest transport
 * object for the terminal. The public method first builds the message header from the terminal
 * serial number, the ECR id and a fresh service request id. It then fills AccountDetails with one
 * account item and an array of per-operation results, and finally adds the optional current
 * operation result. Private converters map API enums and value objects to their transport
 * counterparts one at a time. A missing or unmapped value is logged through the shared logger and
 * left null instead of stopping the build, so a request is still returned when mandatory fields
 * are absent. The builder's only state is the terminal information; calls are independent apart
 * from the shared id counter.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.EntryModeType;
import com.solralio.vim.api.common.FailureErrorType;
import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.TransactionType;
import com.solralio.vim.api.common.account.AccountOperationType;
import com.solralio.vim.api.common.account.AccountStatusType;
import com.solralio.vim.api.common.payment_instrument_data.AlternativePaymentData;
import com.solralio.vim.api.common.payment_instrument_data.CardData;
import com.solralio.vim.api.parameters.AccountOperationSelectionParameters;
import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountOperation;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountStatus;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.SaleAccountID;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.EntryMode;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.PaymentInstrumentData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.PaymentInstrumentType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.SensitiveCardData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.TrackData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.TrackFormat;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data._vf_AlternativePaymentData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountDetails;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountItem;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountOperationResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountOperationSelectionRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.CurrentAccountOperationResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.ErrorCondition;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Response;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common.Result;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.AmountsResp;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.POIData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal.ReversalResponse;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation class to generate AccountOperationSelection request.
 */
public class AccountOperationSelectionBuilder {

    /**
     * Static so the static converters below can use it too; every missing or unmapped value in
     * this class is reported here at error level instead of being thrown.
     */
    private static final Logger log = LoggerFactory.getLogger(AccountOperationSelectionBuilder.class);
    /**
     * Only the serial number is read, once per request, for the message header; nothing else is
     * stored, so one instance can build any number of requests.
     */
    private final TerminalInformation terminalInformation;

    /**
     * Constructor to create a builder.
     *
     * @param terminalInformation terminal information
     */
    public AccountOperationSelectionBuilder(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Method to create account operation selection request.
     *
     * @param parameters account operation selection parameters
     * @return SaleToPOIRequest message
     */
    public final SaleToPOIRequest createAccountOperationSelectionRequest(
            final AccountOperationSelectionParameters parameters) {
        final SaleToPOIRequest request = new SaleToPOIRequest();
        // Each request takes a fresh id from the shared generator. The AccountSelection and Admin
        // builders draw from the same SERVICE_REQUEST counter, so ids are unique across all three message
        // kinds.
        final String messageId =
                MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);

        // The header combines the terminal serial number, the ECR id from the parameters and the
        // new id, and is tagged with the AccountOperationSelection category to identify the
        // request body that follows.
        request.MessageHeader = MessageContext.createServiceRequestHeader(
                terminalInformation.getSerialNumber(), parameters.getEcrId(), messageId,
                MessageCategory.AccountOperationSelection);

        final AccountOperationSelectionRequest msg = new AccountOperationSelectionRequest();

        // Build account details
        final AccountDetails account = new AccountDetails();
        // This message carries a single account item, unlike AccountSelection, which sends a list;
        // its fields are copied one by one into the transport AccountItem below.
        final com.solralio.vim.api.common.account.AccountItem accountItemApi =
                parameters.getAccountItem();

        final AccountItem accountItem = new AccountItem();
        final AccountStatus accountStatus;
        final AccountStatusType accountStatusApi = accountItemApi.getStatus();

        // A missing status is logged as a mandatory-field error, but the request is still built
        // with a null AccountStatus; the default branch applies the same log-and-null rule to an
        // API constant with no transport counterpart.
        if (accountStatusApi == null) {
            log.error("Mandatory field AccountStatus is null");
            accountStatus = null;
        } else {
            switch (accountStatusApi) {
                case Open:
                    accountStatus = AccountStatus.Open;
                    break;
                case Locked:
                    accountStatus = AccountStatus.Locked;
                    break;
                case Closed:
                    accountStatus = AccountStatus.Closed;
                    break;
                default:
                    log.error("Discarding unknown AccountStatusType: {}",
                            accountStatusApi);
                    accountStatus = null;
                    break;
            }
        }
        accountItem.AccountStatus = accountStatus;
        accountItem.AccountLockedBy = accountItemApi.getAccountLockedBy();
        // The currency is sent as the string returned by name() on the API currency value, not as
        // the value object itself.
        accountItem.Currency = accountItemApi.getCurrency().name();
        accountItem.OperatorID = accountItemApi.getOperatorId();
        accountItem.RemainingAmount = accountItemApi.getRemainingAmount();

        final com.solralio.vim.api.common.account.AccountId accountIdApi =
                accountItemApi.getAccountId();
        final SaleAccountID accountId;
        // Without an AccountId, SaleAccountID stays null and only an error is logged; otherwise
        // the id and timestamp are copied exactly as given.
        if (accountIdApi == null) {
            log.error("Cannot create mandatory field SaleAccountID");
            accountId = null;
        } else {
            accountId = new SaleAccountID();
            accountId.AccountID = accountIdApi.getId();
            accountId.TimeStamp = accountIdApi.getTimestamp();
        }
        accountItem.SaleAccountID = accountId;
        accountItem.TotalAmount = accountItemApi.getTotalAmount();
        account.AccountItem = accountItem;

        // Account operation result
        final List<com.solralio.vim.api.common.account.AccountOperationResult>
                accountOperationResultsApi =
                parameters.getAccountOperationResult();
        final AccountOperationResult[] accountOperationResults;
        // An empty list gives a null array rather than a zero-length one, so the transport object
        // carries no AccountOperationResult entries at all.
        if (accountOperationResultsApi.isEmpty()) {
            accountOperationResults = null;
        } else {
            // iterate the array
            accountOperationResults =
                    new AccountOperationResult[accountOperationResultsApi.size()];
            // Fills the array in list order; a null entry keeps its slot as null, so positions
            // match the API list, e.g. [r0, null, r2] becomes [x0, null, x2].
            int counter = 0;
            for (final com.solralio.vim.api.common.account.AccountOperationResult accountOperationResultApi : accountOperationResultsApi) {
                final AccountOperationResult accountOperationResult;
                if (accountOperationResultApi == null) {
                    log.error("AccountOperationResult is null");
                    accountOperationResult = null;
                } else {
                    accountOperationResult = new AccountOperationResult();
                    // The converted operation decides which response block is filled:
                    // CompletePayment, PartialPayment and Refund get a PaymentResponse, Reversal
                    // gets a ReversalResponse, and any other value, including null, gets neither.
                    final AccountOperation accountOperation =
                            convertAccountOperation(
                                    accountOperationResultApi.getAccountOperation());
                    accountOperationResult.AccountOperation = accountOperation;
                    if (accountOperation == AccountOperation.CompletePayment
                            || accountOperation == AccountOperation.PartialPayment
                            || accountOperation == AccountOperation.Refund) {
                        // Payment response may be present
                        accountOperationResult.PaymentResponse = new PaymentResponse();
                        // The success result is checked first, so when both a success and a
                        // failure result are set, the failure result is ignored.
                        if (accountOperationResultApi.getTransactionResult() != null) {
                            // Success!
                            final TransactionResult tr =
                                    accountOperationResultApi.getTransactionResult();

                            final PaymentResponse paymentResponse = new PaymentResponse();
                            // A success Response sets only Result; ErrorCondition and
                            // AdditionalResponse stay null.
                            final Response response = successResponse();
                            paymentResponse.Response = response;
                            // Sale data and POI data
                            paymentResponse.SaleData = convertSaleData(tr.getEcrTransactionId());
                            paymentResponse.POIData = convertPoiData(
                                    tr.getTerminalTransactionId());
                            // Payment result
                            final PaymentResult paymentResult = new PaymentResult();
                            // Purchase becomes Normal and Refund stays Refund; any other
                            // transaction type becomes null.
                            paymentResult.PaymentType =
                                    convertTransactionType(tr.getTransactionType());
                            paymentResult.PaymentInstrumentData =
                                    convertPaymentInstrument(
                                            tr.getPaymentInstrumentData());

                            // Amounts are filled only on the success path; the failure path below
                            // sends no AmountsResp.
                            final AmountsResp amountsResp = new AmountsResp();

                            amountsResp.AuthorizedAmount = tr.getAuthorizedAmount();
                            amountsResp.CashBackAmount = tr.getCashbackAmount();
                            amountsResp.TipAmount = tr.getTipAmount();
                            paymentResult.AmountsResp = amountsResp;

                            paymentResponse.PaymentResult = paymentResult;
                            accountOperationResult.PaymentResponse = paymentResponse;
                        } else if (accountOperationResultApi.getTransactionFailureResult()
                                != null) {
                            // Failure!
                            final TransactionFailureResult tfr =
                                    accountOperationResultApi.getTransactionFailureResult();
                            final PaymentResponse paymentResponse = new PaymentResponse();
                            // The failure Response carries Result Failure, the additional reason
                            // text and the mapped error condition.
                            final Response paymentResponseResponse =
                                    convertFailureResponse(tfr);
                            paymentResponse.Response = paymentResponseResponse;

                            // Sale Data and POI data
                            paymentResponse.SaleData = convertSaleData(tfr.getEcrTransactionId());
                            paymentResponse.POIData = convertPoiData(
                                    tfr.getTerminalTransactionId());
                            // Payment result
                            final PaymentResult paymentResult = new PaymentResult();
                            // Type and instrument are converted the same way as on the success
                            // path, so a failed payment still reports what was attempted.
                            paymentResult.PaymentType =
                                    convertTransactionType(tfr.getTransactionType());
                            paymentResult.PaymentInstrumentData =
                                    convertPaymentInstrument(
                                            tfr.getPaymentInstrumentData());

                            paymentResponse.PaymentResult = paymentResult;
                            accountOperationResult.PaymentResponse = paymentResponse;
                        } else {
                            log.error("Cannot create mandatory field PaymentResponse");
                        }
                    } else if (accountOperation == AccountOperation.Reversal) {
                        // Reversal response may be present
                        accountOperationResult.ReversalResponse = new ReversalResponse();
                        // As with payments, a success result takes precedence over a failure
                        // result.
                        if (accountOperationResultApi.getTransactionResult() != null) {
                            // Success!
                            final TransactionResult tr =
                                    accountOperationResultApi.getTransactionResult();

                            final ReversalResponse response = new ReversalResponse();
                            response.Response = successResponse();
                            // Sale Data
                            response.SaleData = convertSaleData(tr.getEcrTransactionId());
                            // POI data
                            response.POIData = convertPoiData(tr.getTerminalTransactionId());

                            // The reversed amount is taken from the authorized amount of the
                            // transaction result.
                            response.ReversedAmount = tr.getAuthorizedAmount();

                            accountOperationResult.ReversalResponse = response;
                        } else if (accountOperationResultApi.getTransactionFailureResult()
                                != null) {
                            // Failure!
                            final TransactionFailureResult tfr =
                                    accountOperationResultApi.getTransactionFailureResult();
                            // A failed reversal carries only Response, SaleData and POIData, with
                            // no ReversedAmount.
                            final ReversalResponse response = new ReversalResponse();
                            final Response reversalResponseResponse =
                                    convertFailureResponse(tfr);
                            response.Response = reversalResponseResponse;

                            // Sale Data and POI data
                            response.SaleData = convertSaleData(tfr.getEcrTransactionId());
                            response.POIData = convertPoiData(tfr.getTerminalTransactionId());
                            accountOperationResult.ReversalResponse = response;
                        } else {
                            log.error("Cannot create mandatory field ReversalResponse");
                        }
                    }

                }

                // next in the array
                accountOperationResults[counter++] = accountOperationResult;
            }
        }
        // Assigned even when null, for an empty input list.
        account.AccountOperationResult = accountOperationResults;

        msg.AccountDetails = account;

        // Current account operation result
        final CurrentAccountOperationResult currentAccountOperationResult;
        final com.solralio.vim.api.common.account.CurrentAccountOperationResult
                currentAccountOperationResultApi =
                parameters.getCurrentAccountOperationResult();
        // When the parameters hold no current result, the message carries a null
        // CurrentAccountOperationResult.
        if (currentAccountOperationResultApi == null) {
            currentAccountOperationResult = null;
        } else {
            currentAccountOperationResult = new CurrentAccountOperationResult();
            currentAccountOperationResult.AccountOperation =
                    convertAccountOperation(
                            currentAccountOperationResultApi.getAccountOperation());
            // convertTransactionId reads the id directly, so a present current result needs a
            // non-null terminal transaction id.
            currentAccountOperationResult.POITransactionID =
                    convertTransactionId(
                            currentAccountOperationResultApi.getTerminalTransactionId());
        }

        msg.CurrentAccountOperationResult = currentAccountOperationResult;
        request.AccountOperationSelectionRequest = msg;

        return request;
    }

    /**
     * local conversion method.
     *
     * @param paymentInstrumentData data structure
     * @return converted data
     */
    private PaymentInstrumentData convertPaymentInstrument(
            final com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentData
                    paymentInstrumentData) {
        // A null instrument yields null without logging, so the PaymentResult simply has no
        // instrument data.
        if (paymentInstrumentData == null) {
            return null;
        }
        final com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentType
                paymentInstrumentTypeApi =
                paymentInstrumentData.getPaymentInstrumentType();
        // Each case builds a new PaymentInstrumentData with its type converted again through
        // convertPaymentInstrumentType. Card and AlternativePayment also copy their sub-objects;
        // Cash sends only the type.
        switch (paymentInstrumentTypeApi) {
            case Card:
                final PaymentInstrumentData cardPid = new PaymentInstrumentData();
                // pit is declared in the Card case, but the whole switch body is one scope, so the
                // Cash and AlternativePayment cases reuse the variable; Java requires them to
                // assign it before reading, because a value does not carry over between cases.
                com.solralio.vim.internal.protocol.epas.json.transport_objects.common
                        .payment_instrument_data.PaymentInstrumentType pit =
                        convertPaymentInstrumentType(
                                paymentInstrumentData.getPaymentInstrumentType());
                cardPid.PaymentInstrumentType = pit;
                final CardData cardResponseObj = paymentInstrumentData.getCardData();
                final com.solralio.vim.internal.protocol.epas.json.transport_objects.common
                        .payment_instrument_data.CardData card =
                        new com.solralio.vim.internal.protocol.epas.json.transport_objects.
                                common.payment_instrument_data.CardData();
                // Brand, masked PAN and country code are copied unchanged; only the entry mode
                // goes through a converter.
                card.PaymentBrand = cardResponseObj.getPaymentBrand();
                card.MaskedPAN = cardResponseObj.getMaskedPan();
                card.EntryMode = convertEntryMode(cardResponseObj.getEntryMode());
                card.CardCountryCode = cardResponseObj.getCardCountryCode();
                //Sensitive card data
                final SensitiveCardData sensitiveData;
                final com.solralio.vim.api.common.sensitive_card_data.SensitiveCardData
                        sensitiveCardDataApi =
                        cardResponseObj.getSensitiveCardData();
                // Sensitive data is optional; with none in the API object, the card carries null
                // SensitiveCardData.
                if (sensitiveCardDataApi == null) {
                    sensitiveData = null;
                } else {
                    sensitiveData = new SensitiveCardData();
                    // PAN, card sequence number and expiry date are copied as given; track data is
                    // converted below.
                    sensitiveData.PAN = sensitiveCardDataApi.getPan();
                    sensitiveData.CardSeqNumb = sensitiveCardDataApi.getCardSequenceNumber();
                    sensitiveData.ExpiryDate = sensitiveCardDataApi.getExpiryDate();
                    final List<com.solralio.vim.api.common.sensitive_card_data.TrackData>
                            trackDataListApi =
                            sensitiveCardDataApi.getTrackData();
                    final TrackData[] trackArray;
                    // An empty track list gives a null array, the same rule used for operation
                    // results.
                    if (trackDataListApi.isEmpty()) {
                        trackArray = null;
                    } else {
                        trackArray = new TrackData[trackDataListApi.size()];
                        // One transport TrackData per API track, stored in list order at index
                        // count.
                        int count = 0;
                        for (final com.solralio.vim.api.common.sensitive_card_data.TrackData
                                trackDataApi : trackDataListApi) {
                            final TrackData trackData = new TrackData();
                            trackData.TrackNumb = trackDataApi.getTrackNumb();
                            final com.solralio.vim.api.common.sensitive_card_data.TrackFormatType
                                    formatApi =
                                    trackDataApi.getTrackFormat();
                            final TrackFormat trackFormat;
                            // A null format is left null silently; the six known formats map to
                            // same-named constants, and any other constant is logged and left
                            // null.
                            if (formatApi != null) {
                                switch (formatApi) {
                                    case ISO:
                                        trackFormat = TrackFormat.ISO;
                                        break;
                                    case JIS_I:
                                        trackFormat = TrackFormat.JIS_I;
                                        break;
                                    case JIS_II:
                                        trackFormat = TrackFormat.JIS_II;
                                        break;
                                    case AAMVA:
                                        trackFormat = TrackFormat.AAMVA;
                                        break;
                                    case CMC_7:
                                        trackFormat = TrackFormat.CMC_7;
                                        break;
                                    case E_13B:
                                        trackFormat = TrackFormat.E_13B;
                                        break;
                                    default:
                                        log.error("Unknown track format type: {}", formatApi);
                                        trackFormat = null;
                                        break;
                                }
                            } else {
                                trackFormat = null;
                            }
                            trackData.TrackFormat = trackFormat;
                            trackData.TrackValue = trackDataApi.getTrackValue();
                            trackArray[count++] = trackData;
                        }
                    }
                    sensitiveData.TrackData = trackArray;
                }
                card.SensitiveCardData = sensitiveData;
                cardPid.CardData = card;

                return cardPid;
            case Cash:
                final PaymentInstrumentData cashPid = new PaymentInstrumentData();
                pit = convertPaymentInstrumentType(paymentInstrumentData.getPaymentInstrumentType());
                cashPid.PaymentInstrumentType = pit;
                return cashPid;
            case AlternativePayment:
                final PaymentInstrumentData apPid = new PaymentInstrumentData();
                pit = convertPaymentInstrumentType(paymentInstrumentData.getPaymentInstrumentType());
                apPid.PaymentInstrumentType = pit;
                // Brand and entry mode are copied, and the provider transaction id is converted
                // with convertTransactionId, which needs it to be non-null.
                final AlternativePaymentData apResponseObj =
                        paymentInstrumentData.getAlternativePaymentData();
                final com.solralio.vim.internal.protocol.epas.json.transport_objects.common.
                        payment_instrument_data._vf_AlternativePaymentData apDataPid =
                        new _vf_AlternativePaymentData();
                apDataPid.AlternativePaymentBrand = apResponseObj.getAlternativePaymentBrand();
                apDataPid.EntryMode = convertEntryMode(apResponseObj.getEntryMode());
                apDataPid.ProviderTransactionID = convertTransactionId(
                        apResponseObj.getProviderTransactionId());
                // The alternative payment block is stored in the _vf_AlternativePaymentData field,
                // not in CardData.
                apPid._vf_AlternativePaymentData = apDataPid;
                return apPid;
            default:
                // An unmapped instrument type is logged, and null is returned, so the
                // PaymentResult carries no instrument data.
                log.error("Unknown payment instrument type: {}",
                        paymentInstrumentTypeApi);
                return null;
        }
    }

    /**
     * Returns the internal enumeration of entry mode.
     *
     * @param entryModeApi entry mode enumeration used at API level
     * @return EntryMode converted entry mode enumeration
     */
    private static EntryMode convertEntryMode(final EntryModeType entryModeApi) {
        // Null maps to null without logging; each known mode maps to the constant of the same
        // name, e.g. Contactless becomes EntryMode.Contactless.
        if (entryModeApi == null) {
            return null;
        }
        final EntryMode entryMode;
        switch (entryModeApi) {
            case RFID:
                entryMode = EntryMode.RFID;
                break;
            case Keyed:
                entryMode = EntryMode.Keyed;
                break;
            case Manual:
                entryMode = EntryMode.Manual;
                break;
            case File:
                entryMode = EntryMode.File;
                break;
            case Scanned:
                entryMode = EntryMode.Scanned;
                break;
            case MagStripe:
                entryMode = EntryMode.MagStripe;
                break;
            case ICC:
                entryMode = EntryMode.ICC;
                break;
            case SynchronousICC:
                entryMode = EntryMode.SynchronousICC;
                break;
            case Tapped:
                entryMode = EntryMode.Tapped;
                break;
            case Contactless:
                entryMode = EntryMode.Contactless;
                break;
            case Mobile:
                entryMode = EntryMode.Mobile;
                break;
            // Any API constant without a case here is logged and returned as null.
            default:
                log.error("Unknown entry mode: {}", entryModeApi);
                entryMode = null;
                break;
        }
        return entryMode;
    }

    /**
     * Returns the internal enumeration of payment instrument type.
     *
     * @param piTypeApi payment instrument type enumeration used at API level
     * @return PaymentInstrumentType converted payment instrument type
     */
    private static PaymentInstrumentType convertPaymentInstrumentType(
            final com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentType
                    piTypeApi) {
        // Same pattern as convertEntryMode: null passes through silently, three same-named
        // constants map across, and anything else is logged and returned as null.
        if (piTypeApi == null) {
            return null;
        }
        final PaymentInstrumentType piType;
        switch (piTypeApi) {
            case Card:
                piType = PaymentInstrumentType.Card;
                break;
            case Cash:
                piType = PaymentInstrumentType.Cash;
                break;
            case AlternativePayment:
                piType = PaymentInstrumentType.AlternativePayment;
                break;
            default:
                log.error("Unknown payment instrument type: {}", piTypeApi);
                piType = null;
                break;
        }
        return piType;
    }

    /**
     * local conversion method.
     *
     * @param transactionTypeApi enumeration for transaction type
     * @return transaction type enumeration that is expected to be serialized
     */
    private static PaymentType convertTransactionType(final TransactionType transactionTypeApi) {
        // Unlike the entry-mode and instrument-type converters, a null input is logged here before
        // null is returned.
        if (transactionTypeApi == null) {
            log.error("TransactionType is null");
            return null;
        }
        final PaymentType paymentType;
        // Purchase maps to Normal, the only mapping whose name changes; Refund maps to Refund.
        switch (transactionTypeApi) {
            case Purchase:
                paymentType = PaymentType.Normal;
                break;
            case Refund:
                paymentType = PaymentType.Refund;
                break;
            // Default is the last branch, so no break is needed; control falls through to the
            // return with null.
            default:
                paymentType = null;
                log.error("Unhandled transaction type: {}", transactionTypeApi);
        }
        return paymentType;
    }

    /**
     * local conversion method.
     *
     * @param terminalTransactionId transaction id
     * @return POI data If transaction id is valid
     */
    private POIData convertPoiData(final TransactionId terminalTransactionId) {
        final
        POIData poiData;
        // The terminal transaction id becomes POITransactionID; a missing id gives null POIData
        // and logs an error.
        if (terminalTransactionId == null) {
            poiData = null;
            log.error("Cannot create mandatory field POIData. TransactionId missing!");
        } else {
            poiData = new POIData();
            poiData.POITransactionID = convertTransactionId(terminalTransactionId);
        }
        return poiData;
    }

    /**
     * local conversion method.
     *
     * @param ecrTransactionId transaction identifier
     * @return SaleData object
     */
    private SaleData convertSaleData(final TransactionId ecrTransactionId) {
        final SaleData saleData;
        // The ECR transaction id becomes SaleTransactionID; a missing id gives null SaleData and
        // logs an error.
        if (ecrTransactionId == null) {
            saleData = null;
            log.error("Cannot create mandatory field SaleData. TransactionId missing!");
        } else {
            saleData = new com.solralio.vim.internal.protocol.epas.json.transport_objects.common.
                    SaleData();
            saleData.SaleTransactionID = convertTransactionId(ecrTransactionId);
        }
        return saleData;
    }

    /**
     * Returns a success response.
     * @return Response result as SUCCESS
     */
    private static Response successResponse() {
        // A new object on each call, so each payment or reversal response holds its own Response
        // instance.
        final Response response = new Response();
        response.Result = Result.Success;
        return response;
    }

    /**
     * Returns Response object for TransactionFailureResult.
     *
     * @param transactionFailureResult transaction failure result details
     * @return Response object
     */
    private Response convertFailureResponse(
            final TransactionFailureResult transactionFailureResult) {
        final Response response = new Response();
        response.Result = Result.Failure;
        // The additional reason text is copied unchanged into AdditionalResponse.
        response.AdditionalResponse = transactionFailureResult.getAdditionalReason();
        final ErrorCondition errCondition;
        final FailureErrorType errorApi =
                transactionFailureResult.getError();
        // Each failure type maps to the ErrorCondition of the same name, except
        // TemporaryUnavailable, which becomes DeviceOut.
        switch (errorApi) {
            case Busy:
                errCondition = ErrorCondition.Busy;
                break;
            case NotFound:
                errCondition = ErrorCondition.NotFound;
                break;
            case Aborted:
                errCondition = ErrorCondition.Aborted;
                break;
            case Cancel:
                errCondition = ErrorCondition.Cancel;
                break;
            case Refusal:
                errCondition = ErrorCondition.Refusal;
                break;
            case NotAllowed:
                errCondition = ErrorCondition.NotAllowed;
                break;
            case WrongPIN:
                errCondition = ErrorCondition.WrongPIN;
                break;
            case InProgress:
                errCondition = ErrorCondition.InProgress;
                break;
            case InvalidCard:
                errCondition = ErrorCondition.InvalidCard;
                break;
            case LoggedOut:
                errCondition = ErrorCondition.LoggedOut;
                break;
            case MessageFormat:
                errCondition = ErrorCondition.MessageFormat;
                break;
            case TemporaryUnavailable:
                errCondition = ErrorCondition.DeviceOut;
                break;
            case UnreachableHost:
                errCondition = ErrorCondition.UnreachableHost;
                break;
            case PaymentRestriction:
                errCondition = ErrorCondition.PaymentRestriction;
                break;
            case UnavailableService:
                errCondition = ErrorCondition.UnavailableService;
                break;
            // An unmapped error is logged, and ErrorCondition stays null, while Result remains
            // Failure.
            default:
                log.error("Unhandled error :{}", errorApi);
                errCondition = null;
                break;
        }
        response.ErrorCondition = errCondition;
        return response;
    }

    /**
     * local conversion method.
     *
     * @param transactionId transaction identifier
     * @return TransactionIdentificationType
     */
    private static TransactionIdentificationType convertTransactionId(
            final TransactionId transactionId) {
        // Copies id and timestamp into a new transport object; transactionId is read directly, so
        // callers must pass a non-null id, which convertPoiData and convertSaleData check before
        // calling.
        final TransactionIdentificationType transactionIdentificationType =
                new TransactionIdentificationType();
        transactionIdentificationType.TransactionID = transactionId.getId();
        transactionIdentificationType.TimeStamp = transactionId.getTimestamp();
        return transactionIdentificationType;
    }

    /**
     * local conversion method.
     *
     * @param accountOperationApi account operation enum
     * @return internal account operation enum
     */
    private static AccountOperation convertAccountOperation(
            final AccountOperationType accountOperationApi) {
        final AccountOperation op;
        // A null operation is logged and mapped to null, so the caller fills no response block for
        // it.
        if (accountOperationApi == null) {
            log.error("AccountOperationType is null");
            op = null;
        } else {
            // PrintAccount, CompletePayment, PartialPayment and PrintReceipt map to same-named
            // constants; any other API constant is logged and mapped to null.
            switch (accountOperationApi) {
                case PrintAccount:
                    op = AccountOperation.PrintAccount;
                    break;
                case CompletePayment:
                    op = AccountOperation.CompletePayment;
                    break;
                case PartialPayment:
                    op = AccountOperation.PartialPayment;
                    break;
                case PrintReceipt:
                    op = AccountOperation.PrintReceipt;
                    break;
                default:
                    log.error("Discarding unknown AccountOperationType: {}", accountOperationApi);
                    op = null;
                    break;
            }
        }
        return op;
    }
}
