package com.alipay.android.phone.inside.sdk;

public final class R {
    
    public static final class string {
        
        public static int alipay_inside_sdk_huoban = com.alipay.android.phone.inside.portal.R.string
            .alipay_inside_sdk_huoban;
    }
}
