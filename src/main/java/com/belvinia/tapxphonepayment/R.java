package com.belvinia.tapxphonepayment;

public final class R {

    private R() {}

    public static final class dimen {
        private dimen(){}
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int button_bar_padding = 2131165269;
        public static final int color_swatch_size = 2131165274;
        public static final int dgv_overlap_if_switch_straight_line = 2131165331;
        public static final int dialog_default_padding = 2131165332;
        public static final int dialog_element_default_margin = 2131165333;
        public static final int dialog_kiosk_switch_margin = 2131165334;
        public static final int dialog_plu_key_height = 2131165335;
        public static final int dialog_plu_key_plu_number_entry_width = 2131165336;
        public static final int dialog_plu_key_width = 2131165337;
        public static final int ecromain_chd_logo_height = 2131165345;
        public static final int ecromain_chd_logo_margin_top = 2131165346;
        public static final int ecromain_chd_logo_width = 2131165347;
        public static final int ecromain_loading_status_margin_bottom = 2131165348;
        public static final int ecromain_welcome_text_logo_distance = 2131165349;
        public static final int form_default_margin = 2131165353;
        public static final int per_dialog_title_column_width = 2131165624;
        public static final int plu_button_height = 2131165625;
        public static final int plu_button_margin = 2131165626;
        public static final int plu_button_padding = 2131165627;
        public static final int plu_button_text_height = 2131165628;
        public static final int plu_button_width = 2131165629;
        public static final int plu_icon_file_height = 2131165630;
        public static final int plu_icon_file_width = 2131165631;
        public static final int plu_keyboard_padding = 2131165632;
        public static final int plu_section_button_height = 2131165633;
        public static final int plu_section_button_min_width = 2131165634;
        public static final int plu_section_button_padding = 2131165635;
        public static final int plu_section_button_vertical_space = 2131165636;
        public static final int plu_section_button_width = 2131165637;
        public static final int popup_height = 2131165638;
        public static final int popup_width = 2131165639;
        public static final int preference_title_height = 2131165640;
        public static final int prg_content_min_width = 2131165641;
        public static final int prg_label_weight = 2131165642;
        public static final int prg_label_width = 2131165643;
        public static final int prg_multi_section_record_pane_active_width = 2131165644;
        public static final int prg_print_line_text_size = 2131165645;
        public static final int prg_single_section_label_width = 2131165646;
        public static final int progress_bar_text_margin_left = 2131165647;
        public static final int progress_bar_text_margin_top = 2131165648;
        public static final int progress_bar_text_size = 2131165649;
        public static final int progress_bar_text_width = 2131165650;
        public static final int reg_frame_padding = 2131165651;
        public static final int reg_function_keyboard_width = 2131165652;
        public static final int reg_min_plu_button_width = 2131165653;
        public static final int reg_plu_keyboard_buttonbar_height = 2131165654;
        public static final int rep_grid_spacing = 2131165655;
        public static final int setting_header_width = 2131165656;
        public static final int settings_text_label_layout_width = 2131165657;
        public static final int settings_text_margin_top = 2131165658;
        public static final int settings_text_size = 2131165659;
        public static final int text_default_margin = 2131165677;
        public static final int text_error_msg_margin = 2131165678;
        public static final int text_error_msg_size = 2131165679;
        public static final int text_error_number_margin = 2131165680;
        public static final int text_error_number_size = 2131165681;
        public static final int text_input_line_size = 2131165682;
        public static final int text_lst_line_margin = 2131165683;
        public static final int text_lst_line_size = 2131165684;
        public static final int text_msg_line_margin = 2131165685;
        public static final int text_msg_line_size = 2131165686;
        public static final int text_prg_input_line_size = 2131165687;
        public static final int text_prg_line_margin = 2131165688;
        public static final int text_prg_line_size = 2131165689;
        public static final int text_subtotal_margin = 2131165690;
        public static final int text_subtotal_size = 2131165691;
        public static final int text_transaction_line_margin = 2131165692;
        public static final int text_transaction_line_size = 2131165693;
        public static final int transaction_line_padding = 2131165710;
        public static final int transaction_screen_padding = 2131165711;
    }

    public static final class id {
        private id() {}
        public static final int dialog_rrn_number = 2131296602;
        public static final int dialog_terminal_id = 2131296603;
    }

    public static final class layout {
        private layout() {}
        public static final int fragment_dialog_rrn = 2131492956;
        public static final int fragment_dialog_terminal_id = 2131492957;
    }

    public static final class string {
        private string(){}
        public static final int CanceledByUser = 2131820548;
        public static final int Date_Time_Prefix = 2131820571;
        public static final int Message_Blocked_Security_Reason = 2131820605;
        public static final int Message_Busy = 2131820606;
        public static final int Message_Card_Reading_Error = 2131820607;
        public static final int Message_Day_Close_Report_Not_Implemented = 2131820608;
        public static final int Message_Developer_Mode_Detected = 2131820609;
        public static final int Message_Device_Blocked = 2131820610;
        public static final int Message_Device_Disabled = 2131820611;
        public static final int Message_Device_Disabled_Or_Locked = 2131820612;
        public static final int Message_Device_Locked = 2131820613;
        public static final int Message_Device_Not_Trusted = 2131820614;
        public static final int Message_Do_Not_Honor = 2131820615;
        public static final int Message_Eft_Report_Not_Implemented = 2131820616;
        public static final int Message_Exceeds_Withdrawal_amount_limit = 2131820617;
        public static final int Message_General_Software_Error = 2131820618;
        public static final int Message_Incorrect_Pin = 2131820619;
        public static final int Message_Init_Required = 2131820620;
        public static final int Message_Initializing = 2131820621;
        public static final int Message_Initializing_Failed = 2131820622;
        public static final int Message_Invalid_Amount = 2131820623;
        public static final int Message_Invalid_Merchant_Id = 2131820624;
        public static final int Message_Invalid_Transaction_Type = 2131820625;
        public static final int Message_Network_Error = 2131820626;
        public static final int Message_Nfc_Error = 2131820627;
        public static final int Message_No_Internet_Connection = 2131820628;
        public static final int Message_Not_Sufficient_funds = 2131820629;
        public static final int Message_Refer_To_Card_Issuer = 2131820630;
        public static final int Message_Requires_Device_Setup = 2131820631;
        public static final int Message_Server_Response_Error = 2131820632;
        public static final int Message_Transaction_Cancelled = 2131820633;
        public static final int Message_Transaction_Declined = 2131820634;
        public static final int Message_Transaction_Declined_By_Server = 2131820635;
        public static final int Message_Transaction_Failed = 2131820636;
        public static final int Message_Transaction_Not_Permitted = 2131820637;
        public static final int Message_Transaction_Timed_Out = 2131820638;
        public static final int Message_cardholder_receipt = 2131820639;
        public static final int Message_merchant_receipt = 2131820640;
        public static final int Message_receipt_aid = 2131820641;
        public static final int Message_receipt_amount = 2131820642;
        public static final int Message_receipt_amount_formatted = 2131820643;
        public static final int Message_receipt_approved = 2131820644;
        public static final int Message_receipt_autorization_number = 2131820645;
        public static final int Message_receipt_cancel = 2131820646;
        public static final int Message_receipt_cancel_print = 2131820647;
        public static final int Message_receipt_card_name = 2131820648;
        public static final int Message_receipt_card_payment = 2131820649;
        public static final int Message_receipt_card_type = 2131820650;
        public static final int Message_receipt_contactless = 2131820651;
        public static final int Message_receipt_date = 2131820652;
        public static final int Message_receipt_declined = 2131820653;
        public static final int Message_receipt_merchant_id = 2131820654;
        public static final int Message_receipt_must_be_stored = 2131820655;
        public static final int Message_receipt_number = 2131820656;
        public static final int Message_receipt_pin_verified_offline = 2131820657;
        public static final int Message_receipt_pin_verified_online = 2131820658;
        public static final int Message_receipt_purchase = 2131820659;
        public static final int Message_receipt_reference = 2131820660;
        public static final int Message_receipt_refund = 2131820661;
        public static final int Message_receipt_refund_print = 2131820662;
        public static final int Message_receipt_refusal = 2131820663;
        public static final int Message_receipt_refusal_code = 2131820664;
        public static final int Message_receipt_rrn = 2131820665;
        public static final int Message_receipt_terminal_id = 2131820666;
        public static final int Message_unknown_response_code = 2131820667;
        public static final int Timeout = 2131821024;
        public static final int authorization_error = 2131821226;
        public static final int button_cancel = 2131821244;
        public static final int button_confirm = 2131821245;
        public static final int button_save = 2131821248;
        public static final int dialog_rrn_number = 2131821387;
        public static final int dialog_terminal_id = 2131821389;
    }


}
