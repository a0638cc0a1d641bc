package com.belvinia.ipos;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int black = 0x7f060023;
        public static final int blue_200 = 0x7f060024;
        public static final int dark_gray = 0x7f06003f;
        public static final int dark_green = 0x7f060040;
        public static final int dark_orange = 0x7f060041;
        public static final int dark_red = 0x7f060043;
        public static final int dark_yellow = 0x7f060044;
        public static final int darker_white = 0x7f060046;
        public static final int full_black = 0x7f06007a;
        public static final int gray = 0x7f06007b;
        public static final int green = 0x7f06007c;
        public static final int light_blue = 0x7f06007f;
        public static final int light_gray = 0x7f060080;
        public static final int light_orange = 0x7f060083;
        public static final int lighter_blue = 0x7f060084;
        public static final int orange = 0x7f0600dd;
        public static final int pink_red = 0x7f0600de;
        public static final int purple_200 = 0x7f0600e8;
        public static final int purple_500 = 0x7f0600e9;
        public static final int purple_700 = 0x7f0600ea;
        public static final int red = 0x7f0600ec;
        public static final int royal_blue = 0x7f0600f0;
        public static final int royal_blue_darker = 0x7f0600f1;
        public static final int sea_blue = 0x7f0600f3;
        public static final int teal_200 = 0x7f060100;
        public static final int teal_700 = 0x7f060101;
        public static final int transparentBlack = 0x7f060112;
        public static final int white = 0x7f060113;
        public static final int yellow = 0x7f060115;

        private color() {
        }
    }

    public static final class drawable {
        public static final int alert_button = 0x7f080057;
        public static final int arrow_dropdown = 0x7f080058;
        public static final int back_arrow = 0x7f08005c;
        public static final int cancel_button_bg = 0x7f08008e;
        public static final int dropdown_elem_bg = 0x7f0800a4;
        public static final int ic_baseline_error_24 = 0x7f0800b3;
        public static final int ic_baseline_warning_24 = 0x7f0800b4;
        public static final int ic_launcher_background = 0x7f0800ba;
        public static final int ic_launcher_foreground = 0x7f0800bb;
        public static final int ic_menu = 0x7f0800bc;
        public static final int ic_menu_more = 0x7f0800bd;
        public static final int keyboard_button_bg = 0x7f0800c7;
        public static final int keyboard_cancel_button_bg = 0x7f0800c8;
        public static final int keyboard_clear_button_bg = 0x7f0800c9;
        public static final int keyboard_ok_button_bg = 0x7f0800ca;
        public static final int underline = 0x7f0800f6;
        public static final int underline_secondary = 0x7f0800f7;
        public static final int use_card_frame = 0x7f0800f9;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_code = 0x7f090078;
        public static final int amount = 0x7f0900a2;
        public static final int amount_entry_currency = 0x7f0900a3;
        public static final int amount_entry_layout = 0x7f0900a4;
        public static final int amount_entry_start = 0x7f0900a5;
        public static final int amount_entry_value = 0x7f0900a6;
        public static final int amount_keyboard = 0x7f0900a7;
        public static final int amount_keyboard_text = 0x7f0900a8;
        public static final int amt_key_0 = 0x7f0900a9;
        public static final int amt_key_00 = 0x7f0900aa;
        public static final int amt_key_000 = 0x7f0900ab;
        public static final int amt_key_1 = 0x7f0900ac;
        public static final int amt_key_2 = 0x7f0900ad;
        public static final int amt_key_3 = 0x7f0900ae;
        public static final int amt_key_4 = 0x7f0900af;
        public static final int amt_key_5 = 0x7f0900b0;
        public static final int amt_key_6 = 0x7f0900b1;
        public static final int amt_key_7 = 0x7f0900b2;
        public static final int amt_key_8 = 0x7f0900b3;
        public static final int amt_key_9 = 0x7f0900b4;
        public static final int amt_key_cancel = 0x7f0900b5;
        public static final int amt_key_delete = 0x7f0900b6;
        public static final int amt_key_finish = 0x7f0900b7;
        public static final int auth_progress_bar = 0x7f0900c3;
        public static final int barcode_text = 0x7f0900d4;
        public static final int base_cancel_button = 0x7f0900d6;
        public static final int btn_menu = 0x7f0900ec;
        public static final int cb_enable_customer_card_read = 0x7f0900fd;
        public static final int cb_enable_id_card_read = 0x7f0900fe;
        public static final int cb_enable_transaction_reference = 0x7f0900ff;
        public static final int cb_service_prints_receipts = 0x7f090100;
        public static final int close_btn = 0x7f090116;
        public static final int date = 0x7f09013b;
        public static final int dialog_input_field = 0x7f09014e;
        public static final int dialog_input_hint = 0x7f09014f;
        public static final int dialog_input_title = 0x7f090151;
        public static final int dialog_receipt_text = 0x7f090159;
        public static final int et_amount = 0x7f090187;
        public static final int language_dropdown = 0x7f0901f5;
        public static final int layout_trans_amt = 0x7f0901f7;
        public static final int layout_trans_type = 0x7f0901f8;
        public static final int loading_screen = 0x7f090205;
        public static final int loading_screen_icon = 0x7f090206;
        public static final int loading_screen_text = 0x7f090207;
        public static final int next_page = 0x7f090265;
        public static final int pagination = 0x7f090280;
        public static final int pan = 0x7f090281;
        public static final int pin_dialog_pin = 0x7f0902c1;
        public static final int pin_dialog_title = 0x7f0902c2;
        public static final int prev_page = 0x7f0902ca;
        public static final int print_btn = 0x7f0902cf;
        public static final int print_customer_btn = 0x7f0902d0;
        public static final int proceed_refund_button = 0x7f0902dc;
        public static final int receipt_footer = 0x7f090304;
        public static final int receipt_header = 0x7f090305;
        public static final int reference_nr = 0x7f090308;
        public static final int refund_amount_entry = 0x7f090309;
        public static final int refund_form_exp_date = 0x7f09030a;
        public static final int refund_form_pan = 0x7f09030b;
        public static final int refund_form_stan = 0x7f09030c;
        public static final int reports_list = 0x7f09031a;
        public static final int result = 0x7f09031b;
        public static final int reverse_btn = 0x7f09031e;
        public static final int show_more_btn = 0x7f09034f;
        public static final int status = 0x7f09036e;
        public static final int step_manual_exp_date = 0x7f090370;
        public static final int step_manual_pan = 0x7f090371;
        public static final int step_stan = 0x7f090372;
        public static final int summaries_list = 0x7f090378;
        public static final int surface_view = 0x7f09037b;
        public static final int tb_menu_dropdown = 0x7f09038b;
        public static final int tb_merchant_address = 0x7f09038c;
        public static final int tb_merchant_name = 0x7f09038d;
        public static final int text = 0x7f090392;
        public static final int times = 0x7f0903ae;
        public static final int title = 0x7f0903af;
        public static final int toolbar = 0x7f0903b4;
        public static final int tv_status_text = 0x7f0903cb;
        public static final int tv_trans_amount = 0x7f0903cc;
        public static final int tv_trans_amount_header = 0x7f0903cd;
        public static final int tv_trans_type_header = 0x7f0903ce;
        public static final int txn_list = 0x7f0903cf;
        public static final int txn_result_detail_message = 0x7f0903d0;
        public static final int txn_result_message = 0x7f0903d1;
        public static final int txn_result_view = 0x7f0903d2;
        public static final int txns_search_stan = 0x7f0903d3;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_barcode = 0x7f0c001c;
        public static final int activity_manual_transaction = 0x7f0c0022;
        public static final int activity_refund = 0x7f0c0026;
        public static final int activity_send_reports_list = 0x7f0c0029;
        public static final int activity_settings = 0x7f0c002a;
        public static final int activity_transaction_process = 0x7f0c002b;
        public static final int activity_transactions_list = 0x7f0c002c;
        public static final int amount_entry = 0x7f0c002f;
        public static final int amount_keyboard = 0x7f0c0030;
        public static final int cancel_button = 0x7f0c0034;
        public static final int dialog_enter_pin = 0x7f0c004b;
        public static final int dialog_input = 0x7f0c004c;
        public static final int dialog_receipt = 0x7f0c0050;
        public static final int dialog_running_process = 0x7f0c0051;
        public static final int dialog_sent_trans_report = 0x7f0c0053;
        public static final int dialog_text = 0x7f0c0054;
        public static final int list_view_send_trans_report_item = 0x7f0c0078;
        public static final int list_view_transaction_summary_item = 0x7f0c0079;
        public static final int list_view_txn_item = 0x7f0c007a;
        public static final int simple_dropdown_item = 0x7f0c00c6;
        public static final int toolbar = 0x7f0c00d8;

        private layout() {
        }
    }

    public static final class menu {
        public static final int app_menu = 0x7f0d0000;

        private menu() {
        }
    }

    public static final class string {
        public static final int CardReaderType_ICC = 0x7f110005;
        public static final int CardReaderType_MAG = 0x7f110006;
        public static final int CardReaderType_MANUAL = 0x7f110007;
        public static final int CardReaderType_PICC = 0x7f110008;
        public static final int Msg_Busy = 0x7f11007f;
        public static final int Msg_Initializing = 0x7f11008e;
        public static final int Msg_Initializing_Failed = 0x7f110090;
        public static final int Msg_Transaction_Failed = 0x7f1100b0;
        public static final int Msg_Transaction_Timeout = 0x7f1100b2;
        public static final int action_code = 0x7f110286;
        public static final int amount = 0x7f110297;
        public static final int app_name = 0x7f11029c;
        public static final int authorizing = 0x7f1102ab;
        public static final int authorizing_finished = 0x7f1102ac;
        public static final int back = 0x7f1102ae;
        public static final int btn_enter_tip_in_euros = 0x7f1102b9;
        public static final int can_not_start_transaction = 0x7f1102c7;
        public static final int cancel = 0x7f1102c8;
        public static final int card_present_question = 0x7f1102cc;
        public static final int card_reader_type = 0x7f1102cd;
        public static final int card_service_connect = 0x7f1102ce;
        public static final int card_service_startup = 0x7f1102cf;
        public static final int clear = 0x7f1102d7;
        public static final int close = 0x7f1102e2;
        public static final int customer_calls_question = 0x7f110310;
        public static final int customer_card_reader = 0x7f110311;
        public static final int customer_emailed_question = 0x7f110312;
        public static final int date_of_transaction = 0x7f110314;
        public static final int do_you_want_to_apply_discount = 0x7f11035c;
        public static final int do_you_want_to_give_tip = 0x7f11035d;
        public static final int enable_customer_card_read = 0x7f110366;
        public static final int enable_id_card_read = 0x7f110367;
        public static final int enter_card_no = 0x7f110369;
        public static final int enter_exp_date = 0x7f11036a;
        public static final int enter_pin = 0x7f11036d;
        public static final int enter_receipt_no = 0x7f11036e;
        public static final int enter_tip = 0x7f11036f;
        public static final int error = 0x7f110371;
        public static final int error_reading_card = 0x7f11038c;
        public static final int errors = 0x7f110391;
        public static final int exit = 0x7f110393;
        public static final int expiry_date_mm_yy = 0x7f110395;
        public static final int go_to_tms = 0x7f1103f9;
        public static final int going_to_tms = 0x7f1103fa;
        public static final int id_card_read = 0x7f110403;
        public static final int invalid_input_data = 0x7f110405;
        public static final int is_transaction_correct = 0x7f110407;
        public static final int language = 0x7f110424;
        public static final int list_transactions = 0x7f110435;
        public static final int list_transactions_reports = 0x7f110436;
        public static final int load_params = 0x7f110437;
        public static final int loading_params_wait = 0x7f110439;
        public static final int make_a_refund = 0x7f11043f;
        public static final int manual = 0x7f110440;
        public static final int menu = 0x7f110456;
        public static final int mmyy = 0x7f110458;
        public static final int next = 0x7f110483;
        public static final int next_page = 0x7f110484;
        public static final int no = 0x7f110489;
        public static final int not_configured = 0x7f11048f;
        public static final int not_connected = 0x7f110490;
        public static final int ok = 0x7f110497;
        public static final int pan = 0x7f11049a;
        public static final int payment_service_prints_receipts = 0x7f1104a7;
        public static final int please_enter_pin = 0x7f1104e4;
        public static final int please_insert_card = 0x7f1104e5;
        public static final int please_tap_card = 0x7f1104e6;
        public static final int please_wait = 0x7f1104e7;
        public static final int previous_page = 0x7f1104ec;
        public static final int print_customer_receipt = 0x7f110575;
        public static final int print_last_receipt = 0x7f110576;
        public static final int print_receipt = 0x7f110577;
        public static final int printing_receipt = 0x7f110578;
        public static final int proceed = 0x7f110579;
        public static final int purchase = 0x7f11058c;
        public static final int receipt_footer = 0x7f11059c;
        public static final int receipt_header = 0x7f11059d;
        public static final int receipt_no = 0x7f1105a6;
        public static final int reconnect_service = 0x7f1105b1;
        public static final int reference_nr = 0x7f1105b2;
        public static final int refund = 0x7f1105b3;
        public static final int refund_transaction_footer = 0x7f1105b4;
        public static final int regular = 0x7f1105ba;
        public static final int remove_card = 0x7f1105bb;
        public static final int result = 0x7f1105dd;
        public static final int retry = 0x7f1105de;
        public static final int reversal = 0x7f1105df;
        public static final int reverse_transaction = 0x7f1105e0;
        public static final int search = 0x7f110600;
        public static final int send_transactions = 0x7f110603;
        public static final int sending_transactions_wait = 0x7f110604;
        public static final int service_error = 0x7f110608;
        public static final int settings = 0x7f110609;
        public static final int show_more = 0x7f11060c;
        public static final int something_went_wrong = 0x7f11060f;
        public static final int start_transaction = 0x7f110614;
        public static final int status = 0x7f110617;
        public static final int tap_card_again = 0x7f110628;
        public static final int time_of_transaction = 0x7f110637;
        public static final int tip_amount = 0x7f110638;
        public static final int tip_entry_tip = 0x7f110639;
        public static final int tip_entry_total = 0x7f11063a;
        public static final int title_startup = 0x7f110651;
        public static final int total = 0x7f110653;
        public static final int trans_amount = 0x7f110659;
        public static final int trans_type = 0x7f11065a;
        public static final int transaction = 0x7f11065b;
        public static final int transactions_report = 0x7f11065d;
        public static final int txn_declined_message = 0x7f11065e;
        public static final int txn_done_message = 0x7f11065f;
        public static final int type_of_transaction = 0x7f110660;
        public static final int use_chip = 0x7f110668;
        public static final int use_cless = 0x7f110669;
        public static final int use_mag_stripe = 0x7f11066a;
        public static final int use_transaction_reference = 0x7f11066b;
        public static final int warnings = 0x7f110671;
        public static final int welcome = 0x7f110672;
        public static final int yes = 0x7f11067c;

        private string() {
        }
    }

    public static final class style {
        public static final int KeyboardButton = 0x7f1200ee;
        public static final int KeyboardCancelButton = 0x7f1200ef;
        public static final int KeyboardClearButton = 0x7f1200f0;
        public static final int KeyboardOkButton = 0x7f1200f1;
        public static final int KeyboardRowEndButton = 0x7f1200f2;
        public static final int MonospaceTextStyle = 0x7f1200fd;
        public static final int Theme_AxPOS = 0x7f1201ad;

        private style() {
        }
    }
}
