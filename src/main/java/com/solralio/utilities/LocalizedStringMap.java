/*
 * Builds a single lookup table that maps each listed LocalizedStringEnum constant to the Android
 * string resource id of the same name, so code holding only an enum value can get the matching
 * localized text through the platform's resources. The table is filled once, in a static
 * initializer, when the class is first initialized. It is then read through the public static
 * field; there are no methods, so callers index the map directly. Every entry pairs a key with the
 * R.string field spelled the same way. A lookup for a constant with no entry returns null, not a
 * fallback id.
 */
package com.solralio.utilities;

import com.solralio.payment_sdk.LocalizedStringEnum;
import com.solralio.payment_sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state and declares no constructor, so the default one applies and an instance
 * offers nothing beyond Object's behaviour; all use goes through the static map.
 */
public class LocalizedStringMap {

    /**
     * This is the class's only state and is shared by the whole process. The reference is public
     * and not final, so any code may replace it or change the map, and every later reader sees
     * that change. Values are the int ids from R.string, boxed to Integer. Unboxing the result of
     * get for a key with no entry throws a NullPointerException, so check for null first. For
     * example, get(PSDK_CARD_EXPIRED) yields the boxed value of R.string.PSDK_CARD_EXPIRED.
     */
    public static Map<LocalizedStringEnum, Integer> localizedStringEnumMap;

    static {
        // Runs once, during class initialization, and the JVM finishes it before any code can read
        // the field through this class, so readers after that see every entry below. A plain
        // HashMap keeps no insertion order. The order of the put calls has no effect on lookups,
        // and iterating the map returns entries in an unspecified order, not the order written
        // here. If a put repeated a key, the later value would replace the earlier one without any
        // error.
        localizedStringEnumMap = new HashMap<>();
        // Each line follows one pattern: the key and the R.string field carry the same identifier.
        // Adding a constant means adding its string resource and a line here. If the resource is
        // missing, the R.string reference fails to compile. If the line is missing, the problem
        // only shows at runtime as a null lookup.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_OPERATION_COMPLETED_SUCCESSFULLY, R.string.PSDK_OPERATION_COMPLETED_SUCCESSFULLY);
        // PSDK_NOT_FOUND and, further down, PSDK_ERROR_CONDITION_NOT_FOUND are separate keys with
        // separate resource ids. Removing either one as a repeat would make lookups of that
        // constant return null.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_NOT_FOUND, R.string.PSDK_NOT_FOUND);
        // Distinct from PSDK_UNKNOWN_ERROR and PSDK_ERROR_CONDITION_UNKNOWN below; all three keys
        // stay, each pointing at its own resource.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNSPECIFIED_ERROR, R.string.PSDK_UNSPECIFIED_ERROR);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_LOCATE_A_NETWORK_INTERFACE_OR_IP_ADDRESS, R.string.PSDK_UNABLE_TO_LOCATE_A_NETWORK_INTERFACE_OR_IP_ADDRESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNRECOGNIZED_DEVICE_LISTEN_SETTING, R.string.PSDK_UNRECOGNIZED_DEVICE_LISTEN_SETTING);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNRECOGNIZED_DEVICE_PROTOCOL, R.string.PSDK_UNRECOGNIZED_DEVICE_PROTOCOL);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_NO_NEED_TO_DISCOVER_THE_DEVICE_WHEN_CONNECTS_TO_US, R.string.PSDK_NO_NEED_TO_DISCOVER_THE_DEVICE_WHEN_CONNECTS_TO_US);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_SCAN_ENDED, R.string.PSDK_SCAN_ENDED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_DEVICE_NOT_FOUND, R.string.PSDK_DEVICE_NOT_FOUND);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_DEVICE_FOUND, R.string.PSDK_DEVICE_FOUND);
        // The map stores only the resource id. Any text a caller adds to or inserts into the
        // string is outside this table, so changing the resource wording needs no change here.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_DEVICE_FOUND_AT, R.string.PSDK_DEVICE_FOUND_AT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RECEIPT_DELIVERY_OPTIONS, R.string.PSDK_RECEIPT_DELIVERY_OPTIONS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PAYMENT_ADAPTER_REQUIRES_INITIALIZATION, R.string.PSDK_PAYMENT_ADAPTER_REQUIRES_INITIALIZATION);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_HOST_FINALIZATION_REQUEST, R.string.PSDK_HOST_FINALIZATION_REQUEST);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_HOST_AUTHENTICATION_REQUEST, R.string.PSDK_HOST_AUTHENTICATION_REQUEST);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RECONCILIATION_RESPONSE_RECEIVED_OUT_OF_SEQUENCE, R.string.PSDK_RECONCILIATION_RESPONSE_RECEIVED_OUT_OF_SEQUENCE);
        // PSDK_RECONCILIATIONS_LIST_RECEIVED here and PSDK_RECONCILIATIONS_LIST_RETRIEVED further
        // down are two keys, and each needs its own entry.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RECONCILIATIONS_LIST_RECEIVED, R.string.PSDK_RECONCILIATIONS_LIST_RECEIVED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RECEIVED_DEVICE_INFORMATION, R.string.PSDK_RECEIVED_DEVICE_INFORMATION);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_TRANSACTION_STATUS_RESPONSE_RECEIVED_OUT_OF_SEQUENCE, R.string.PSDK_TRANSACTION_STATUS_RESPONSE_RECEIVED_OUT_OF_SEQUENCE);
        // Differs from PSDK_TRANSACTION_STATUS_SUCCESS further down only in its last word. Both
        // are kept because a lookup matches the exact enum constant, not a similar name.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_TRANSACTION_STATUS_SUCCESSFUL, R.string.PSDK_TRANSACTION_STATUS_SUCCESSFUL);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_GETTOTALS_RESPONSE_OUT_OF_SEQUENCE, R.string.PSDK_GETTOTALS_RESPONSE_OUT_OF_SEQUENCE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_APPLICATION_SELECTION, R.string.PSDK_APPLICATION_SELECTION);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_AUTHORISING_TRANSACTION, R.string.PSDK_AUTHORISING_TRANSACTION);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_AUTHORISING_RESULT_RECEIVED, R.string.PSDK_AUTHORISING_RESULT_RECEIVED);
        // Enum keys hash and compare by identity, and both stay fixed for a given constant. So
        // while the map is unchanged, the same constant finds this entry wherever the caller
        // obtained it.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_AVS_ADDRESS_REQUIRED, R.string.PSDK_AVS_ADDRESS_REQUIRED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_AVS_POST_CODE_REQUIRED, R.string.PSDK_AVS_POST_CODE_REQUIRED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CHANGE_CARD, R.string.PSDK_CHANGE_CARD);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_ERROR, R.string.PSDK_CARD_ERROR);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_EXPIRED, R.string.PSDK_CARD_EXPIRED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_INSERTED, R.string.PSDK_CARD_INSERTED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_NOT_ACCEPTED, R.string.PSDK_CARD_NOT_ACCEPTED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_NOT_SUPPORTED, R.string.PSDK_CARD_NOT_SUPPORTED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_PROMPT_TIMEOUT, R.string.PSDK_CARD_PROMPT_TIMEOUT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_PROCESSING, R.string.PSDK_CARD_PROCESSING);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_REMOVED, R.string.PSDK_CARD_REMOVED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_SWIPED, R.string.PSDK_CARD_SWIPED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_TAPPED, R.string.PSDK_CARD_TAPPED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CASH_ADVANCE_AMOUNT, R.string.PSDK_CASH_ADVANCE_AMOUNT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CASHBACK_AMOUNT, R.string.PSDK_CASHBACK_AMOUNT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CHIP_ERROR, R.string.PSDK_CHIP_ERROR);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CONFIRM_AUTHCODE, R.string.PSDK_CONFIRM_AUTHCODE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CONFIRM_TRANSACTION, R.string.PSDK_CONFIRM_TRANSACTION);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_EXPIRY_DATE_REQUIRED, R.string.PSDK_EXPIRY_DATE_REQUIRED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_FAILED_TO_CONNECTHOST, R.string.PSDK_FAILED_TO_CONNECTHOST);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_FINAL_RESULT_RECEIVED, R.string.PSDK_FINAL_RESULT_RECEIVED);
        // PSDK_INVALID_AMOUNT and PSDK_INVALID_AMOUNT_TOTALS further down are separate constants;
        // a lookup of one never returns the other's id.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_INVALID_AMOUNT, R.string.PSDK_INVALID_AMOUNT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_INVALID_INVOICE_NUMBER, R.string.PSDK_INVALID_INVOICE_NUMBER);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_INVALID_EXPIRY_DATE, R.string.PSDK_INVALID_EXPIRY_DATE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_IS_CASHBACK_REQUIRED, R.string.PSDK_IS_CASHBACK_REQUIRED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_HOST_TRANSACTION_FINALIZING, R.string.PSDK_HOST_TRANSACTION_FINALIZING);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_HOST_TRANSACTION_STARTING, R.string.PSDK_HOST_TRANSACTION_STARTING);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MERCHANT_REFERENCE_MANDATORY, R.string.PSDK_MERCHANT_REFERENCE_MANDATORY);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PIN_ENTERED, R.string.PSDK_PIN_ENTERED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PIN_ENTRY, R.string.PSDK_PIN_ENTRY);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PRINTING_CUSTOMER_RECEIPT, R.string.PSDK_PRINTING_CUSTOMER_RECEIPT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PRINTING_MERCHANT_RECEIPT, R.string.PSDK_PRINTING_MERCHANT_RECEIPT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PRINTING_SIGNATURE_CONFIRMATION_RECEIPT, R.string.PSDK_PRINTING_SIGNATURE_CONFIRMATION_RECEIPT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_REFRESH_STATUS_CHANNEL, R.string.PSDK_REFRESH_STATUS_CHANNEL);
        // PSDK_REMOVE_CARD and PSDK_CARD_REMOVED above use the same words in a different order.
        // They are two keys with two ids, and a lookup with the words swapped returns the other
        // entry.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_REMOVE_CARD, R.string.PSDK_REMOVE_CARD);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RISK_MANAGEMENT, R.string.PSDK_RISK_MANAGEMENT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_SECURITY_CODE_REQUIRED, R.string.PSDK_SECURITY_CODE_REQUIRED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_SENDING_HOST_ONLINE, R.string.PSDK_SENDING_HOST_ONLINE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_SIGNATURE_CONFIRMATION_REQUIRED, R.string.PSDK_SIGNATURE_CONFIRMATION_REQUIRED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_START_DATE_REQUIRED, R.string.PSDK_START_DATE_REQUIRED);
        // PSDK_TRANSACTION_CANCELLED, PSDK_CANCEL and PSDK_ERROR_CONDITION_CANCEL each have their
        // own line and id; none of them falls back to another.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_TRANSACTION_CANCELLED, R.string.PSDK_TRANSACTION_CANCELLED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UPDATE_TRANSACTION_VALUE, R.string.PSDK_UPDATE_TRANSACTION_VALUE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_VOICE_REFERRAL, R.string.PSDK_VOICE_REFERRAL);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_WAITING_FOR_RESULT, R.string.PSDK_WAITING_FOR_RESULT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_WAITING_FOR_CARD_INSERT, R.string.PSDK_WAITING_FOR_CARD_INSERT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_WAITING_FOR_CARD_SWIPE, R.string.PSDK_WAITING_FOR_CARD_SWIPE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_COMMAND_TIMED_OUT, R.string.PSDK_COMMAND_TIMED_OUT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PLEASE_ENTER_YOUR_PHONE_NUMBER, R.string.PSDK_PLEASE_ENTER_YOUR_PHONE_NUMBER);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_PARSING_THE_RESPONSE_FROM_THE_TERMINAL, R.string.PSDK_ERROR_PARSING_THE_RESPONSE_FROM_THE_TERMINAL);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_TERMINAL_CONNECTION_LOST, R.string.PSDK_ERROR_TERMINAL_CONNECTION_LOST);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_TERMINAL_CONNECTED, R.string.PSDK_TERMINAL_CONNECTED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_WROTE_MESSAGE_SUCCESSFULLY, R.string.PSDK_WROTE_MESSAGE_SUCCESSFULLY);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PLEASE_ENTER_YOUR_EMAIL, R.string.PSDK_PLEASE_ENTER_YOUR_EMAIL);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_SESSION_STARTED, R.string.PSDK_SESSION_STARTED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_SESSION_ENDED, R.string.PSDK_SESSION_ENDED);
        // This name and the next two end in an abbreviation that is part of the identifier. It
        // must match the resource name letter for letter, or R.string has no such field.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_THE_CURRENT_TOTAL_IS_REQUIRED_FOR_SCI, R.string.PSDK_THE_CURRENT_TOTAL_IS_REQUIRED_FOR_SCI);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_THE_CURRENT_TAX_IS_REQUIRED_FOR_SCI, R.string.PSDK_THE_CURRENT_TAX_IS_REQUIRED_FOR_SCI);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_LINE_ITEMS_MUST_BE_PRESENT_FOR_SCI, R.string.PSDK_LINE_ITEMS_MUST_BE_PRESENT_FOR_SCI);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_LINE_ITEM_MUST_BE_PRESENT_TO_BE_MODIFIED, R.string.PSDK_LINE_ITEM_MUST_BE_PRESENT_TO_BE_MODIFIED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_LINE_ITEM_ID_MUST_BE_PRESENT_WHEN_REMOVING_AN_ITEM, R.string.PSDK_LINE_ITEM_ID_MUST_BE_PRESENT_WHEN_REMOVING_AN_ITEM);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_GIFT_CARD_RESPONSE_RECEIVED_OUT_OF_SEQUENCE, R.string.PSDK_GIFT_CARD_RESPONSE_RECEIVED_OUT_OF_SEQUENCE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RESPONSE_FROM_TERMINAL_DID_NOT_CONTAIN_RESULT_CODE, R.string.PSDK_RESPONSE_FROM_TERMINAL_DID_NOT_CONTAIN_RESULT_CODE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PLEASE_ENTER_CODE_ON_THE_PAYMENT_TERMINAL_TO_LINK_THE_DEVICE, R.string.PSDK_PLEASE_ENTER_CODE_ON_THE_PAYMENT_TERMINAL_TO_LINK_THE_DEVICE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RECEIVED_LOYALTY_OFFERS, R.string.PSDK_RECEIVED_LOYALTY_OFFERS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RECEIVED_ADJUSTMENTS, R.string.PSDK_RECEIVED_ADJUSTMENTS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_BASKET_REGISTRATION_FAILED, R.string.PSDK_BASKET_REGISTRATION_FAILED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_BASKET_REGISTERED, R.string.PSDK_BASKET_REGISTERED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CANNOT_FINALIZE_A_NULL_EMPTY_BASKET, R.string.PSDK_CANNOT_FINALIZE_A_NULL_EMPTY_BASKET);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CANNOT_PURGE_AN_EMPTY_BASKET, R.string.PSDK_CANNOT_PURGE_AN_EMPTY_BASKET);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_FAILED_TO_PURGE_BASKET, R.string.PSDK_FAILED_TO_PURGE_BASKET);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_ADD_MODIFIER_TO_NULL_MERCHANDISE, R.string.PSDK_UNABLE_TO_ADD_MODIFIER_TO_NULL_MERCHANDISE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_ADD_MODIFIER_TO_MERCHANDISE, R.string.PSDK_UNABLE_TO_ADD_MODIFIER_TO_MERCHANDISE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_REMOVE_MODIFIER_TO_NULL_MERCHANDISE, R.string.PSDK_UNABLE_TO_REMOVE_MODIFIER_TO_NULL_MERCHANDISE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_REMOVE_MODIFIER_FROM_MERCHANDISE, R.string.PSDK_UNABLE_TO_REMOVE_MODIFIER_FROM_MERCHANDISE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_READ_DEVICE_INFORMATION, R.string.PSDK_UNABLE_TO_READ_DEVICE_INFORMATION);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CANNOT_INITIALIZE_FROM_FILE, R.string.PSDK_CANNOT_INITIALIZE_FROM_FILE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_STILL_INITIALIZED_TEAR_DOWN_BEFORE_RE_INITIALIZING, R.string.PSDK_STILL_INITIALIZED_TEAR_DOWN_BEFORE_RE_INITIALIZING);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CONFIGURATION_REQUIRED_NO_DEVICE_REMEMBERED, R.string.PSDK_CONFIGURATION_REQUIRED_NO_DEVICE_REMEMBERED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_TRANSPORT_INITIALIZATION_FAILED, R.string.PSDK_TRANSPORT_INITIALIZATION_FAILED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PAYMENTSDK_INITIALIZATION_FAILED, R.string.PSDK_PAYMENTSDK_INITIALIZATION_FAILED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PAYMENTSDK_HOST_ADAPTER_INITIALIZATION_FAILED, R.string.PSDK_PAYMENTSDK_HOST_ADAPTER_INITIALIZATION_FAILED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CANNOT_PROCESS_DISPLAY_CONFIGURATION_COMMAND, R.string.PSDK_CANNOT_PROCESS_DISPLAY_CONFIGURATION_COMMAND);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_COULD_NOT_TEAR_DOWN_PAYMENT_ADAPTER, R.string.PSDK_COULD_NOT_TEAR_DOWN_PAYMENT_ADAPTER);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PAYMENTSDK_TEARDOWN_COMPLETE, R.string.PSDK_PAYMENTSDK_TEARDOWN_COMPLETE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MODIFIER_ADDED, R.string.PSDK_MODIFIER_ADDED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MODIFIER_REMOVED, R.string.PSDK_MODIFIER_REMOVED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_WITHOUT_ANY_ITEMS_UNABLE_TO, R.string.PSDK_WITHOUT_ANY_ITEMS_UNABLE_TO);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_WITH_A_NULL_BASKET_UNABLE_TO, R.string.PSDK_WITH_A_NULL_BASKET_UNABLE_TO);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_WITH_AN_EMPTY_BASKET_UNABLE_TO, R.string.PSDK_WITH_AN_EMPTY_BASKET_UNABLE_TO);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_THE_BASKET_DOES_NOT_CONTAIN_THE_ITEMS_FOR, R.string.PSDK_THE_BASKET_DOES_NOT_CONTAIN_THE_ITEMS_FOR);
        // A key whose name reads as a phrase fragment is mapped like every other. The id is
        // returned as is, and combining it with other text is left to the caller.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_FAILED_TO, R.string.PSDK_FAILED_TO);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_NO_SESSION_AVAILABLE, R.string.PSDK_NO_SESSION_AVAILABLE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_SESSION_ACTIVE, R.string.PSDK_SESSION_ACTIVE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_INVALID_PAYMENT_OBJECT_RECEIVED, R.string.PSDK_INVALID_PAYMENT_OBJECT_RECEIVED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_NO_MESSAGE_REFERENCE, R.string.PSDK_NO_MESSAGE_REFERENCE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_INPUT_REQUEST_NOT_SUPPORTED_FOR_DEVICES, R.string.PSDK_INPUT_REQUEST_NOT_SUPPORTED_FOR_DEVICES);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_REQUEST_PARAMETERS_REQUIRED, R.string.PSDK_REQUEST_PARAMETERS_REQUIRED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PAYMENT_IS_REQUIRED, R.string.PSDK_PAYMENT_IS_REQUIRED);
        // This spelling and PSDK_UNABLE_TO_RETRIEVE_A_LIST_OF_RECONCILIATIONS further down name
        // two different constants. Each resource name must match its key exactly, letters as
        // written, or the class does not compile.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_RETRIEVE_THE_LIST_OF_RECONCILATIONS, R.string.PSDK_UNABLE_TO_RETRIEVE_THE_LIST_OF_RECONCILATIONS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MISSING_QUERY_OBJECT, R.string.PSDK_MISSING_QUERY_OBJECT);
        // The digits are part of both the constant name and the resource name as written; both
        // sides must keep them unchanged.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNSUPPORTED_PROTOCOL_VERSION_20, R.string.PSDK_UNSUPPORTED_PROTOCOL_VERSION_20);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNSUPPORTED_PRINTING, R.string.PSDK_UNSUPPORTED_PRINTING);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_NO_RECEIPT_ID_FOUND, R.string.PSDK_NO_RECEIPT_ID_FOUND);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_PERFORM_ENCRYPTION_THROUGH_SCI_AT_THIS_TIME, R.string.PSDK_UNABLE_TO_PERFORM_ENCRYPTION_THROUGH_SCI_AT_THIS_TIME);
        // PSDK_UNABLE_TO_PERFORM_THIS_TYPE_OF_DEVICE_MANAGEMENT here and
        // PSDK_UNABLE_TO_PEFORM_THIS_TYPE_OF_DEVICE_MANAGEMENT further down differ by one letter
        // and are different keys. Removing either line leaves that constant without an id.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_PERFORM_THIS_TYPE_OF_DEVICE_MANAGEMENT, R.string.PSDK_UNABLE_TO_PERFORM_THIS_TYPE_OF_DEVICE_MANAGEMENT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_REQUEST_DEVICE_VITALS_THROUGH_SCA_AT_THIS_TIME, R.string.PSDK_UNABLE_TO_REQUEST_DEVICE_VITALS_THROUGH_SCA_AT_THIS_TIME);
        // Spelled exactly as the enum constant and string resource are. Changing the letters on
        // only one side breaks the R.string reference at compile time.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_DEVICE_VITALS_NOT_AVAILBLE_AT_THIS_TIME, R.string.PSDK_DEVICE_VITALS_NOT_AVAILBLE_AT_THIS_TIME);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_POS_REQUESTED_ABORT, R.string.PSDK_POS_REQUESTED_ABORT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RECONCILIATIONS_LIST_RETRIEVED, R.string.PSDK_RECONCILIATIONS_LIST_RETRIEVED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RECONCILIATION_SUCCESS, R.string.PSDK_RECONCILIATION_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_TRANSACTIONQUERY_SUCCESS, R.string.PSDK_TRANSACTIONQUERY_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_DEVICE_MANAGEMENT_SUCCESS, R.string.PSDK_DEVICE_MANAGEMENT_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_REQUEST_DEVICE_VITALS_SUCCESS, R.string.PSDK_REQUEST_DEVICE_VITALS_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CARD_ACQUISITION_SUCCESS, R.string.PSDK_CARD_ACQUISITION_SUCCESS);
        // This entry is returned only for the PSDK_UNKNOWN_ERROR key itself. The map supplies no
        // default id for constants that have no line here.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNKNOWN_ERROR, R.string.PSDK_UNKNOWN_ERROR);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_GETTOTALS_SUCCESS, R.string.PSDK_GETTOTALS_SUCCESS);
        // The short PSDK_CANCEL key is independent of the longer cancel-related keys. The map does
        // no partial or prefix matching, only exact key equality.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CANCEL, R.string.PSDK_CANCEL);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_CASHIER_RESPONSE, R.string.PSDK_CASHIER_RESPONSE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PLEASE_SELECT_THE_MERCHANT, R.string.PSDK_PLEASE_SELECT_THE_MERCHANT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_LOGGED_IN, R.string.PSDK_LOGGED_IN);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_LOGGED_OUT, R.string.PSDK_LOGGED_OUT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PAYMENT_SUCCESS, R.string.PSDK_PAYMENT_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_REVERSAL_SUCCESS, R.string.PSDK_REVERSAL_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNEXPECTED_STOREDVALUETRANSACTION_TYPE, R.string.PSDK_UNEXPECTED_STOREDVALUETRANSACTION_TYPE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_FAILED_TO_POPULATE_STOREDVALUERESULT_FROM_RESPONSE, R.string.PSDK_FAILED_TO_POPULATE_STOREDVALUERESULT_FROM_RESPONSE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_STOREDVALUE_SUCCESS, R.string.PSDK_STOREDVALUE_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_TRANSACTION_REPORT_SUCCESS, R.string.PSDK_TRANSACTION_REPORT_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_TRANSACTION_STATUS_SUCCESS, R.string.PSDK_TRANSACTION_STATUS_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_VOID_FAIL_MISSING_THE_APP_SPECIFIC_DATA, R.string.PSDK_VOID_FAIL_MISSING_THE_APP_SPECIFIC_DATA);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_REFUND_FAIL_WRONG_EBT_TYPE, R.string.PSDK_REFUND_FAIL_WRONG_EBT_TYPE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_POS_RECON_SIZE_ERROR, R.string.PSDK_POS_RECON_SIZE_ERROR);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_PERFORM_THIS_TYPE_OF_RECONCILIATION, R.string.PSDK_UNABLE_TO_PERFORM_THIS_TYPE_OF_RECONCILIATION);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_RETRIEVE_A_LIST_OF_RECONCILIATIONS, R.string.PSDK_UNABLE_TO_RETRIEVE_A_LIST_OF_RECONCILIATIONS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ATTEMPTING_TO_ADD_LINE_ITEMS_BUT_SOMETHING_WRONG, R.string.PSDK_ATTEMPTING_TO_ADD_LINE_ITEMS_BUT_SOMETHING_WRONG);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_PRESENT_HTML_CONTENT_THROUGH_SCI_AT_THIS_TIME, R.string.PSDK_UNABLE_TO_PRESENT_HTML_CONTENT_THROUGH_SCI_AT_THIS_TIME);
        // The one-letter partner of the device-management entry noted above. Both lines must stay
        // as long as both enum constants exist.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNABLE_TO_PEFORM_THIS_TYPE_OF_DEVICE_MANAGEMENT, R.string.PSDK_UNABLE_TO_PEFORM_THIS_TYPE_OF_DEVICE_MANAGEMENT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MISSING_CONNECTION_VALIDATOR, R.string.PSDK_MISSING_CONNECTION_VALIDATOR);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_A_LISTENER_IS_ALREADY_ASSIGNED, R.string.PSDK_A_LISTENER_IS_ALREADY_ASSIGNED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ALREADY_SCANNING, R.string.PSDK_ALREADY_SCANNING);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ONLY_CONTENT_TYPE_TEXT_SUPPORTED, R.string.PSDK_ONLY_CONTENT_TYPE_TEXT_SUPPORTED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_INVALID_AMOUNT_TOTALS, R.string.PSDK_INVALID_AMOUNT_TOTALS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_AID_IS_NOT_SUPPORTED, R.string.PSDK_AID_IS_NOT_SUPPORTED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_BACKGROUND_CARD_READING_IS_NOT_SUPPORTED, R.string.PSDK_BACKGROUND_CARD_READING_IS_NOT_SUPPORTED);
        // Every key in the run starting here has the prefix PSDK_ERROR_CONDITION_, and its
        // resource uses the same prefix. The prefix gives no grouping inside the map; fetching
        // these as a set means scanning every key.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_ABORTED, R.string.PSDK_ERROR_CONDITION_ABORTED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_BUSY, R.string.PSDK_ERROR_CONDITION_BUSY);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_CANCEL, R.string.PSDK_ERROR_CONDITION_CANCEL);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_DEVICE_OUT, R.string.PSDK_ERROR_CONDITION_DEVICE_OUT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_INSERTED_CARD, R.string.PSDK_ERROR_CONDITION_INSERTED_CARD);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_IN_PROGRESS, R.string.PSDK_ERROR_CONDITION_IN_PROGRESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_LOGGED_OUT, R.string.PSDK_ERROR_CONDITION_LOGGED_OUT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_MESSAGE_FORMAT, R.string.PSDK_ERROR_CONDITION_MESSAGE_FORMAT);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_NOT_ALLOWED, R.string.PSDK_ERROR_CONDITION_NOT_ALLOWED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_NOT_FOUND, R.string.PSDK_ERROR_CONDITION_NOT_FOUND);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_PAYMENT_RESTRICTION, R.string.PSDK_ERROR_CONDITION_PAYMENT_RESTRICTION);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_REFUSAL, R.string.PSDK_ERROR_CONDITION_REFUSAL);
        // The UNAVAILIABLE spelling in this line and the next matches the enum and resource names
        // as they stand. The key, the resource and this line must change together.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_UNAVAILIABLE_DEVICE, R.string.PSDK_ERROR_CONDITION_UNAVAILIABLE_DEVICE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_UNAVAILIABLE_SERVICE, R.string.PSDK_ERROR_CONDITION_UNAVAILIABLE_SERVICE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_INVALID_CARD, R.string.PSDK_ERROR_CONDITION_INVALID_CARD);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_UNREACHABLE_HOST, R.string.PSDK_ERROR_CONDITION_UNREACHABLE_HOST);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_WRONG_PIN, R.string.PSDK_ERROR_CONDITION_WRONG_PIN);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_UNKNOWN, R.string.PSDK_ERROR_CONDITION_UNKNOWN);
        // PSDK_MESSAGE_SUCCESS and PSDK_MESSAGE_ERROR are plain keys like the rest. The map does
        // not mark which ids are errors, so a caller that needs that split must decide it from the
        // enum constant.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MESSAGE_SUCCESS, R.string.PSDK_MESSAGE_SUCCESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MESSAGE_ERROR, R.string.PSDK_MESSAGE_ERROR);
        // HashMap.get hashes the enum key straight to a bucket. Adding more lines like these keeps
        // each lookup roughly constant in time rather than growing with the entry count.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_BLUETOOTH_NOT_ENABLED, R.string.PSDK_ERROR_BLUETOOTH_NOT_ENABLED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_BLUETOOTH_AUTH_NOT_ENABLED, R.string.PSDK_ERROR_BLUETOOTH_AUTH_NOT_ENABLED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_NETWORK_SCAN_FAILED, R.string.PSDK_ERROR_NETWORK_SCAN_FAILED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_SAVED_DEVICE_NOT_CONNECTED, R.string.PSDK_ERROR_SAVED_DEVICE_NOT_CONNECTED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_TETHERING_NOT_ENABLED, R.string.PSDK_ERROR_TETHERING_NOT_ENABLED);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_FAILED_TO_SAVE_ADDRESS, R.string.PSDK_ERROR_FAILED_TO_SAVE_ADDRESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_SAVED_DEVICE_MISSING_INFO, R.string.PSDK_ERROR_SAVED_DEVICE_MISSING_INFO);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_FAILED_TO_PAIR_DEVICE, R.string.PSDK_ERROR_FAILED_TO_PAIR_DEVICE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MESSAGE_BLUETOOTH_SETUP_SUCCESS, R.string.PSDK_MESSAGE_BLUETOOTH_SETUP_SUCCESS);
        // A title and a body message have separate keys. A caller showing both does two lookups,
        // and either can be null on its own if its entry is removed.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MESSAGE_BLUETOOTH_SETUP_TITLE, R.string.PSDK_MESSAGE_BLUETOOTH_SETUP_TITLE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MESSAGE_SELECT_TERMINAL_ADDRESS, R.string.PSDK_MESSAGE_SELECT_TERMINAL_ADDRESS);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MESSAGE_CONNECT_NEW_DEVICE, R.string.PSDK_MESSAGE_CONNECT_NEW_DEVICE);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_MESSAGE_LOCATE_TERMINAL_ON_NETWORK, R.string.PSDK_MESSAGE_LOCATE_TERMINAL_ON_NETWORK);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNSUPPORTED_EARLY_CAPTURE_REQUEST_TYPE_FOR_SCA, R.string.PSDK_UNSUPPORTED_EARLY_CAPTURE_REQUEST_TYPE_FOR_SCA);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_PRE_AUTH_COMPLETION_FAIL_MISSING_THE_APP_SPECIFIC_DATA, R.string.PSDK_PRE_AUTH_COMPLETION_FAIL_MISSING_THE_APP_SPECIFIC_DATA);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_DUPLICATE_PRE_AUTH_COMPLETION, R.string.PSDK_DUPLICATE_PRE_AUTH_COMPLETION);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_INTERNAL_STATE_MACHINE_ERROR, R.string.PSDK_INTERNAL_STATE_MACHINE_ERROR);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_UNSUPPORTED_MANUAL_REQUEST_FOR_SCA, R.string.PSDK_UNSUPPORTED_MANUAL_REQUEST_FOR_SCA);
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_RETRY_ABORT, R.string.PSDK_RETRY_ABORT);
        // Last put before the initializer ends; once it returns, the class is initialized and the
        // map is complete. A new entry added here or anywhere else in the block behaves the same,
        // since position does not affect lookups.
        localizedStringEnumMap.put(LocalizedStringEnum.PSDK_ERROR_CONDITION_CONFIG_MISMATCH, R.string.PSDK_ERROR_CONDITION_CONFIG_MISMATCH);
    }

}
