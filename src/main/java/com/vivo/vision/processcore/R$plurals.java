/*
 * Maps plural-string resource names to integer identifiers that callers pass to Android's resource
 * lookup; the class holds only constants and has no state or behaviour.
 */
package com.vivo.vision.processcore;

public final class R$plurals {
    /**
     * The private constructor stops instantiation, so the constants are only read statically.
     */
    private R$plurals() {
    }

    public static final int cm_download_tips_mobile_has_model_old_user = 2131558400;
    public static final int cm_download_tips_mobile_new_user = 2131558401;
    public static final int cm_download_tips_mobile_old_user = 2131558402;
    public static final int cm_download_tips_wlan = 2131558403;
    public static final int cm_download_tips_wlan_new_user = 2131558404;
    public static final int cm_download_tips_wlan_old_user = 2131558405;
    public static final int cm_speech_rate_grade = 2131558406;
    public static final int mtrl_badge_content_description = 2131558407;
}
