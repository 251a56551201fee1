package com.vivo.vcode;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int sdk_name = 2131689745;

        private string() {
        }
    }
}
