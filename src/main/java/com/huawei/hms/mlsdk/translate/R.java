package com.huawei.hms.mlsdk.translate;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int huawei_module_network_services = 0x7f030011;
    }

    public static final class color {
        private color() {
        }

        public static final int emui_color_gray_1 = 0x7f060084;
        public static final int emui_color_gray_10 = 0x7f060085;
        public static final int emui_color_gray_7 = 0x7f060086;
    }

    public static final class Id {
        private Id() {
        }

        public static final int enable_service_text = 0x7f0a0197;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_endisable_service = 0x7f0d0020;
    }

    public static final class string {
        private string() {
        }

        public static final int ERROR_MESSAGE_AUTHENTICATION_REQUIRED = 0x7f120016;

        public static final int ERROR_MESSAGE_CLOUD_EMPTY = 0x7f120017;

        public static final int ERROR_MESSAGE_CREDIT_GRACE = 0x7f120018;

        public static final int ERROR_MESSAGE_EMPTY = 0x7f120019;

        public static final int ERROR_MESSAGE_INCORRECT_PARAMETER = 0x7f12001a;

        public static final int ERROR_MESSAGE_INTERNAL_ERROR = 0x7f12001b;

        public static final int ERROR_MESSAGE_INVOKE_FAIL = 0x7f12001c;

        public static final int ERROR_MESSAGE_IS_MAX_LENGTH = 0x7f12001d;

        public static final int ERROR_MESSAGE_LANGUAGE_SUPPORTED = 0x7f12001e;

        public static final int ERROR_MESSAGE_MAXIMUM = 0x7f12001f;

        public static final int ERROR_MESSAGE_MAX_LENGTH = 0x7f120020;

        public static final int ERROR_MESSAGE_PARAMETER = 0x7f120021;

        public static final int ERROR_MESSAGE_QUOTA_UP = 0x7f120022;

        public static final int ERROR_MESSAGE_QUOTA_UPGRADE = 0x7f120023;

        public static final int ERROR_MESSAGE_QUOTA_UP_ON = 0x7f120024;

        public static final int ERROR_MESSAGE_SUBSCRIBE_FIRST = 0x7f120025;

        public static final int ERROR_MESSAGE_TRANSLATED_REACHED = 0x7f120026;

        public static final int app_name = 0x7f12008d;

        public static final int common_huawei_services_unknown_issue = 0x7f1200cb;

        public static final int hms_apk_not_installed_hints = 0x7f120158;

        public static final int hms_bindfaildlg_message = 0x7f120159;

        public static final int hms_bindfaildlg_title = 0x7f12015a;

        public static final int hms_confirm = 0x7f12015b;

        public static final int hms_is_spoof = 0x7f12015c;

        public static final int hms_spoof_hints = 0x7f12015d;

        public static final int networkkit_httpdns_domain = 0x7f12020a;

        public static final int spec_ip_0 = 0x7f120287;

        public static final int spec_ip_1 = 0x7f120288;

        public static final int spec_ip_2 = 0x7f120289;
    }

    public static final class style {
        private style() {
        }

        public static final int Base_Translucent = 0x7f13011c;
    }
}
