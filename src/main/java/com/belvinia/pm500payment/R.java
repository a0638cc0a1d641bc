package com.belvinia.pm500payment;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int Msg_Initializing = 2131820686;

    public static final int Msg_Initializing_Failed = 2131820688;

    public static final int Msg_Transaction_Declined = 2131820718;

    public static final int Msg_Transaction_Declined_ErrorCode = 2131820719;

    public static final int Msg_contact_bank = 2131820729;

    public static final int Msg_exceed_pin_retry = 2131820733;

    public static final int Msg_restricted_card_atm_only = 2131820771;

    public static final int Timeout = 2131821024;

    public static final int CanceledByUser = 2131820548;

    public static final int authorization_error = 2131821226;

    public static final int Msg_Bad_DateTime_in_reversal = 2131820670;

    public static final int Msg_Busy = 2131820671;

    public static final int Msg_Card_acceptor_call = 2131820672;

    public static final int Msg_Card_issuer_timed_out = 2131820673;

    public static final int Msg_Chip_declined = 2131820674;

    public static final int Msg_Day_Close_Report_Not_Implemented = 2131820677;

    public static final int Msg_Duplicate_transmission = 2131820679;

    public static final int Msg_Eft_Report_Not_Implemented = 2131820680;

    public static final int Msg_Format_error = 2131820682;

    public static final int Msg_Format_error_in_response = 2131820683;

    public static final int Msg_Fraud_suspected = 2131820684;

    public static final int Msg_Invalid_transaction = 2131820691;

    public static final int Msg_Issuer_is_Signed_Off = 2131820692;

    public static final int Msg_Lost_card = 2131820693;

    public static final int Msg_Merchant_contact_bank = 2131820694;

    public static final int Msg_Missing_transportation_keys = 2131820695;

    public static final int Msg_Purchase_amount_for_Cash_Back_not_correct = 2131820705;

    public static final int Msg_Re_enter_transaction = 2131820706;

    public static final int Msg_Request_already_in_progress = 2131820708;

    public static final int Msg_Restricted_card = 2131820709;

    public static final int Msg_Security_device_error = 2131820710;

    public static final int Msg_Security_device_error_try_again = 2131820711;

    public static final int Msg_Stolen_card = 2131820715;

    public static final int Msg_System_malfunction = 2131820716;

    public static final int Msg_Transaction_Cancelled = 2131820717;

    public static final int Msg_Transaction_Failed = 2131820720;

    public static final int Msg_Unknown_authorisation_destination = 2131820724;

    public static final int Msg_call_bank = 2131820726;

    public static final int Msg_card_not_effective = 2131820727;

    public static final int Msg_cardholder_receipt = 2131820728;

    public static final int Msg_do_not_honor = 2131820730;

    public static final int Msg_exceed_amount_limit = 2131820731;

    public static final int Msg_exceed_frequency_limit = 2131820732;

    public static final int Msg_expired_card = 2131820734;

    public static final int Msg_fraud_suspected = 2131820735;

    public static final int Msg_incorrect_pin = 2131820736;

    public static final int Msg_invalid_amount = 2131820737;

    public static final int Msg_invalid_card_number = 2131820738;

    public static final int Msg_invalid_cashback_amount = 2131820739;

    public static final int Msg_invalid_merchant = 2131820740;

    public static final int Msg_merchant_receipt = 2131820741;

    public static final int Msg_no_funds = 2131820742;

    public static final int Msg_no_internet_connection = 2131820743;

    public static final int Msg_payment_app_cannot_connect = 2131820744;

    public static final int Msg_pin_required = 2131820745;

    public static final int Msg_pin_tries_exceed = 2131820746;

    public static final int Msg_receipt_amount = 2131820747;

    public static final int Msg_receipt_amount_formatted = 2131820748;

    public static final int Msg_receipt_approved = 2131820749;

    public static final int Msg_receipt_autorization_number = 2131820750;

    public static final int Msg_receipt_cancel = 2131820751;

    public static final int Msg_receipt_cancel_print = 2131820752;

    public static final int Msg_receipt_card_name = 2131820753;

    public static final int Msg_receipt_card_payment = 2131820754;

    public static final int Msg_receipt_card_type = 2131820755;

    public static final int Msg_receipt_contactless = 2131820756;

    public static final int Msg_receipt_date = 2131820757;

    public static final int Msg_receipt_declined = 2131820758;

    public static final int Msg_receipt_merchant_id = 2131820759;

    public static final int Msg_receipt_must_be_stored = 2131820760;

    public static final int Msg_receipt_number = 2131820761;

    public static final int Msg_receipt_pin_verified_offline = 2131820762;

    public static final int Msg_receipt_pin_verified_online = 2131820763;

    public static final int Msg_receipt_purchase = 2131820764;

    public static final int Msg_receipt_reference = 2131820765;

    public static final int Msg_receipt_refund = 2131820766;

    public static final int Msg_receipt_refund_print = 2131820767;

    public static final int Msg_receipt_refusal = 2131820768;

    public static final int Msg_receipt_refusal_code = 2131820769;

    public static final int Msg_receipt_terminal_id = 2131820770;

    public static final int Msg_reversal_transaction_failed = 2131820772;

    public static final int Msg_trn_not_permitted_to_cardholder = 2131820773;

    public static final int Msg_trn_not_permitted_to_terminal = 2131820774;

    public static final int Msg_unknown_card = 2131820775;

    public static final int Msg_unknown_response_code = 2131820776;
  }
}
