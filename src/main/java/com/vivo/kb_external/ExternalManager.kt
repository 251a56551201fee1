/*
 * Tracks which attached input devices count as external alphabetic keyboards and routes their key
 * events into the input method, switching the view between present type 30 (the type
 * switchToExternal shows) and the remembered virtual type. init registers this object as a device
 * listener and a Bluetooth state receiver, and the device-id list is then kept current by posts to
 * the main-looper handler. onKeyDown and onKeyUp act only while hasExternalDevice is true and the
 * editor's input type is not TYPE_NULL; they choose a branch by modifier combination, then toggle
 * views, change the KbConfig mode or forward the key to the external presenter. When a view switch
 * needs an IME restart, restartExternal or restartVirtual is set, and key-driven switch requests
 * are dropped until the setters clear it.
 */
package com.vivo.kb_external

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.input.InputManager
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.text.InputType
import android.view.InputDevice
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Toast
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.R
import com.xiaojinzi.component.anno.ServiceAnno
import shared.ime.app.core.engine.api.provider.EngineProvider
import shared.ime.app.core.engine.api.service.DataCenter
import shared.ime.app.core.module.BaseApplication
import shared.ime.app.core.module.api.config.manager.ConfigManager
import shared.ime.app.core.module.api.config.manager.ScreenConfig
import shared.ime.app.core.module.api.config.model.KbConfig
import shared.ime.app.core.module.api.engine.param.clear.ClearParam
import shared.ime.app.core.module.api.engine.scene.Scene
import shared.ime.app.core.module.api.engine.service.CoreEngine
import shared.ime.app.core.module.api.external.ExternalPresentManager
import shared.ime.app.core.module.api.external.KbExternalManager
import shared.ime.app.core.module.api.external.KbExternalManagerService
import shared.ime.app.core.module.api.ime.ImeManager
import shared.ime.app.core.module.api.ime.InputManager2
import shared.ime.app.core.module.api.panel.QueryWordManager
import shared.ime.app.core.module.api.panel.TranslateManager
import shared.ime.app.core.setting.ImeSettingManager
import shared.ime.app.core.storage.SpManager
import shared.ime.app.core.thread.HandlerManager
import shared.ime.app.core.ui.panel.CandidateBarManager
import shared.ime.app.core.ui.panel.composing.edit.CandidateEditManager
import shared.ime.app.core.util.ImeStatusFlags
import shared.ime.app.core.util.KeyEventTracker
import shared.ime.app.core.util.Logger
import shared.ime.app.core.util.ToastUtils
import shared.ime.device.InputDeviceHelper
import shared.ime.device.KeycodeHelper
import java.lang.reflect.Method

/**
 * 外接物理键盘管理
 */
@ServiceAnno(KbExternalManagerService::class, singleTon = true)
class ExternalManager : KbExternalManagerService, InputManager.InputDeviceListener {
    /**
     * Ids that passed isExternalKbDevice; it is only changed inside handler.post blocks, so every
     * change runs on the main looper.
     */
    private val devices = mutableListOf<Int>()
    /**
     * This instance is what getKbConfig returns; key handling writes the last key code, caps-lock
     * state and counters, and the mode here.
     */
    private val kbConfig = KbConfig()
    private val keycodeHelper = KeycodeHelper()
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    private var restartVirtual = false// 重启虚拟时直接丢弃请求
    private var restartExternal = false// 重启外接时直接丢弃请求
    /**
     * Only the Bluetooth adapter state action is registered; any intent with a non-null action
     * clears the query context on the core engine thread.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.action != null) {
                    KbExternalManager.singleInstance.asyncExternalPost {
                        clearQueryContextAsync()
                    }
                }
            }
        }
    }
    /**
     * Exact name matched by hasVivoVirtualDevices; a device with this name makes hasExternalDevice
     * true even when devices is empty.
     */
    val VIVO_INPUT_DEVICE_NAME = "vivo-virtual-device"

    override fun init() {
        // Device callbacks arrive on HandlerManager's main handler; the initial scan is posted, so
        // the list is filled after init returns, not during it.
        inputManager.registerInputDeviceListener(this, HandlerManager.instance.mainHandler)
        initExternalDevices()
        registerObserver()
    }

    override fun unInit() {
        inputManager.unregisterInputDeviceListener(this)
        unregisterObserver()
    }

    /**
     * The check is posted, so it runs after the initial scan; duplicate ids are skipped, and the
     * latest matching device becomes externalDeviceId, which reflectCpasLock later uses.
     */
    override fun onInputDeviceAdded(deviceId: Int) {
        Logger.e(TAG, "onInputDeviceAdded deviceId = $deviceId")
        handler.post {
            val kbConfig = KbExternalManager.singleInstance.getKbConfig()
            if (!devices.contains(deviceId) && isExternalKbDevice(deviceId)) {
                devices.add(deviceId)
                kbConfig.externalDeviceId = deviceId
            }
        }
    }

    override fun onInputDeviceRemoved(deviceId: Int) {
        Logger.e(TAG, "onInputDeviceRemoved deviceId = $deviceId")
        handler.post {
            // Comparing the state before and after removal catches only the change to having no
            // external device; the reset then hops to the core engine thread and back to the main
            // handler. It does not fire while the named virtual device is still present.
            val hasExternalDeviceOld = hasExternalDevice()
            if (devices.contains(deviceId)) {
                devices.remove(deviceId)
            }
            val hasExternalDeviceNew = hasExternalDevice()
            if (hasExternalDeviceOld && !hasExternalDeviceNew) {
                asyncExternalPost {
                    handler.post {
                        // Composing text is dropped and the IME hidden; it is shown again only if
                        // the window still reports shown, so the view is rebuilt for the virtual
                        // layout.
                        ImeManager.singleInstance.setComposingText("")
                        ImeManager.singleInstance.hideIME(0)
                        if (ImeManager.singleInstance.isIMEWindowShown) {
                            ImeManager.singleInstance.showIME(0)
                        }
                    }
                }
            }
        }
    }

    override fun onInputDeviceChanged(deviceId: Int) {
    }

    private fun initExternalDevices() {
        handler.post {
            // Rebuilt from scratch from every current device id, so stale ids from before init are
            // dropped.
            devices.clear()
            if (inputManager.inputDeviceIds.isNotEmpty()) {
                val ids = inputManager.inputDeviceIds
                for (id in ids) {
                    if (isExternalKbDevice(id) && !devices.contains(id)) {
                        devices.add(id)
                    }
                }
            }
        }
    }


    /**
     * Returns false when the id no longer resolves. Below API 29 there is no isExternal, so
     * non-virtual is used instead; the device must also report SOURCE_KEYBOARD with an alphabetic
     * keyboard type, which excludes numeric-only keypads.
     */
    private fun isExternalKbDevice(id: Int): Boolean {
        var isKbDevice = false
        val inputDevice = inputManager.getInputDevice(id)
        inputDevice?.let {
            Logger.d(TAG, "inputDevice = $it")
            val isExternal = if (Build.VERSION.SDK_INT >= 29) {
                it.isExternal
            } else {
                !it.isVirtual
            }
            val supportSource = it.supportsSource(InputDevice.SOURCE_KEYBOARD) &&
                    it.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC
            isKbDevice = isExternal && supportSource
            Logger.i(TAG, "id = $id, name = ${it.name}, isKbDevice = $isKbDevice")
        }
        return isKbDevice
    }


    private fun isInToolbarPresent(type: Int): Boolean {
        return type == 0 || type == 24 || type == 9
                || type == 3 || type == 22 || type == 28
                || type == 29
    }

    // 处理外接键盘按键按下
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Recorded for every key, even without an external device, because onKeyUp reads
        // lastKeyCode to detect a lone modifier tap.
        kbConfig.lastKeyCode = keyCode
        val isAltModifier = event?.isAltPressed == true
        val isCtrlModifier = event?.isCtrlPressed == true
        val isShiftModifier = event?.isShiftPressed == true
        val isCapsLockOn = event?.isCapsLockOn == true
        kbConfig.capsLockOn = isCapsLockOn

        Logger.i(TAG, "keyCode:$keyCode:event?.scanCode:" + event?.scanCode)
        if (hasExternalDevice() && isInputTypeEnable()) {
            // check external part
            val dataCenter = DataCenter.singleInstance
            // Engine part models load lazily on the first external key, on the work handler.
            if (dataCenter.isLoaded() && dataCenter.isNotPartLoaded()) {
                loadEnginePartsModelsAsync()
            }
            // capsLockCount counts characters typed under caps lock; the count is reset whenever
            // caps lock is off.
            if (!kbConfig.capsLockOn) {
                kbConfig.capsLockCount = 0
            }
            KeyEventTracker.getInstance().track("softkey_down")
            // Cleared on every down and set by onKeyUp for non-modifier releases, so onKeyUp can
            // tell that a modifier was pressed and released with no other key released in between.
            kbConfig.pendingUp = false
            // Branch order matters: Alt with a modifier key, or Shift with a shift key, toggles
            // views before the Ctrl and Shift+char branches are tried.
            if ((isAltModifier && keycodeHelper.matches(keyCode, keycodeHelper.modifierKeys)) ||
                (isShiftModifier && keycodeHelper.matches(keyCode, keycodeHelper.shiftKeys))) {
                if (!restartVirtual) {
                    forceShowIme()
                    if (isShowExternalKb()) {
                        switchToVirtual()
                    } else {
                        switchToExternal()
                    }
                } else {
                    Logger.e(TAG, "restarting virtual and drop request")
                }
            } else if ((isCtrlModifier && keycodeHelper.matches(keyCode, keycodeHelper.modifierKeys)) ||
                (isShiftModifier && keycodeHelper.matches(keyCode, keycodeHelper.shiftComboKeys))) {
                ConfigManager.singleInstance.getConfig().run {
                    val externalKbConfig = KbExternalManager.singleInstance.getKbConfig()
                    // Any aligned text still pending is committed on the main handler, then the
                    // current character and the engine query context are reset.
                    if (externalSettings.candidateBarEnabled) {// 应用内有候选词但未上屏的时候，进行上屏
                        val coreEngine = CoreEngine.singleInstance
                        val scene = Scene.EXTERENAL
                        coreEngine.requestCommitAlignInfo(scene) { text ->
                            handler.post {
                                ImeManager.singleInstance.finishComposingText(text)
                            }
                        }
                        ExternalPresentManager.singleInstance.inputPresentExternal.resetCurrentChar()
                        val clearParam = ClearParam()
                        clearParam.scene = scene
                        clearParam.needNotifyCand = true
                        coreEngine.clearQueryContext(clearParam)
                    }
                    externalKbConfig.run {
                        val currentMode = mode
                        // Flips state between 0 and 1, for example isStateSet() true gives state 0
                        // and setMode(0).
                        state = if (isStateSet()) 0 else 1
                        setMode(state)
                        ImeManager.singleInstance.imeView?.resetImeStateOnLanguageSwitch()
                    }
                }
            } else if (isShiftModifier && keycodeHelper.matches(keyCode, keycodeHelper.charKeys)) {
                // The first Shift+char typed in the virtual view only switches views and returns
                // false, so the app still receives the character.
                if (!isShowExternalKb()) {
                    switchToExternal()
                    return false
                }
                if (!hasCandidateBar()) {
                    return false
                }
                ExternalPresentManager.singleInstance.inputPresentExternal.onKeyDown(keyCode, event)
            } else if (!isCtrlModifier && !isAltModifier && (!isCapsLockOn || hasCandidateBar())) {// 开启候选词不响应Caps锁定
                // Delete keys are handled only on the first press; auto-repeated deletes skip this
                // and end at return true, so they are consumed.
                if (!keycodeHelper.matches(keyCode, keycodeHelper.deleteKeys) ||
                    event?.repeatCount == 0
                ) {
                    // App function keys go straight to the presenter only in the external view
                    // with a candidate bar; every other key goes through handlerChar, whose result
                    // is returned.
                    if (!isShowExternalKb() || !hasCandidateBar() || !keycodeHelper.isAppFunction(keyCode)) {
                        return handlerChar(keyCode, event, false)
                    } else {
                        handlerAppFunction(keyCode, event)
                    }
                }
            } else {
                // Reached with Ctrl or Alt held, or with caps lock on and no candidate bar; each
                // caps-lock character is counted and forces the external view.
                if (isCapsLockOn && keycodeHelper.matches(keyCode, keycodeHelper.charKeys)) {
                    kbConfig.capsLockCount++
                    forceShowIme()
                    if (!isShowExternalKb()) {
                        switchToExternal()
                    }
                }
                // Ctrl or Alt combinations only end up consumed when caps lock is on, the external
                // view and candidate bar are active, and the key is an app function.
                if (!isCapsLockOn || !isShowExternalKb() || !hasCandidateBar() ||
                    !keycodeHelper.isAppFunction(keyCode)
                ) {
                    return false
                }
                // Each DEL uses up one counted caps-lock character and returns false, so the app
                // deletes it; for example, after three caps characters, the first three DELs pass
                // through and the fourth goes to the presenter.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (kbConfig.capsLockCount != 0) {
                        kbConfig.capsLockCount--
                        return false
                    } else {
                        ExternalPresentManager.singleInstance.inputPresentExternal.onKeyDown(keyCode, event)
                    }
                } else {
                    handlerAppFunction(keyCode, event)
                }
            }
            return true
        }
        return false
    }

    // 处理外接键盘按键抬起
    override fun onKeyUp(
        keyCode: Int, event: KeyEvent?,
        service: InputMethodService,
    ): Boolean {
        if (hasExternalDevice() && isInputTypeEnable()) {
            if (!keycodeHelper.matches(keyCode, keycodeHelper.modifierKeys)) {
                kbConfig.pendingUp = true
            }
            // Matches a lone modifier tap: the last down key is a pending key, this release is a
            // modifier without Alt held, and no non-modifier key was released since the last down.
            if (keycodeHelper.isPendingKey(kbConfig.lastKeyCode) &&
                keycodeHelper.matches(keyCode, keycodeHelper.modifierKeys) &&
                event?.isAltPressed != true && !kbConfig.pendingUp
            ) {
                val coreEngine = CoreEngine.singleInstance
                val scene = Scene.EXTERENAL
                coreEngine.requestCommitAlignInfo(scene) { text ->
                    ImeManager.singleInstance.finishComposingText(text)
                }
                val clearParam = ClearParam()
                clearParam.scene = scene
                clearParam.needNotifyCand = true
                coreEngine.clearQueryContext(clearParam)
                KbExternalManager.singleInstance.getKbConfig().run {
                    // targetMode defaults to 2. When inactive, the mode returns to lastState; when
                    // active, lastState stores 0 or 1 from isToggled and the mode becomes 2, so
                    // repeated taps alternate.
                    var targetMode = 2
                    // 校验外接模式
                    if (!isActive()) {
                        targetMode = lastState
                        state = targetMode
                    } else {
                        if (isToggled()) {
                            lastState = 0
                        } else {
                            lastState = 1
                        }
                    }
                    setMode(targetMode)
                    ImeManager.singleInstance.imeView?.resetImeStateOnLanguageSwitch()
                }
                // Caps lock that is still on is toggled on the external device through reflection.
                if (event?.isCapsLockOn == true) {
                    reflectCpasLock()
                }
                if (!restartExternal) {
                    forceShowIme()
                    if (!isShowExternalKb()) {
                        switchToExternal()
                    }
                } else {
                    Logger.e(TAG, "restarting external and drop request up")
                }
                // Returns false after the switch, so the modifier release still reaches default
                // handling.
                return false
            }
            if (isShowExternalKb()) {
                // All other releases are forwarded only while the external view is shown.
                return ExternalPresentManager.singleInstance.inputPresentExternal.onKeyUp(keyCode, event)
            }
        }
        return false
    }


    fun isnumberCanInsert(keyCode: Int, event: KeyEvent?): Boolean {
        // By precedence this reads (Shift held) or (candidate bar on), and the key must also be a
        // number key.
        return (event != null && event.isShiftPressed || hasCandidateBar()) &&
                keycodeHelper.matches(keyCode, keycodeHelper.numberKeys)
    }

    private fun handlerAppFunction(keyCode: Int, event: KeyEvent?) {
        ExternalPresentManager.singleInstance.inputPresentExternal.onKeyDown(keyCode, event)
    }

    private fun handlerChar(keyCode: Int, event: KeyEvent?, appHandle: Boolean): Boolean {
        var handled = false
        // Back, Shift and Del, or an external restart in progress, skip showing and switching; any
        // other key first brings up the external view.
        if (restartExternal || keyCode == KeyEvent.KEYCODE_BACK ||
            keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT ||
            keyCode == KeyEvent.KEYCODE_DEL// 返回键、Shift键与del键不触发切换外接键盘
        ) {
            Logger.e(TAG, "restarting external and drop request")
        } else {
            forceShowIme()
            if (!isShowExternalKb()) {
                switchToExternal()
            }
        }
        if (kbConfig.isActive() && (!hasCandidateBar() ||
                    !keycodeHelper.matches(keyCode, keycodeHelper.numberKeys)) &&
            keyCode != KeyEvent.KEYCODE_PERIOD// 无候选栏或非数字键时记录按键
        ) {
            // The period key is never recorded, and number keys are not recorded while the
            // candidate bar is on.
            kbConfig.lastCapsKey = keyCode
        }
        val isnumberCanInsert = isnumberCanInsert(keyCode, event)
        if (isnumberCanInsert || keycodeHelper.matches(keyCode, keycodeHelper.charKeys) ||
            keycodeHelper.matches(keyCode, keycodeHelper.functionKeys)
        ) {
            handled = true
        }
        // Precedence makes this (matched and active) or (inactive and function key); for example,
        // a char key while inactive yields false, and a function key while inactive yields true.
        handled = handled && kbConfig.isActive() || !kbConfig.isActive() &&
                keycodeHelper.matches(keyCode, keycodeHelper.functionKeys)
        if (handled) {
            ExternalPresentManager.singleInstance.inputPresentExternal.onKeyDown(keyCode, event)
        } else {
            if (hasCandidateBar()) {
                when (keyCode) {
                    // Home and End move the candidate edit cursor to the engine's cursor head or
                    // to the end of the pending text.
                    KeyEvent.KEYCODE_MOVE_HOME -> {
                        val candidate = CandidateEditManager.instance.candidateView
                        if (candidate != null) {
                            val position =
                                EngineProvider.getInstance().queryEngine?.getCursorHeadPosition() ?: 0
                            candidate.edittext.setSelection(position)
                        }
                        handled = true
                    }
                    KeyEvent.KEYCODE_MOVE_END -> {
                        val position = CandidateEditManager.instance.candidateView?.pendingInfo?.length
                        if (position != null) {
                            CandidateEditManager.instance.candidateView?.edittext?.setSelection(position)
                        }
                        handled = true
                    }
                }
            }
            if (kbConfig.isActive() && !hasCandidateBar()) {
                clearQueryContextAsync()
            }
            // In a search-action editor, Enter also sends a newline character; a missing service
            // or editor info returns false at once.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                val inputMethodService = ImeManager.singleInstance.inputMethodService ?: return false
                val info = inputMethodService.currentInputEditorInfo ?: return false
                if (info.imeOptions.and(EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH) {
                    ImeManager.singleInstance.inputMethodService?.sendKeyChar('\n')
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // When no candidate bar is enabled, a delete clears lastCapsKey.
            ExternalPresentManager.singleInstance.inputPresentExternal.setPressStatus(true)
            if (!hasCandidateBar()) {
                kbConfig.lastCapsKey = 0
            }
        }
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            // Tab is consumed while the candidate bar is on; otherwise the query context is
            // cleared and the earlier result is returned.
            if (hasCandidateBar()) {
                return true
            }
            clearQueryContextAsync()
        }
        return handled
    }

    private fun clearQueryContextAsync() {
        // Runs on the caller's thread and does nothing when there is no query engine.
        EngineProvider.getInstance().queryEngine?.clearQueryContext()
    }

    private fun hasCandidateBar(): Boolean {
        return ConfigManager.singleInstance.getConfig().externalSettings.candidateBarEnabled
    }

    private fun registerObserver() {
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            // Registration failures are caught and ignored; unregisterObserver ignores failures
            // the same way.
            context.registerReceiver(mReceiver, intentFilter)
        } catch (ex: Exception) {
        }
    }

    private fun unregisterObserver() {
        try {
            context.unregisterReceiver(mReceiver)
        } catch (ex: Exception) {
        }
    }

    override fun asyncExternalPost(runnable: Runnable) {
        val handlerManager = HandlerManager.instance
        val threadFlag = HandlerManager.FLAG_CORE_ENGINE_THREAD
        // 按需创建引擎线程
        if (!handlerManager.threadFlags.check(threadFlag)) {
            val thread = HandlerThread("core_engine")
            handlerManager.coreEngineThread = thread
            thread.start()
            handlerManager.coreEngineHandler = Handler(thread.looper)
            handlerManager.threadFlags.set(threadFlag, true)
        }
        handlerManager.coreEngineHandler.post {
            // Priority 0 is Android's default thread priority, set again for each runnable.
            Process.setThreadPriority(0)
            runnable.run()
        }
    }

    // 触发切换外接
    override fun switchToExternal() {
        ImeManager.singleInstance.imeView?.let {
            // Any common phrase and paste layout is hidden before the present type changes.
            if (it.hasImeShowCommonPhraseAndPasteLayoutInCurWindow()) {
                ImeManager.singleInstance.imeView?.hideImeShowCommonPhraseAndPasteLayout(false)
            }
        }
        InputManager2.singleInstance.run {
            if (currentPresentType == 22) {
                showByClearTop()
            }
            // targetPresentType never stores 30, so switchToVirtual always goes back to a
            // non-external type.
            kbConfig.presentTypeBackup = ImeStatusFlags.currentPresentType
            val presentType = currentPresentType
            if (presentType != 30) {
                kbConfig.targetPresentType = presentType
            }
            if (isZhKeyboard(presentType)) {
                val settingManager = ImeSettingManager.singleInstance
                // A stored value of -1 means the first switch ever: type 7 starts in mode 1 and
                // other types in mode 0, and the flag is then set to 1; later switches reuse
                // kbConfig.state. Types accepted by isEnKeyboard always use mode 2.
                if (settingManager.getIntValue("external_keyboard_started") == -1) {
                    if (presentType == 7) {
                        kbConfig.setMode(1)
                    } else {
                        kbConfig.setMode(0)
                    }
                    settingManager.setIntValue("external_keyboard_started", 1)
                } else {
                    kbConfig.setMode(kbConfig.state)
                }
            } else if (isEnKeyboard(presentType)) {
                kbConfig.setMode(2)
            }
            Logger.i(TAG, "switchToExternal kbConfig = $kbConfig")
            val notificationBarOn = ConfigManager.singleInstance.getConfig().isLargeLayout()
            val pcScreen = ScreenConfig.isLargeLayout(30)
            // Restarts the IME when the current config's large-layout flag differs from that of
            // type 30; for example, current true and type 30 false gives a restart, with
            // restartExternal set so further switch requests are dropped.
            if (notificationBarOn && !pcScreen || !notificationBarOn && pcScreen) {// 切换到外接键盘的背景尺寸跟当前不同则需重新启动键盘
                setRestartExternal(true)
                ImeManager.singleInstance.restartIme()
            } else {
                QueryWordManager.singleInstance.resetCurrentQueryWord()
                showByClear(30)
                handler.post {
                    CandidateBarManager.instance.candidateBar?.refreshSkin()
                }
            }
            // Asks the editor for an immediate cursor update and then ongoing ones.
            ImeManager.singleInstance.inputMethodService?.currentInputConnection?.requestCursorUpdates(
                InputConnection.CURSOR_UPDATE_IMMEDIATE or
                        InputConnection.CURSOR_UPDATE_MONITOR
            )
        }
    }

    // 取消切换外接
    override fun switchToVirtual() {
        val targetType = kbConfig.targetPresentType
        Logger.i(
            TAG, "switchToVirtual kbConfig = $kbConfig" +
                    ", targetPresentType = $targetType"
        )
        val notificationBarOn = ConfigManager.singleInstance.getConfig().isLargeLayout()
        // Uses the same large-layout comparison as switchToExternal, but against the remembered
        // target type, and sets restartVirtual on a restart.
        val pcScreen = ScreenConfig.isLargeLayout(targetType)
        if (notificationBarOn && !pcScreen || !notificationBarOn && pcScreen) {// 切换到虚拟键盘的背景尺寸跟当前不同则需重新启动键盘
            setRestartVirtual(true)
            ImeManager.singleInstance.restartIme()
        } else {
            QueryWordManager.singleInstance.resetCurrentQueryWord()
            InputManager2.singleInstance.showByClear(targetType)
            handler.post {
                CandidateBarManager.instance.candidateBar?.refreshSkin()
                TranslateManager.singleInstance.translatePresent.showPanel()
            }
        }
    }

    // 通过反射切换Caps Lock状态
    private fun reflectCpasLock() {
        // Reaches InputManager's hidden getInstance and toggleCapsLock(int) through reflection; if
        // getInstance fails, the instance stays null, and failures in the lookup or the call are
        // only printed.
        try {
            var m: Method? = null
            var inputManagerInstance: InputManager? = null
            try {
                m = InputManager::class.java.getDeclaredMethod("getInstance")
                m.setAccessible(true)
                inputManagerInstance = m.invoke(InputManager::class.java) as InputManager
            } catch (ex: Exception) {
            }
            val cls = Class.forName("android.hardware.input.InputManager")
            val meth = cls.getDeclaredMethod("toggleCapsLock", Int::class.javaPrimitiveType)
            meth.setAccessible(true)
            meth.invoke(
                inputManagerInstance,
                kbConfig.externalDeviceId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hasVivoVirtualDevices(): Boolean {
        // Creates the shared InputDeviceHelper with double-checked locking, then copies the device
        // list while holding the helper's lock and matches names outside it.
        if (InputDeviceHelper.sInstance == null) {
            synchronized(InputDeviceHelper::class.java) {
                if (InputDeviceHelper.sInstance == null) {
                    InputDeviceHelper.sInstance = InputDeviceHelper(context)
                }
            }
        }
        val deviceHelper = InputDeviceHelper.sInstance
        val inputDevices = ArrayList<InputDevice>()
        synchronized(deviceHelper) {
            val inputDeviceIds = deviceHelper.inputManager.inputDeviceIds
            for (id in inputDeviceIds) {
                val inputDevice = deviceHelper.inputManager.getInputDevice(id)
                if (inputDevice != null) {
                    inputDevices.add(inputDevice)
                }
            }
        }
        for (device in inputDevices) {
            if (device.name == VIVO_INPUT_DEVICE_NAME) {
                return true
            }
        }
        return false
    }


    override fun hasExternalDevice(): Boolean {
        // The name scan runs on every call, and onKeyDown and onKeyUp call this for each key.
        val inputExternalDeviceInfo = devices.isNotEmpty() || hasVivoVirtualDevices()
        Logger.e(TAG, "hasExternalDevice:$inputExternalDeviceInfo")
        return inputExternalDeviceInfo
    }

    private fun isInputTypeEnable(): Boolean {
        val inputMethodService = ImeManager.singleInstance.inputMethodService
        val info = inputMethodService?.currentInputEditorInfo ?: return false
        // Also false when there is no service or editor info, so keys in such fields fall through
        // untouched.
        return info.inputType != InputType.TYPE_NULL
    }


    private fun isShowExternalKb(): Boolean {
        // 是否在外接键盘显示
        return InputManager2.singleInstance.run {
            // The external view means present type 30 with InputManager2 not empty.
            currentPresentType == 30 && !isEmpty()
        }
    }

    private fun forceShowIme() {
        // 先强制显示出imeView然后再过滤按键
        if (!JoviDeviceStateManager.getInstance().foldState.isLocked()) {
            ImeManager.singleInstance.showIME(0)
        }
    }

    /**
     * 显示切换虚拟键盘的提示语
     */
    override fun showSwitchToast(context: Context) {
        if (hasExternalDevice()) {
            var showSwitchToastCount = SpManager.instance.sp.getInt(KEY_SHOW_SWITCH_TOAST_COUNT, 0)
            // The persisted counter caps the toast at two showings in total: 0 becomes 1, 1
            // becomes 2, and after that it stops.
            if (showSwitchToastCount < 2) {
                SpManager.instance.sp.putInt(KEY_SHOW_SWITCH_TOAST_COUNT, ++showSwitchToastCount)
                ToastUtils.show(context, R.string.show_switch_virtual_toast, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun getKbConfig(): KbConfig {
        return kbConfig
    }

    override fun restartExternal(): Boolean {
        return restartExternal
    }

    override fun restartVirtual(): Boolean {
        return restartVirtual
    }

    /**
     * This class only sets the restart flags to true; clearing them to false relies on these
     * setters.
     */
    override fun setRestartExternal(restart: Boolean) {
        restartExternal = restart
    }

    override fun setRestartVirtual(restart: Boolean) {
        restartVirtual = restart
    }

    /**
     * 加载引擎分段模型
     */
    private fun loadEnginePartsModels() {
        val tag = "CoreSubService"
        var msg = "loadEnginePartsModels begin"
        Logger.i(tag, msg)

        // Conditions are checked again on the worker, because they may change between the post and
        // the run, and loading happens only while the IME is running.
        if (ImeManager.singleInstance.isRunning()) {
            val dataCenter = DataCenter.singleInstance
            if (dataCenter.isLoaded() && dataCenter.isNotPartLoaded()) {
                dataCenter.loadParts()
            }
        }
        msg = "loadEnginePartsModels end"
        Logger.i(tag, msg)
    }

    /**
     * 异步加载引擎分段模型
     */
    private fun loadEnginePartsModelsAsync() {
        // Several keys may post this before the parts finish loading; each run checks the
        // conditions again, so loadParts is not called once isNotPartLoaded turns false.
        HandlerManager.instance.getWorkHandler().post { this.loadEnginePartsModels() }
    }

    companion object {
        private const val TAG = "ExternalManager"
        private const val KEY_SHOW_SWITCH_TOAST_COUNT = "show_switch_toast_count"
        /**
         * Resolved when the companion first initializes; the !! throws if BaseApplication.instance
         * is still null then.
         */
        private val context: Context = BaseApplication.instance!!
        private val inputManager: InputManager =
            context.getSystemService(Context.INPUT_SERVICE) as InputManager
    }

}
