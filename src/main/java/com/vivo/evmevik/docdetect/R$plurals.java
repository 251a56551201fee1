/*
 * Holds int identifiers for plural resources as compile-time constants, so classes that read them
 * compile the numbers in and keep stale values until rebuilt.
 */
package com.vivo.evmevik.docdetect;

public final class R$plurals {
  public static final int cm_download_tips_mobile_has_model_old_user = 0x7f0d0000;

  public static final int cm_download_tips_mobile_new_user = 0x7f0d0001;

  public static final int cm_download_tips_mobile_old_user = 0x7f0d0002;

  public static final int cm_download_tips_wlan = 0x7f0d0003;

  public static final int cm_download_tips_wlan_new_user = 0x7f0d0004;

  public static final int cm_download_tips_wlan_old_user = 0x7f0d0005;

  public static final int cm_speech_rate_grade = 0x7f0d0006;

  public static final int mtrl_badge_content_description = 0x7f0d0007;

  /**
   * The private constructor stops instantiation, leaving the class as a holder of constants.
   */
  private R$plurals() {}
}
