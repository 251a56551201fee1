/*
 * Holds integer codes for dialog buttons and upgrade actions, with no behavior of its own. The
 * values 1, 2 and 7 are each used by two constants, so a code only has meaning in the context that
 * reads it.
 */
package com.vivo.upgradelibrary.constant;

public class ButtonClickCode {
   /**
    * The three TEXTVIEW_BUTTON codes use 11 to 13, outside the 0 to 8 range of the action codes.
    */
   public static final int TEXTVIEW_BUTTON_LEFT_OK = 11;
   public static final int TEXTVIEW_BUTTON_MIDDLE_CANCEL = 12;
   public static final int TEXTVIEW_BUTTON_RIGHT_CANCEL = 13;
   public static final int DOWNLOAD = 0; // 更新包下载
   public static final int INSTALLAPK = 1; // 更新包安装
   public static final int DOWNLOADBACK = 2;
   public static final int FORCE = 3;
   public static final int CANCLE_BUTTON = 8;
   public static final int CANCLE_DOWNLOAD = 4; // 下载状态（等待或下载中）点击按钮，取消下载
   public static final int NEGATIVE_BUTTON = 5; // 取消升级
   public static final int EXIT_SETUP = 6; // 退出设置应用强制更新
   public static final int NOMAL = 1;
   public static final int APPSTORE_GUIDE = 7;
   public static final int SLIENT_DOWNLOAD_NOTIFY_SETUP = 2;  // 静默下载状态，后台下载监听通知状态
   public static final int SLIENT_DOWNLOAD_EXIT_SETUP7 = 7;  // 静默下载状态（设置应用退出后），后台下载监听通知状态
}
