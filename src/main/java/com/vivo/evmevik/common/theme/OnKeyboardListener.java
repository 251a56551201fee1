package com.vivo.evmevik.common.theme;

/**
 * Reports keyboard presence and height together in a single callback.
 */
public interface OnKeyboardListener {
    /**
     * 键盘状态变化回调
     *
     * @param haveKeyboard   是否有键盘
     * @param keyboardHeight 键盘高度
     */
    void onKeyboardChange(boolean haveKeyboard, int keyboardHeight);
}
