package com.alipay.android.phone.inside.portal;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static final int alipay_ins_login_bg    = 0x7f06001c;
        public static final int alipay_ins_account_bg  = 0x7f06001b;
    }

    public static final class drawable {
        private drawable() {}
        public static final int alipay_ins_account_uniformity_pressed_bg = 0x7f0801b9;
        public static final int alipay_ins_account_uniformity_button_text = 0x7f0801b7;
        public static final int alipay_ins_login_expire_button_bg = 0x7f0801ba;
        public static final int alipay_ins_account_uniformity_button_bg = 0x7f0801b6;
        public static final int alipay_ins_login_expire_pressed_bg = 0x7f0801bd;
        public static final int alipay_ins_account_uniformity_dialog_bg = 0x7f0801b8;
        public static final int alipay_ins_login_expire_button_text = 0x7f0801bb;
        public static final int alipay_ins_login_expire_dialog_bg  = 0x7f0801bc;
    }

    public static final class id {
        private id() {}
        public static final int ensure                    = 0x7f0900d1;
        public static final int button_ll                 = 0x7f09006e;
    }

    public static final class layout {
        private layout() {}
        public static final int alipay_ins_account_uniformity_layout       = 0x7f0c001d;
        public static final int alipay_ins_login_expire           = 0x7f0c001e;
    }

    public static final class string {
        private string() {}
        public static final int alipay_exception_network_slow = 0x7f0f001e;
        public static final int alipay_exception_network_error_check_network = 0x7f0f001b;
        public static final int alipay_exception_network_error_wait_retry = 0x7f0f001d;
        public static final int alipay_exception_network_error_retry  = 0x7f0f001c;
        public static final int alipay_inside_sdk_huoban              = 0x7f0f0024;
        public static final int app_name                              = 0x7f0f0027;
        public static final int alipay_exception_too_many_people_wait_retry = 0x7f0f001f;
        public static final int alipay_ins_common_biz_account_inconsistent = 0x7f0f0020;
        public static final int alipay_ins_common_biz_ok              = 0x7f0f0022;
        public static final int alipay_ins_common_biz_login_expire    = 0x7f0f0021;
        public static final int alipay_ins_common_biz_tips            = 0x7f0f0023;
    }
}
