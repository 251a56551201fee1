/*
 * Renders a skinned soft keyboard and turns touch, hover and fling input into key presses,
 * gestures and long-press repeats. A board passed to setSoftKeyboard goes to a KeyboardRender,
 * which owns the key drawables, the pressed key and the skin. The view draws the board in one
 * pass, or key by key through offscreen bitmaps while the animation callback reports activity.
 * Touches go to a TouchDispatcher, and with accessibility on, hover exits are replayed as
 * synthetic touch downs. Long press and delete repeat run as Runnables on a main-looper Handler
 * and share the render's pressed key, the timing fields and the touchToggle flag with the hover
 * and touch paths.
 */
package com.vivo.ai.ime.ui.panel.view.softkeyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.vivo.ai.ime.engine.bean.KeyInfo;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.panel.view.ImeBodyVerticalLayout;
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolListView;
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import lib.ime.app.core.ui.panel.CandidateHolder;
import lib.ime.app.core.ui.panel.Present;
import lib.ime.app.core.ui.panel.view.keyboard.DispatchGestureTask;
import lib.ime.app.core.ui.panel.view.keyboard.HoverEnterTask;
import lib.ime.app.core.ui.panel.view.keyboard.HoverStartTask;
import lib.ime.app.core.ui.panel.view.keyboard.HoverTimer;
import lib.ime.app.core.ui.panel.view.keyboard.HoverUpdateTask;
import lib.ime.app.core.ui.panel.view.keyboard.HwDetector;
import lib.ime.app.core.ui.panel.view.keyboard.KeyCode55Task;
import lib.ime.app.core.ui.panel.view.keyboard.KeyEventAdapter;
import lib.ime.app.core.ui.panel.view.keyboard.KeyboardListener;
import lib.ime.app.core.ui.panel.view.keyboard.ResetTask;
import lib.ime.app.core.ui.panel.view.keyboard.TouchDispatcher;
import lib.ime.app.core.ui.panel.view.symbol.SymbolBarHolder;
import lib.ime.app.core.ui.render.key.KeyAnimState;
import lib.ime.app.core.ui.render.key.KeyBitmapLayer;
import lib.ime.app.core.ui.render.key.KeyboardPainter;
import lib.ime.app.core.ui.render.key.KeyboardRender;
import lib.ime.app.core.ui.render.key.SkinKeyRender;
import lib.ime.app.core.ui.util.AccessibilityUtils;
import lib.ime.app.core.ui.util.ReinjectTouchTask;
import lib.ime.app.core.common.DensityUtils;
import lib.ime.app.core.common.EventTracker;
import lib.ime.app.core.common.Logger;
import lib.ime.app.core.common.TraceUtils;
import lib.ime.app.core.framework.UiPoster;
import lib.ime.app.core.framework.api.ime.ImeManager;
import lib.ime.app.core.framework.api.ime.ImeNavService;
import lib.ime.app.core.framework.api.ime.InputManager2;
import lib.ime.app.core.framework.api.ime.TopBar;
import lib.ime.app.core.framework.api.skin.SkinHolder;
import lib.ime.app.core.framework.api.skin.anim.AnimationCallback;
import lib.ime.app.core.framework.api.skin.anim.KeyEventListener;
import lib.ime.app.core.framework.api.skin.keyboard.KeyDrawable;
import lib.ime.app.core.framework.api.skin.keyboard.KeyRow;
import lib.ime.app.core.framework.api.skin.keyboard.SoftKey;
import lib.ime.app.core.framework.api.skin.keyboard.SoftKeyboard;
import lib.ime.app.core.framework.api.config.manager.ConfigManager;
import lib.tools.outline.helper.OutlineHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the TouchDispatcher's callback in the constructor, so the dispatcher's touch
 * handling calls back into this instance.
 */
public class SoftKeyboardView extends SkinFrameLayout implements
        TouchDispatcher.Callback, ImeBodyVerticalLayout.TouchSplitExempt {
    /**
     * Two density-independent pixels converted once, when the class is initialized, using
     * UiPoster.instance as the context.
     */
    public static final int TWO_DP_PX = DensityUtils.dp2px(UiPoster.instance, 2.0f);
    private static final String TAG = "SoftKeyboardView";
    /**
     * While true, dispatchGesture posts a ResetTask instead of the gesture; resetKeyState clears
     * it.
     */
    public boolean inLongPress = false;

    /**
     * Android's KeyEvent.KEYCODE_COMMA value; in present type 11, hover gives this key a 3-second
     * long-press timer.
     */
    private static final int KEY_CODE_COMMA = 55;

    /**
     * Android's KEYCODE_DEL, the backspace key whose long press starts repeat deletion.
     */
    private static final int KEY_CODE_BACKSPACE = 67;

    /**
     * Android's KEYCODE_ENTER; setSoftKeyboard skips it when looking for the special keys, and
     * hover gives it its own 3-second long-press timer.
     */
    private static final int KEY_CODE_ENTER = 66;
    public static final int[] KEY_COLORS = {

            0x33112233, 0x33442233, 0x33432299, 0x33FF2233, 0x33551243, 0x3315FF38,
            0x33112233, 0x33442233, 0x33432299, 0x33FF2233, 0x33551243, 0x3315FF38,

            0x33112233, 0x33442233, 0x33432299, 0x33FF2233, 0x33551243, 0x33551243, 0x3315FF38,
            0x33112233, 0x33442233, 0x33432299, 0x33FF2233, 0x33551243, 0x3315FF38, 0x33112233,
            0x33442233, 0x33432299, 0x33FF2233, 0x33551243, 0x3315FF38,

            0x33112233, 0x33442233, 0x33432299, 0x33FF2233, 0x33551243, 0x3315FF38,

            0x33112233, 0x33442233, 0x33432299, 0x33FF2233, 0x33551243, 0x3315FF38,

            0x33112233, 0x33442233, 0x33432299, 0x33FF2233, 0x33551243, 0x3315FF38,

            0x33FF2233, 0x33551243, 0x3315FF38, 0x33112233, 0x33442233, 0x33432299, 0x33FF2233,
            0x33551243, 0x3315FF38
    };
    public Context context;
    public Present present;
    public KeyboardRender render;
    public KeyboardListener listener;
    /**
     * Tracks one active pointer index across events; onTouchEvent feeds it action code 0 for down,
     * 1 for up and 2 for move.
     */
    public final TouchDispatcher multiTouchHandler = new TouchDispatcher();
    public SoftKey hoverKey;
    /**
     * Wall-clock times of the last hover enter and of the starts of the comma, backspace and enter
     * long-press timers; -1 means never set, and because now minus -1 is far above 3000, the
     * hover-exit checks treat such a timer as long expired.
     */
    public long hoverDownTime = -1;
    public long keyCode55DownTime = -1;
    public long deleteDownTime = -1;
    public long enterDownTime = -1;
    /**
     * Hover enter point used as the origin for the 50px hover-move threshold.
     */
    public int hoverDownX = 0;
    public int hoverDownY = 0;
    /**
     * Keycode of the last key a hover move switched to; a later move onto the same key returns
     * early.
     */
    public int lastHoverKeyCode = -1;
    /**
     * Layout mode handed to KeyboardRender at construction.
     */
    public int mode = -1;
    /**
     * Optional hit areas keyed by key code; findKeyAt consults them only when useKeyRanges is set
     * and the config does not ignore key ranges.
     */
    public Map<Integer, ArrayList<Integer>> keyRangeMap = null;
    public boolean useKeyRanges = false;
    /**
     * Gate for dispatchGesture: a gesture or reset is posted only while this is set, and every
     * dispatchGesture call clears it.
     */
    public boolean pressPending = false;
    public final PointF touchPoint;
    public long lastLongPressTime = -1;
    /**
     * 1 means caps off (isCapsActive is false) and 3 means caps lock; refreshKeyboard maps 2 to
     * letter mode 1, 3 to letter mode 2 and any other value to 0.
     */
    public int upperCaseMode = 1;
    /**
     * Forces uppercase rendering in onDraw even when the caps mode is 1.
     */
    public boolean alwaysShowUpperCase = false;
    /**
     * Created lazily by setPresent for handwriting present types and then kept.
     */
    public HwDetector hwDetector = null;
    /**
     * The long-press and repeat Runnables run on the main thread through this handler;
     * resetKeyState removes the delete ones from it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean longPressTriggered = false;
    public boolean deleteRepeating = false;
    /**
     * Supplies the delay between delete repeats when accessibility is off; resetKeyState restarts
     * it by resetting its start time and count.
     */
    public final HoverTimer repeatTimer = new HoverTimer();
    /**
     * Keys whose hover enter posts hoverRunnable at once instead of after 100 ms; repeated codes
     * in the list do not change the contains check.
     */
    public ArrayList<Integer> excludedKeyCodes = new ArrayList<Integer>(Arrays.asList(
            -14, -13, 62, -12, -23, 55, -15,
            -52, -11, -50, -25,
            7, 56, 115, -41, -40, 56,
            -22, -43, -42, 69, -38, -37,
            77, -35, -34, -33, -32,
            -31, -30, -27
    ));

    /**
     * Last key with keycode 115 found by setSoftKeyboard; refreshKeyboard writes the caps letter
     * mode onto it.
     */
    public SoftKey specialKeyA;

    /**
     * Last key with keycode -12 found by setSoftKeyboard; refreshKeyboard strips the _land suffix
     * from its drawable's skin name.
     */
    public SoftKey specialKeyB;
    /**
     * Created in the constructor with long press disabled and a widened tap slop.
     */
    public GestureDetector gestureDetector;
    public boolean longPressFired = false;

    /**
     * Self-rescheduling delete repeat started by the backspace long press.
     */
    public Runnable repeatDeleteRunnable = new Runnable() {
        @Override
        public void run() {
            // When no input method service is attached, the runnable is not reposted, so the
            // repeat chain ends.
            if (ImeManager.service.getInputMethodService() == null) {
                return;
            }
            if (listener != null && render != null) {
                SoftKey longKey = render.pressedKey;
                // Repeats only while the pressed key is still backspace; once it changes or is
                // cleared, nothing is reposted and the chain stops.
                if (longKey != null && longKey.keycode == KEY_CODE_BACKSPACE) {
                    listener.onKeyRepeat(longKey);
                    // With accessibility on, each repeat vibrates and the interval is fixed at 500
                    // ms; otherwise the repeat timer supplies the interval.
                    if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                        SkinHolder.service.playHeavyVibrator();
                        handler.postDelayed(this, 500);
                    } else {
                        handler.postDelayed(this, repeatTimer.nextDelay());
                    }
                    Logger.debug(TAG, "times:" + repeatTimer.nextDelay());
                }
            }
        }

    };
    /**
     * Posted by dispatchHoverEvent 3 s after a backspace hover enter; it reports a long press for
     * whatever key the render holds as pressed.
     */
    public final Runnable deleteLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ImeManager.service.isRunning()) {
                return;
            }
            // Both flags are set before the pressed-key check, so they are true even when no key
            // is pressed.
            longPressFired = true;
            longPressTriggered = true;
            if (listener != null && render != null) {
                SoftKey longKey = render.pressedKey;
                if (longKey == null) {
                    return;
                }
                listener.onKeyLongPress(longKey);
                if (longKey.keycode == KEY_CODE_BACKSPACE) {
                    if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                        SkinHolder.service.playHeavyVibrator();
                    }
                    // Removing any queued repeat first keeps a single repeat chain; the first
                    // repeat then runs at once through post.
                    handler.removeCallbacks(repeatDeleteRunnable);
                    listener.onRepeatStart();
                    deleteRepeating = true;
                    handler.post(repeatDeleteRunnable);
                }
            }
        }
    };
    public boolean animating = false;
    /**
     * Posted 3 s after hover enters or moves onto enter; inside this anonymous class this refers
     * to the Runnable, so HoverEnterTask receives the Runnable, not the view.
     */
    public Runnable enterLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            UiPoster.instance.post(new HoverEnterTask(this));
        }
    };

    /**
     * Builds the render for the given mode and wires the gesture detector and the touch
     * dispatcher; setWillNotDraw(false) is needed because a FrameLayout otherwise skips onDraw.
     */
    public SoftKeyboardView(Context context, int mode) {
        super(context);
        this.touchPoint = new PointF();
        this.mode = mode;
        setId(R.id.softkeyboardview);
        Logger.info(TAG, "softKeyboardView create called" + this.hashCode());
        this.context = context;
        this.setWillNotDraw(false);
        this.render = new KeyboardRender(this, this.mode);
        gestureDetector = new GestureDetector(context, new GestureListener());
        // The detector's own long press is off; the view runs its own long-press Runnables
        // instead.
        gestureDetector.setIsLongpressEnabled(false);
        multiTouchHandler.setOnTouchListener(this);
        // Widens the detector's tap slop to 12dp.
        int tapRadius = DensityUtils.dp2px(getContext(), 12.0f);
        // The private field stores the slop squared, so a 12dp radius that converts to 36px stores
        // 1296; if reflection fails, the exception is printed and the detector keeps its default
        // slop.
        Integer tapTime = tapRadius * tapRadius;
        GestureDetector detector = gestureDetector;
        Field field = null;
        try {
            field = GestureDetector.class.getDeclaredField("mTouchSlopSquare");
            field.setAccessible(true);
            field.set(detector, tapTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setEnabled(true);
    }

    public void setSoftKeyboard(SoftKeyboard board) {

        // Drops any child views before the new board is rendered.
        this.removeAllViews();
        render.setSoftKeyboard(board);
        // Scanning stops at the first null row, and if several keys share a code, the last one
        // wins; neither special-key field is cleared first, so a board without such a key keeps
        // the reference from the previous board.
        for (int i = 0; i < board.getRowCount(); i++) {
            KeyRow row = board.getRow(i);
            if (row == null) {
                break;
            }
            List<SoftKey> keys = row.keys;
            for (int j = 0; j < keys.size(); j++) {
                if (keys.get(j).keycode != KEY_CODE_ENTER) {
                    if (keys.get(j).keycode == 115) {
                        specialKeyA = keys.get(j);
                    } else if (keys.get(j).keycode != -24 && keys.get(j).keycode == -12) {
                        specialKeyB = keys.get(j);
                    }
                }
            }
        }
        // Clears the pressed key and any queued delete callbacks left from the old board before
        // the first refresh draws the new one.
        resetKeyState();
        refreshKeyboard();
    }

    /**
     * Resolves a view coordinate to a key, preferring the key-range hit areas when they are
     * enabled and falling back to the board's own hit test.
     */
    public final SoftKey findKeyAt(int x, int y) {
        SoftKeyboard board = render.softKeyboard;
        if (!ConfigManager.service.getConfig().isKeyRangeIgnored() && useKeyRanges) {
            Map<Integer, ArrayList<Integer>> keyRangeMap = this.keyRangeMap;
            if (keyRangeMap != null) {
                for (Map.Entry<Integer, ArrayList<Integer>> entry : keyRangeMap.entrySet()) {
                    // Entries 4 to 7 hold the key's left, top, right and bottom.
                    ArrayList<Integer> r = entry.getValue();
                    int left = r.get(4);
                    int right = r.get(6);
                    int top = r.get(5);
                    int bottom = r.get(7);

                    // Half-open test: with left 10 and right 60, x=59 hits but x=60 does not, and
                    // an empty or inverted rectangle never matches; the first match in map
                    // iteration order wins, and a code with no key on the board is skipped.
                    if (left < right && top < bottom && x >= left && x < right && y >= top
                            && y < bottom) {
                        SoftKey sk = board.getKeyByCode(entry.getKey());
                        if (sk != null) {
                            return sk;
                        }
                    }
                }
            }
        }
        // Used when ranges are disabled, the map is absent or no range matched.
        return board.getKeyAt(x, y);
    }

    /**
     * Turns a finished press into a posted gesture task, or into a reset while a long press is in
     * progress; nothing is posted when no listener is set.
     */
    public final void dispatchGesture(SoftKey key, int gesture) {
        if (pressPending) {
            if (listener != null && !inLongPress) {
                UiPoster.instance.post(new DispatchGestureTask(this, key, gesture));
            } else if (listener != null) {
                UiPoster.instance.post(new ResetTask(this));
            }
        }
        pressPending = false;
    }

    /**
     * Returns the press machinery to idle: leaves long press, cancels the queued delete long press
     * and repeat, restarts the repeat timer and clears the rendered pressed key.
     */
    public final void resetKeyState() {
        this.inLongPress = false;
        if (this.handler != null) {
            this.longPressFired = true;
            this.handler.removeCallbacks(this.deleteLongPressRunnable);
            this.handler.removeCallbacks(this.repeatDeleteRunnable);
        }
        HoverTimer timer = this.repeatTimer;
        timer.startTime = System.currentTimeMillis();
        timer.count = 0;
        this.render.setPressedKey(null);
    }

    /**
     * Only mode 3 counts as caps lock.
     */
    public boolean isCapsLock() {
        return upperCaseMode == 3;
    }

    /**
     * True only for present types 1, 2, 4, 7 and 42.
     */
    public final boolean isHandwritingPresent(Present present) {
        int presentType = present.getPresentType();
        if (presentType != 4 && presentType != 2
                && presentType != 1 && presentType != 42
                && presentType != 7) {
            return false;
        }
        return true;
    }

    /**
     * A null present is stored as well; the handwriting detector is built once and is neither
     * rebuilt nor cleared when the present later changes.
     */
    public void setPresent(Present present) {
        this.present = present;
        if (present != null && isHandwritingPresent(present) && hwDetector == null) {
            Logger.info(TAG, "setPresent createHW");
            hwDetector = new HwDetector(present, getContext());
        }
    }

    /**
     * Composing is shown when either the argument or the present's own flag is set, so false plus
     * a present that reports true still yields true; nothing happens until both the render and the
     * present exist.
     */
    public void setHwComposing(boolean composing) {
        if (render != null) {
            Present present = this.present;
            if (present != null) {
                boolean hwComposing;
                if (!composing && !present.iskbHWSetComposing()) {
                    hwComposing = false;
                } else {
                    hwComposing = true;
                }
                KeyboardRender keyboardRender = render;
                // Render and painter are written only when the value changes, but the view is
                // invalidated on every call.
                if (hwComposing != keyboardRender.hwComposing) {
                    keyboardRender.hwComposing = hwComposing;
                    KeyboardPainter painter = keyboardRender.painter;
                    if (painter != null) {
                        painter.hwComposing = hwComposing;
                    }
                }
                invalidate();
            }
        }
    }

    /**
     * A null listener is ignored and the previous one stays; a non-null one is also shared with
     * SymbolBarHolder.
     */
    public void setSoftKeyboardListener(KeyboardListener listener) {
        if (listener != null) {
            this.listener = listener;
            SymbolBarHolder.instance.keyboardListener = listener;
        }
    }

    public int getUpperCaseMode() {

        return upperCaseMode;
    }

    /**
     * Any mode other than 1 counts as active, so both mode 2 and caps lock render uppercase.
     */
    public boolean isCapsActive() {

        return upperCaseMode != 1;
    }

    /**
     * Starts the skin's down or up animation for the key; other actions start none, and the
     * callback's onStart switches onDraw to the per-key path.
     */
    public final void reportKeyEvent(MotionEvent m, SoftKey key) {
        if (m.getAction() == MotionEvent.ACTION_DOWN) {
            render.startKeyAnimation(key.skinName, key, "down", animationCallback, keyboardListener);
        } else if (m.getAction() == MotionEvent.ACTION_UP) {
            render.startKeyAnimation(key.skinName, key, "up", animationCallback, keyboardListener);
        }
    }

    /**
     * Passes only the key to PluginAgent, with null in the event slot; the MotionEvent argument is
     * not read.
     */
    public void reportActionUp(MotionEvent m, SoftKey softKey) {
        PluginAgent.aop("collection", "10089", "append", this, new Object[]{null, softKey});
        Logger.debug(TAG, "reportActionUp mo:" + null + ",softKey:" + softKey);
    }

    /**
     * Passed with every key animation; the adapter is built around this view.
     */
    public final KeyEventListener keyboardListener = new KeyEventAdapter(this);
    /**
     * Any outcome (end, cancel, pause or error) clears animating, so onDraw returns to the
     * single-pass render.
     */
    public final AnimationCallback animationCallback = new AnimationCallback() {
        @Override
        public void onStart() {
            animating = true;
        }

        @Override
        public void onEnd() {
            animating = false;
        }

        @Override
        public void onCancel() {
            animating = false;
        }

        @Override
        public void onPause() {
            animating = false;
        }

        @Override
        public void onError(String str) {
            animating = false;
        }
    };
    /**
     * Posted by hover enter and hover move; as with the other posted Runnables, this is the
     * Runnable itself when handed to HoverStartTask.
     */
    public final Runnable hoverRunnable = new Runnable() {
        @Override
        public void run() {
            UiPoster.instance.post(new HoverStartTask(this));
        }
    };

    /**
     * Posted on hover exit over keys -23, -25 and 115.
     */
    public final Runnable swipeRunnable = new Runnable() {
        @Override
        public void run() {
            UiPoster.instance.post(new HoverUpdateTask(this));
        }
    };

    /**
     * Only keys with codes KEYCODE_A through KEYCODE_Z (29 to 54) receive the mode, and the walk
     * stops at the first null row; the board is dereferenced without a check, and refreshKeyboard
     * calls this only after its own null check.
     */
    public final void setLetterKeyMode(int mode) {
        SoftKeyboard board = render.softKeyboard;
        for (int i = 0; i < board.getRowCount(); i++) {
            KeyRow row = board.getRow(i);
            if (row == null) {
                break;
            }
            List<SoftKey> keys = row.keys;
            for (int j = 0; j < keys.size(); j++) {
                SoftKey key = keys.get(j);
                if (key.keycode >= KeyEvent.KEYCODE_A && key.keycode <= KeyEvent.KEYCODE_Z) {
                    key.letterMode = mode;
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a board is set.
        if (render.softKeyboard == null) {
            return;
        }
        TraceUtils.begin("keyboards.ondraw");
        // While a key animation runs, each key is drawn separately so that active keys can use
        // their animation state.
        if (animating) {
            KeyboardRender keyboardRender = render;
            boolean enabled = isEnabled();
            boolean upperCase = isCapsActive() || alwaysShowUpperCase;
            boolean specialLayout = isSpecialLayout();
            ArrayList<SkinKeyRender> keyViews;
            if (keyboardRender.softKeyboard != null && (keyViews = keyboardRender.keyViews) != null) {
                for (SkinKeyRender keyView : keyViews) {
                    KeyAnimState state = keyView.animState;
                    // Active keys get the view-wide flags copied into their state, which is marked
                    // changed only when a value differs.
                    if (state.active) {
                        if (enabled != state.enabled) {
                            state.enabled = enabled;
                            state.changed = true;
                        }
                        if (upperCase != state.upperCase) {
                            state.upperCase = upperCase;
                            state.changed = true;
                        }
                        if (specialLayout != state.specialLayout) {
                            state.specialLayout = specialLayout;
                            state.changed = true;
                        }
                        if (keyView.usePrimaryStyle) {
                            state.applyStyle(keyboardRender.primaryStyle);
                        }
                        if (keyView.useSecondaryStyle) {
                            keyView.animState.applyStyle(keyboardRender.secondaryStyle);
                        }
                        // The pressed state is recomputed on every frame from the render's current
                        // pressed key.
                        boolean pressed = ((KeyDrawable) keyView).softKey == keyboardRender.pressedKey;
                        keyView.animState.setPressed(pressed);
                        KeyBitmapLayer layer = keyView.bitmapLayer;
                        if (layer != null) {
                            // The key is drawn into an offscreen bitmap with a 100px margin on each side.
                            layer.prepare(true);
                            // The layer is 200px larger than the key in each dimension, so an
                            // 80x100 key gets a 280x300 bitmap.
                            layer.resize(keyView.keyWidth() + 200, keyView.keyHeight() + 200);
                            Canvas layerCanvas = layer.canvas;
                            if (layerCanvas != null) {
                                int left = keyView.keyLeft();
                                int top = keyView.keyTop();
                                layerCanvas.save();
                                KeyAnimState offsetState = keyView.animState;
                                if (offsetState.mirrored) {
                                    // Shifts the canvas so the key's top-left lands at (100, 100)
                                    // in the bitmap, plus the animation offset; for a key at left
                                    // 40, top 300 with no offset, the shift is (60, -200).
                                    layerCanvas.translate(-left + 100 + offsetState.offsetX,
                                            -top + 100 + offsetState.offsetY);
                                } else {
                                    layerCanvas.translate(-left + 100 + offsetState.offsetX,
                                            -top + 100 + offsetState.offsetY);
                                }
                                KeyAnimState scaleState = keyView.animState;
                                if (scaleState.scaling) {
                                    // Scales about a pivot that OutlineHelper.pivotOffset derives
                                    // from the key size, the state's pivot, the 100px margin and
                                    // the key position.
                                    layerCanvas.scale(scaleState.scaleX, scaleState.scaleY,
                                            OutlineHelper.pivotOffset(keyView.keyWidth(),
                                                    keyView.animState.scalePivot, 100, left),
                                            OutlineHelper.pivotOffset(keyView.keyHeight(),
                                                    keyView.animState.scalePivot, 100, top));
                                }
                                KeyAnimState rotateState = keyView.animState;
                                if (rotateState.rotating) {
                                    layerCanvas.rotate(rotateState.rotation,
                                            OutlineHelper.pivotOffset(keyView.keyWidth(),
                                                    keyView.animState.rotatePivotX, 100, left),
                                            OutlineHelper.pivotOffset(keyView.keyHeight(),
                                                    keyView.animState.rotatePivotY, 100, top));
                                }
                                // Clears the previous frame, since the layer bitmap is reused
                                // across frames.
                                layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                keyView.drawContent(layerCanvas, keyboardRender.keyPaint);
                                layerCanvas.restore();
                                keyView.dirty = false;
                                Bitmap bitmap = layer.bitmap;
                                // Removing the margin lines the key pixels up with their place on
                                // the keyboard: a key at (40, 300) draws its bitmap at (-60, 200).
                                left -= 100;
                                top -= 100;
                                canvas.drawBitmap(bitmap, left, top, null);
                            }
                        } else {
                            // Keys without a bitmap layer draw straight onto the view canvas.
                            keyView.drawContent(canvas, keyboardRender.keyPaint);
                        }
                    } else {
                        // Inactive keys update only their pressed state and go through the
                        // render's normal per-key draw.
                        boolean pressed = false;
                        if (((KeyDrawable) keyView).softKey == keyboardRender.pressedKey) {
                            pressed = true;
                        }
                        state.setPressed(pressed);
                        keyboardRender.drawKey(canvas, keyView, enabled, upperCase, specialLayout);
                    }
                }
            } else {
                Logger.debug("SoftKeyboardRender", "drawAnimation return");
            }
            // Both draw paths close the trace section opened above.
            TraceUtils.end("keyboards.ondraw", 8, null);
            return;
        }
        render.draw(canvas, isEnabled(), isCapsActive() || alwaysShowUpperCase, isSpecialLayout());
        TraceUtils.end("keyboards.ondraw", 8, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base result is ignored, and the method always returns true, so the view consumes
        // every touch stream.
        super.onTouchEvent(event);

        TopBar topbar = ImeManager.service.getTopbar();
        if (topbar != null) {
            // Any touch on the keyboard dismisses the top bar popup, even when no board is set.
            topbar.dismissPopup();
        }

        if (render.softKeyboard == null)
            return true;
        // Set by an accessibility down in dispatchTouchEvent or by hover enter; one event is
        // swallowed and the flag is cleared.
        if (touchToggle) {

            touchToggle = false;
            return true;
        }
        TouchDispatcher dispatcher = multiTouchHandler;
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Only one pointer is tracked, and its index is taken from the down event.
            dispatcher.pointerIndex = event.getActionIndex();
            dispatcher.handleTouch(event, 0, dispatcher.pointerIndex, false);
        } else if (actionMasked == MotionEvent.ACTION_UP) {
            dispatcher.handleTouch(event, 1, dispatcher.pointerIndex, false);
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            dispatcher.handleTouch(event, 2, dispatcher.pointerIndex, false);
        } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger ends the current press and starts a new one.
            dispatcher.handleTouch(event, 1, dispatcher.pointerIndex, true);
            // The new finger's index becomes the tracked one, so later moves and ups refer to it.
            dispatcher.pointerIndex = event.getActionIndex();
            dispatcher.handleTouch(event, 0, dispatcher.pointerIndex, false);
        } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
            int actionIndex = event.getActionIndex();
            int pointerIndex = dispatcher.pointerIndex;
            // Lifting a finger that is not tracked is ignored.
            if (actionIndex == pointerIndex) {
                dispatcher.handleTouch(event, 1, pointerIndex, true);
            }
        } else {
            // Other actions are passed with their raw masked code, so ACTION_CANCEL arrives as 3.
            dispatcher.handleTouch(event, actionMasked, dispatcher.pointerIndex, false);
        }
        return true;
    }

    /**
     * Flipped by each accessibility down and set by hover enter; when it is set, onTouchEvent
     * swallows one event and clears it.
     */
    public boolean touchToggle = false;
    public int touchDownX = 0;
    public int touchDownY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            // Marks latency tracking on every down, before the accessibility check.
            EventTracker.getInstance().markStart("touch_down_and_up");
        }
        // Without accessibility, events pass through unchanged.
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            return super.dispatchTouchEvent(ev);
        }
        // Each down flips the toggle: a real down takes it from false to true, and onTouchEvent
        // then swallows that down; the synthetic down after a hover enter takes it from true to
        // false and is processed normally.
        if (action == MotionEvent.ACTION_DOWN) {
            if (touchToggle) {

                touchToggle = false;
            } else {
                touchToggle = true;
            }
            touchDownX = (int) ev.getX();
            touchDownY = (int) ev.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            // A mostly horizontal lift of more than 20px pages the candidate bar: a down at x 100
            // and an up at x 130 with 5px of vertical drift calls turnPage(1), the mirror case
            // calls turnPage(-1), and equal offsets page nothing.
            int offsetY = Math.abs((int) ev.getY() - touchDownY);
            int offsetX = Math.abs((int) ev.getX() - touchDownX);
            if (offsetY < offsetX) {
                if ((int) ev.getX() - touchDownX > 20) {
                    CandidateHolder.instance.candidateBar.turnPage(1);
                } else if (touchDownX - (int) ev.getX() > 20) {
                    CandidateHolder.instance.candidateBar.turnPage(-1);
                }
            }

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles accessibility hover by arming long-press timers on enter, following key changes on
     * move, and replaying a tap at the exit point.
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        Logger.info(TAG, "dispatchHoverEvent event=" + event.getAction());
        // Without a render there is nothing to hit-test, so the base class handles the hover.
        if (render == null) {
            return super.dispatchHoverEvent(event);
        }
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            // Returns false when accessibility is off, leaving the hover unhandled by this view.
            return false;
        }

        KeyInfo key = findKeyAt((int) event.getX(), (int) event.getY());
        if (key != null) {
            OutlineHelper.appendAndLog(new StringBuilder("keycode:"), key.keycode, TAG);
            // Key -28 keeps default hover handling; on exit it also flags an exit click on the
            // symbol list.
            if (key.keycode == -28) {
                if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    SymbolListView symbolListView = SymbolBarHolder.instance.symbolListView;
                    if (symbolListView != null) {
                        symbolListView.setExitClick(true);
                    }
                }
                return super.dispatchHoverEvent(event);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            // Primes touchToggle so that the synthetic down sent on hover exit flips it back to
            // false and is processed.
            touchToggle = true;
            hoverDownX = (int) event.getX();
            hoverDownY = (int) event.getY();
            hoverDownTime = System.currentTimeMillis();
            SoftKey aKey = findKeyAt((int) event.getX(), (int) event.getY());
            if (aKey != null) {
                hoverKey = aKey;
                // The comma key gets a 3-second timer only in present type 11.
                if (aKey.keycode == KEY_CODE_COMMA) {
                    if (InputManager2.service.getCurrentPresentType() == 11) {
                        keyCode55DownTime = System.currentTimeMillis();
                        handler.removeCallbacks(keyCode55Runnable);
                        handler.postDelayed(keyCode55Runnable, 3000);
                    }
                }

                // Listed keys, and keys 14 and 13 in present type 4, post hoverRunnable at once;
                // all other keys wait 100 ms.
                if (excludedKeyCodes.contains(aKey.keycode) || ((aKey.keycode == 14
                        || aKey.keycode == 13) && InputManager2.service
                        .getCurrentPresentType() == 4)) {
                    UiPoster.instance.post(hoverRunnable);
                } else {
                    UiPoster.instance.postDelayed(hoverRunnable, 100);
                }
                // A backspace hover from a non-mouse source becomes the pressed key, so the
                // long-press runnable, which reads render.pressedKey, acts on it after 3 s.
                if (aKey.keycode == KEY_CODE_BACKSPACE && AccessibilityUtils.isAccessibilityEnabled(context)
                        && event.getSource() != InputDevice.SOURCE_MOUSE) {
                    deleteDownTime = System.currentTimeMillis();
                    render.setPressedKey(aKey);
                    handler.removeCallbacks(deleteLongPressRunnable);
                    handler.postDelayed(deleteLongPressRunnable, 3000);
                }
                if (aKey.keycode == KEY_CODE_ENTER) {
                    hoverKey = aKey;
                    enterDownTime = System.currentTimeMillis();
                    handler.removeCallbacks(enterLongPressRunnable);
                    handler.postDelayed(enterLongPressRunnable, 3000);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            SoftKey aKey = findKeyAt((int) event.getX(), (int) event.getY());
            // A move counts only beyond 50px on either axis from the enter point, so going from
            // (200, 400) to (240, 430) does nothing.
            if (aKey != null
                    && (Math.abs((int) event.getX() - hoverDownX) > 50 || Math.abs((int) event.getY()
                    - hoverDownY) > 50)) {
                // Staying on the same key once past the threshold returns without reposting.
                if (lastHoverKeyCode == aKey.keycode) {
                    return true;
                }
                hoverKey = aKey;
                UiPoster.instance.post(hoverRunnable);
                lastHoverKeyCode = aKey.keycode;
                // Moving to another key cancels the comma and enter timers before a fresh one is
                // armed for the new key.
                handler.removeCallbacks(keyCode55Runnable);
                handler.removeCallbacks(enterLongPressRunnable);
                if (aKey.keycode == KEY_CODE_COMMA) {
                    if (InputManager2.service.getCurrentPresentType() == 11) {
                        keyCode55DownTime = System.currentTimeMillis();
                        handler.postDelayed(keyCode55Runnable, 3000);
                    }
                } else if (aKey.keycode == KEY_CODE_ENTER) {
                    hoverKey = aKey;
                    enterDownTime = System.currentTimeMillis();
                    handler.postDelayed(enterLongPressRunnable, 3000);
                }

            }
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            SoftKey aKey = findKeyAt((int) event.getX(), (int) event.getY());
            if (aKey != null) {
                hoverKey = aKey;

                // Keys -23, -25 and 115 also post the swipe update on exit.
                if (aKey.keycode == -23 || aKey.keycode == -25
                        || aKey.keycode == 115) {
                    UiPoster.instance.post(swipeRunnable);
                }
                // An exit within 100 ms of the enter removes the handler's hoverRunnable callback.
                if (System.currentTimeMillis() - hoverDownTime < 100) {
                    handler.removeCallbacks(hoverRunnable);
                }
                // Within 3 s the long press has not fired yet, so its pending timer is cancelled
                // on lift.
                if (System.currentTimeMillis() - keyCode55DownTime < 3000 && (
                        aKey.keycode == KEY_CODE_COMMA)) {
                    if (InputManager2.service.getCurrentPresentType() == 11) {
                        handler.removeCallbacks(keyCode55Runnable);
                    }
                }
                if (System.currentTimeMillis() - deleteDownTime < 3000
                        && aKey.keycode == KEY_CODE_BACKSPACE) {
                    handler.removeCallbacks(deleteLongPressRunnable);
                }
                if (System.currentTimeMillis() - enterDownTime < 3000
                        && aKey.keycode == KEY_CODE_ENTER) {
                    handler.removeCallbacks(enterLongPressRunnable);
                }

                // Each branch replays the hover point as a touch down and schedules the follow-up.
                if (aKey.keycode == KEY_CODE_ENTER) {
                    // Enter and comma replay a tap only within 3 s of their timer start, when
                    // their long press has not yet run; all other keys are always replayed.
                    if (System.currentTimeMillis() - enterDownTime < 3000) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        if (AccessibilityUtils.isAccessibilityEnabled(UiPoster.instance)) {
                            // MotionEvent times use the uptime clock, unlike the wall-clock timers
                            // above; the event is recycled once dispatched, and ReinjectTouchTask
                            // runs 50 ms later with the same point.
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent downEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis,
                                    MotionEvent.ACTION_DOWN, x, y, 0);
                            dispatchTouchEvent(downEvent);
                            downEvent.recycle();
                            UiPoster.instance.postDelayed(new ReinjectTouchTask(this, x, y), 50L);
                        }
                    }
                } else if (aKey.keycode == KEY_CODE_COMMA) {
                    if (System.currentTimeMillis() - keyCode55DownTime < 3000) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        if (AccessibilityUtils.isAccessibilityEnabled(UiPoster.instance)) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent downEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis,
                                    MotionEvent.ACTION_DOWN, x, y, 0);
                            dispatchTouchEvent(downEvent);
                            downEvent.recycle();
                            UiPoster.instance.postDelayed(new ReinjectTouchTask(this, x, y), 50L);
                        }
                    }
                } else {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (AccessibilityUtils.isAccessibilityEnabled(UiPoster.instance)) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent downEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis,
                                MotionEvent.ACTION_DOWN, x, y, 0);
                        dispatchTouchEvent(downEvent);
                        downEvent.recycle();
                        UiPoster.instance.postDelayed(new ReinjectTouchTask(this, x, y), 50L);
                    }
                }
                // Cleared after every exit over a key, so the next tap reports gesture 1 instead
                // of 5.
                longPressTriggered = false;
            }
        }
        // Once accessibility is on, every hover that is not on key -28 is reported as handled.
        return true;
    }

    public KeyboardRender getRender() {
        return render;
    }

    public KeyboardListener getSoftKeyboardListener() {
        return listener;
    }

    public void setAcceptDoubleTapKeyCode(int[] array) {

    }

    /**
     * Armed 3 s after hover reaches the comma key in present type 11; it passes itself, not the
     * view, to KeyCode55Task.
     */
    public Runnable keyCode55Runnable = new Runnable() {
        @Override
        public void run() {
            UiPoster.instance.post(new KeyCode55Task(this));
        }
    };

    /**
     * Reapplies the caps state, skin and background, and does nothing without a board or while the
     * IME service is not running.
     */
    public void refreshKeyboard() {
        final SoftKeyboard board = render.softKeyboard;
        if (board != null && ImeManager.service.isRunning()) {
            if (specialKeyA != null) {

                // For example, mode 2 gives the special key and every letter key letter mode 1,
                // and mode 3 gives them letter mode 2.
                if(upperCaseMode == 2){
                    specialKeyA.letterMode = 1;
                    setLetterKeyMode(1);
                }else if(upperCaseMode == 3) {
                    specialKeyA.letterMode = 2;
                    setLetterKeyMode(2);
                }else{
                    specialKeyA.letterMode = 0;
                    setLetterKeyMode(0);
                }
            }

            render.applySkin(board);

            Drawable fullBackground = board.background;
            if (fullBackground == null){
                fullBackground = null;
            }

            // Without a board background the view becomes transparent (color 0) instead of keeping
            // the old drawable.
            if (fullBackground == null) {
                setBackgroundColor(0);
            } else {
                setBackground(fullBackground);
            }

            // String.replace removes every _land occurrence, so "abc_land" becomes "abc"; only the
            // drawable's name changes, and the key's own skinName keeps the suffix.
            if (specialKeyB != null && specialKeyB.skinName != null
                    && specialKeyB.skinName.endsWith("_land")) {
                KeyDrawable drawable = render.getKeyDrawable(specialKeyB);
                if (drawable != null) {
                    drawable.setSkinName(specialKeyB.skinName.replace("_land", ""));
                }
            }
            invalidate();
        }
    }

    public void setUpperCaseMode(int mode) {
        // Refreshes only when the mode actually changes.
        if (upperCaseMode != mode) {
            upperCaseMode = mode;
            refreshKeyboard();
        }
    }

    public void setAlwaysShowUpperCase(boolean alwaysShowUpperCase) {
        // Takes effect on the next draw, since no invalidate is issued here.
        this.alwaysShowUpperCase = alwaysShowUpperCase;
    }

    public void setLetterPatterns(boolean showLetterPatterns) {
        refreshKeyboard();
    }

    public void setEnterKeyConfirmStatus(boolean enterKeyConfirmStatus) {
        this.render.setEnterKeyConfirmStatus(enterKeyConfirmStatus);
        invalidate();
    }

    /**
     * Present type 18 always counts as the special layout; otherwise, or with no nav service, the
     * config flag decides.
     */
    public final boolean isSpecialLayout() {
        ImeNavService naviImeService = InputManager2.service;
        if (naviImeService != null && naviImeService.getCurrentPresentType() == 18) {
            return true;
        }
        return ConfigManager.service.getConfig().specialLayout;
    }

    public HwDetector getHWDector() {
        return hwDetector;
    }

    public SoftKeyboard getSoftKeyboard() {
        return render.softKeyboard;
    }

    /**
     * Maps taps and flings on the render's pressed key to gesture codes passed to dispatchGesture.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (listener != null) {
                SoftKey key = render.pressedKey;
                if (key != null) {
                    // 5 marks a tap after a hover long press and 1 an ordinary tap; returning
                    // false leaves the event unconsumed.
                    dispatchGesture(key, longPressTriggered ? 5 : 1);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger.debug(TAG, "onFling : velocityX = " + velocityX + ", velocityY =" + velocityY);
            if (listener != null) {
                SoftKey key = render.pressedKey;

                if (key != null) {
                    // An upward, mostly vertical fling dispatches 6, and the next test picks 7 for
                    // a leftward fling with |vy| below 1.5|vx|, else 3: vx -1000 with vy -200
                    // gives 7, and vx 500 with vy 100 gives 3; after a 6, pressPending is already
                    // cleared, so the second dispatch posts nothing.
                    if (velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
                        dispatchGesture(key, 6);
                    }

                    if (velocityX < 0 && Math.abs(velocityY) < Math.abs(velocityX * 1.5)) {
                        dispatchGesture(key, 7);
                    } else {
                        dispatchGesture(key, 3);
                    }
                }
            }
            return false;
        }
    }

}
