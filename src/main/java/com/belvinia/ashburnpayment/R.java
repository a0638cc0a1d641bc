package com.belvinia.ashburnpayment;

/** Automatically
generated file. DO NOT MODIFY
        */
public final class R {
    private R() {}

    public static final class string {
        public static final int authorization_error = 2131821226;
        public static final int Timeout = 2131821024;
        public static final int cardholder_receipt = 2131821264;
        public static final int Date_Time_Prefix = 2131820571;
        public static final int CanceledByUser = 2131820548;
        public static final int merchant_receipt = 2131821655;


        public static final int receipt_amount_formatted = 2131821970;
        public static final int receipt_amount = 2131821969;
        public static final int receipt_approved = 2131821971;
        public static final int receipt_autorization_number = 2131821972;
        public static final int receipt_cancel = 2131821973;
        public static final int receipt_card_name = 2131821974;
        public static final int receipt_card_payment = 2131821975;
        public static final int receipt_card_type = 2131821976;
        public static final int receipt_contactless = 2131821977;
        public static final int receipt_date = 2131821978;
        public static final int receipt_declined = 2131821979;
        public static final int receipt_line_card_name = 2131821982;
        public static final int receipt_line_declined = 2131821983;
        public static final int receipt_line_merchant_id = 2131821984;
        public static final int receipt_line_rrn_number = 2131821985;
        public static final int receipt_line_terminal_id = 2131821986;
        public static final int receipt_merchant_id = 2131821987;
        public static final int receipt_must_be_stored = 2131821988;
        public static final int receipt_must_be_stored_prefix = 2131821989;
        public static final int receipt_number = 2131821991;
        public static final int receipt_pin_verified_offline = 2131821992;
        public static final int receipt_pin_verified_online = 2131821993;
        public static final int receipt_purchase = 2131821994;
        public static final int receipt_reference = 2131821995;
        public static final int receipt_refund = 2131821996;
        public static final int receipt_refusal = 2131821997;
        public static final int receipt_refusal_code = 2131821998;
        public static final int receipt_terminal_id = 2131821999;
        public static final int receipt_unknown_response_code = 2131822000;

        public static final int Msg_Transaction_Not_Permitted = 2131820721;
        public static final int Msg_Not_Sufficient_funds = 2131820700;
        public static final int Msg_Transaction_Declined = 2131820718;

        public static final int Msg_Invalid_Amount = 2131820689;

        public static final int Msg_Refer_To_Card_Issuer = 2131820707;
        public static final int Msg_Busy = 2131820671;
        public static final int Msg_Initializing_Failed = 2131820688;
        public static final int Msg_Day_Close_Error = 2131820676;
        public static final int Msg_Transaction_Failed = 2131820720;
        public static final int Msg_Exceeds_Withdrawal_amount_limit = 2131820681;
        public static final int Msg_Eft_Report_Not_Implemented = 2131820680;
        public static final int Msg_Day_Close_Report_Not_Implemented = 2131820677;
        public static final int Msg_Initializing = 2131820686;
        public static final int Msg_Do_Not_Honor = 2131820678;
        public static final int Msg_Invalid_Document_Number = 2131820690;
        public static final int Msg_Unknown_Error = 2131820723;
        public static final int Msg_Transaction_Cancelled = 2131820717;
        public static final int Msg_Incorrect_Pin = 2131820685;

        private string() {}
    }
}
