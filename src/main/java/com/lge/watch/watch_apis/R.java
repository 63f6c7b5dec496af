package com.lge.watch.watch_apis;

public final class R {
    public static final class id {
        public static final int none = 0x7f080216;
        public static final int normal = 0x7f080217;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f09000a;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f0e0079;
        public static final int common_google_play_services_enable_text = 0x7f0e007a;
        public static final int common_google_play_services_enable_title = 0x7f0e007b;
        public static final int common_google_play_services_install_button = 0x7f0e007c;
        public static final int common_google_play_services_install_title = 0x7f0e007e;
        public static final int common_google_play_services_notification_ticker = 0x7f0e0080;
        public static final int common_google_play_services_unknown_issue = 0x7f0e0081;
        public static final int common_google_play_services_unsupported_text = 0x7f0e0082;
        public static final int common_google_play_services_update_button = 0x7f0e0083;
        public static final int common_google_play_services_update_text = 0x7f0e0084;
        public static final int common_google_play_services_update_title = 0x7f0e0085;
        public static final int common_signin_button_text = 0x7f0e0089;
        public static final int common_signin_button_text_long = 0x7f0e008a;
    }
}
