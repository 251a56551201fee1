/*
 * Registered as a singleton KbExternalModuleService, it hands out one ExternalPresent as the text
 * input connection. It also answers whether a key code is in a fixed set of editing, navigation,
 * shift and punctuation keys.
 */
package com.vivo.kb_external

import android.view.KeyEvent
import base.input.core.common.module.api.connection.TextInputConnection
import base.input.core.common.module.api.external.KbExternalModuleService
import base.input.presenter.ExternalPresent
import com.xiaojinzi.component.anno.ServiceAnno

@ServiceAnno(KbExternalModuleService::class, singleTon = true)
class ExternalModuleImpl : KbExternalModuleService {
    companion object {
        /**
         * Only the keys matter: every value is true, so resumeKeyCode checks with containsKey and
         * never reads a value.
         */
        private val keyCodeMap = mapOf<Int, Boolean>(
            KeyEvent.KEYCODE_TAB to true,
            KeyEvent.KEYCODE_SPACE to true,
            KeyEvent.KEYCODE_DEL to true,
            KeyEvent.KEYCODE_ENTER to true,
            KeyEvent.KEYCODE_NUMPAD_ENTER to true,
            KeyEvent.KEYCODE_CAPS_LOCK to true,
            KeyEvent.KEYCODE_SHIFT_LEFT to true,
            KeyEvent.KEYCODE_SHIFT_RIGHT to true,
            KeyEvent.KEYCODE_PAGE_UP to true,
            KeyEvent.KEYCODE_PAGE_DOWN to true,
            KeyEvent.KEYCODE_DPAD_LEFT to true,
            KeyEvent.KEYCODE_DPAD_RIGHT to true,
            KeyEvent.KEYCODE_DPAD_UP to true,
            KeyEvent.KEYCODE_DPAD_DOWN to true,
            KeyEvent.KEYCODE_MINUS to true,
            KeyEvent.KEYCODE_EQUALS to true,
            KeyEvent.KEYCODE_COMMA to true,
            KeyEvent.KEYCODE_PERIOD to true,
            KeyEvent.KEYCODE_SLASH to true,
            KeyEvent.KEYCODE_SEMICOLON to true,
            KeyEvent.KEYCODE_APOSTROPHE to true,
            KeyEvent.KEYCODE_LEFT_BRACKET to true,
            KeyEvent.KEYCODE_RIGHT_BRACKET to true,
            KeyEvent.KEYCODE_BACKSLASH to true,
            KeyEvent.KEYCODE_GRAVE to true
        )
    }

    /**
     * Created once per instance, so every call to getInputPresentExternal returns the same
     * connection object.
     */
    private val externalPresent = ExternalPresent()

    override fun getInputPresentExternal(): TextInputConnection {
        return externalPresent
    }

    /**
     * For example, KEYCODE_TAB gives true, while a letter key such as KEYCODE_A is not in the map
     * and gives false.
     */
    fun resumeKeyCode(keyCode: Int): Boolean {
        return keyCodeMap.containsKey(keyCode)
    }

}
