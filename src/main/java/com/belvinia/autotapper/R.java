package com.belvinia.autotapper;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131099683;
        public static final int colorAccent = 2131099704;
        public static final int colorPrimary = 2131099707;
        public static final int colorPrimaryDark = 2131099708;
        public static final int purple_200 = 2131099880;
        public static final int purple_500 = 2131099881;
        public static final int purple_700 = 2131099882;
        public static final int teal_200 = 2131099904;
        public static final int teal_700 = 2131099905;
        public static final int white = 2131099923;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131230906;
        public static final int ic_launcher_foreground = 2131230907;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_close = 2131296374;
        public static final int startButton = 2131297128;
        public static final int stopButton = 2131297140;
        public static final int xCoord = 2131297267;
        public static final int yCoord = 2131297270;

        public static final int interval = 2131296739;
        private id() {
        }
    }

    public static final class layout {
        public static final int tapper_activity_main = 2131493064;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main_menu = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int action_close = 2131821189;
        public static final int app_name = 2131821212;

        public static final int text_start_tapping = 2131822133;
        public static final int text_stop_tapping = 2131822134;
        public static final int hint_x_coordinate = 2131821568;
        public static final int hint_y_coordinate = 2131821569;
        public static final  int hint_interval= 2131821567;

        public static final int value_interval_default = 2131822188;
        public static final int value_x_default = 2131822189;
        public static final int value_y_default = 2131822190;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886090;

        private style() {
        }
    }
}
