package com.belvinia.psdk;

/**
 * A central repository of references.
 */
public final class R {

    private R(){
        // restricts construction of this class
    }

    public static final class color {

        private color(){
            // restricts construction of this class
        }

        public static final int black          = 2131099683;

        public static final int purple_200     = 2131099880;

        public static final int purple_500     = 2131099881;

        public static final int purple_700     = 2131099882;

        public static final int teal_200       = 2131099904;

        public static final int teal_700       = 2131099905;

        public static final int white          = 2131099923;
    }

    public static final class string {

        private string(){
            // restricts construction of this class
        }

        public static final
                int Msg_Busy                       = 2131820671;

        public static final
                int Msg_Connected                  = 2131820675;

        public static final
                int Msg_Initializing               = 2131820686;

        public static final
                int Msg_Initializing_Failed        = 2131820688;

        public static final
                int Msg_Not_Connected              = 2131820699;

        public static final
                int Msg_Print_Service_Not_Connected = 2131820704;

        public static final
                int Msg_Transaction_Failed         = 2131820720;

        public static final
                int Msg_Transaction_Timeout        = 2131820722;

        public static final
                int Msg_Wait_For_Signature         = 2131820725;
    }

    public static final class style {

        private style(){
            // restricts construction of this class
        }

        public static final int Theme_ECROAndroid = 2131886516;
    }
}
