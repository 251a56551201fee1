/*
 * Exposes the keys of a SoftKeyboardView to accessibility services as virtual views through
 * ExploreByTouchHelper, using each key's keycode as its virtual view id. getVirtualViewAt maps a
 * touch point to a key and getVisibleVirtualViews lists the keys row by row.
 * onPopulateNodeForVirtualView finds the key again by keycode and fills a node with its text,
 * bounds, a click action and a spoken description. getKeyDescription builds that spoken text: a
 * role string for function keys, otherwise text from the key's label for the current keyboard
 * mode, read against global state such as the current and previous present type, the candidate bar
 * and caps state. announceKey sends the same text as a live announcement when accessibility is
 * enabled, and the tempBounds rectangle is reused across node population calls.
 */
package com.vivo.ai.ime.ui.panel.view.softkeyboard;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.vivo.ai.ime.engine.bean.KeyInfo;
import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar;

import d.o.a.a.e1.d.CandidateManager;
import d.o.a.a.e1.f.ResourceIdParser;
import d.o.a.a.f1.ImeActionHelper;
import d.o.a.a.f1.Logger;
import app.ui.AppContext;
import d.o.a.a.r0.b.h.InputStateHolder;
import d.o.a.a.r0.b.l.ImeManager;
import d.o.a.a.r0.b.l.InputManager2;
import d.o.a.a.r0.b.l.ImeNavService;
import d.o.a.a.r0.b.p.n.KeyRow;
import d.o.a.a.r0.b.p.n.KeyItem;
import d.o.a.a.r0.b.p.n.SoftKeyboard;

import java.util.Arrays;
import java.util.List;

public class SoftKeyboardViewTouchHelper extends ExploreByTouchHelper {
    /**
     * Scratch rectangle reused by every onPopulateNodeForVirtualView call; a lookup for an id with
     * no key passes whatever bounds the last found key left in it, or an empty rect before any key
     * was found.
     */
    public Rect tempBounds;
    /**
     * Keyboard whose SoftKeyboard layout supplies the keys, and whose resources, caps state and
     * announceForAccessibility are used for descriptions and announcements.
     */
    public SoftKeyboardView keyboardView;
    public AccessibilityManager accessibilityManager;
    public List<Integer> announceKeycodes;
    public List<Integer> strokeKeycodes;

    /**
     * mView goes to ExploreByTouchHelper as the host view, while keyboardView supplies layout and
     * resources; the two are held separately.
     */
    public SoftKeyboardViewTouchHelper(@NonNull SoftKeyboardView keyboardView, View mView) {
        super(mView);

        this.announceKeycodes = Arrays.asList(new Integer[]{62, 66, -12, -13, -14, 115, -23, -11, -25, 14, -20, -21, 67,
                -16, -17, -27});
        // keycodes of the five stroke keys on the stroke (bihua) keyboard
        this.strokeKeycodes = Arrays.asList(new Integer[]{8, 9, 10, 11, 12});
        tempBounds = new Rect();
        this.keyboardView = keyboardView;
        Application application = AppContext.application;
        // The string "accessibility" is the value of Context.ACCESSIBILITY_SERVICE; the manager is
        // looked up once from the application context, and announceKey checks it for null before
        // use.
        this.accessibilityManager = (AccessibilityManager) application.getSystemService("accessibility");
    }

    /**
     * Does nothing for a null key. The description is built twice, once for the log line and once
     * for the announcement, so the state getKeyDescription reads is read at both moments.
     */
    public void announceKey(KeyItem key, boolean keyup, String action) {
        if (key != null) {
            Logger.logInfo("SoftKeyboardViewTouchHelper", "performAccessibilityEvent " + getKeyDescription(key, keyup, action) + " " + key.toString());
            AccessibilityManager accessibilityManager = this.accessibilityManager;
            // interrupt stops any feedback in progress before the new key is announced; nothing is
            // spoken while accessibility is off.
            if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                this.accessibilityManager.interrupt();
                this.keyboardView.announceForAccessibility(getKeyDescription(key, keyup, action));
            }
        }
    }

    /**
     * Builds the spoken text in stages: the key's own text unless keyup, then a role string for
     * function keys or when that text is empty, then a label-based text for the current keyboard
     * mode, finally swapped for a resource string if it is a known symbol. With keyup true the
     * text lookup is skipped, so only the role string or an empty string comes back. The casts
     * assume every KeyItem passed in is a KeyInfo.
     */
    public final String getKeyDescription(KeyItem key, boolean keyup, String action) {
        String description;
        // Commit text is tried first, then keyText, then getLabel, each fallback applying when the
        // previous value is null or empty. This text only decides whether the role branch below
        // runs; when that branch is skipped, the returned text comes from the label path after it.
        if (!keyup) {
            description = ((KeyInfo) key).getCommitText();
            if (TextUtils.isEmpty(description)) {
                description = key.keyText;
            }

            if (TextUtils.isEmpty(description)) {
                description = ((KeyInfo) key).getLabel();
            }
        } else {
            description = "";
        }

        int keycode;
        // function keys are described by their role instead of their text
        if (TextUtils.isEmpty(description) || (keycode = ((KeyInfo) key).keycode) == -13 || keycode == -14 || keycode == 66 || keycode == 14 || keycode == -20 || keycode == -21 || keycode == -16 || keycode == -17 || keycode == 62 || keycode == -23 || keycode == -27 || keycode == -50 || keycode == 55 || keycode == -28 || keycode == -25) {
            // keycode is read again because the short-circuit above leaves it unassigned when
            // description was empty.
            keycode = ((KeyInfo) key).keycode;
            StringBuilder builder = new StringBuilder();
            // The nested chain tests one keycode per level; a keycode with no case leaves builder
            // empty, which is then handled by the check after the chain.
            if (keycode == -50) {
                builder.append(this.keyboardView.getResources().getString(R.string.desc_symbol_keyboard_pinyin9));
            } else if (keycode != -25) {
                if (keycode != -23) {
                    if (keycode != 14) {
                        if (keycode != 55) {
                            if (keycode != 62) {
                                if (keycode != 115) {
                                    // Keycodes -28, -27, -21, -20, -17 and -16 each map to one
                                    // fixed resource string and read no other state.
                                    if (keycode != -28) {
                                        if (keycode != -27) {
                                            if (keycode != -21) {
                                                if (keycode != -20) {
                                                    if (keycode != -17) {
                                                        if (keycode != -16) {
                                                            if (keycode != 66) {
                                                                if (keycode != 67) {
                                                                    // Keycodes -14 and -12 depend on the current present
                                                                    // type and append nothing for types they do not
                                                                    // list.
                                                                    switch (keycode) {
                                                                        case -14: {
                                                                            ImeNavService navService = InputManager2.navigationService;
                                                                            // Present types 2, 4 and 8 give the pinyin9 symbol
                                                                            // description, 1, 42 and 7 the pinyin26 one, and 11
                                                                            // the en26 one; for example type 42 fails the first
                                                                            // test, passes the second and appends
                                                                            // desc_symbol_keyboard_pinyin26.
                                                                            if (navService.getCurrentPresentType() != 2 && navService.getCurrentPresentType() != 4 && navService.getCurrentPresentType() != 8) {
                                                                                if (navService.getCurrentPresentType() != 1 && navService.getCurrentPresentType() != 42 && navService.getCurrentPresentType() != 7) {
                                                                                    if (navService.getCurrentPresentType() == 11) {
                                                                                        builder.append(this.keyboardView.getResources().getString(R.string.desc_symbol_keyboard_en26));
                                                                                    }
                                                                                    break;
                                                                                }

                                                                                builder.append(this.keyboardView.getResources().getString(R.string.desc_symbol_keyboard_pinyin26));
                                                                                break;
                                                                            }

                                                                            builder.append(this.keyboardView.getResources().getString(R.string.desc_symbol_keyboard_pinyin9));
                                                                            break;
                                                                        }
                                                                        case -13:
                                                                            builder.append(this.keyboardView.getResources().getString(R.string.desc_number_keyboard));
                                                                            break;
                                                                        case -12: {
                                                                            ImeNavService navService = InputManager2.navigationService;
                                                                            // Present type 16 appends nothing, type 11 picks a
                                                                            // string from the previous present type, and any
                                                                            // other type appends keyboard_switch_english26.
                                                                            if (navService.getCurrentPresentType() != 16) {
                                                                                if (navService.getCurrentPresentType() == 11) {
                                                                                    // from English, announce the keyboard that will be switched back to
                                                                                    Resources resources = this.keyboardView.getResources();
                                                                                    int previousPresentType = navService.getPreviousPresentType();
                                                                                    // pinyin 9 is the default, kept for previous type 2
                                                                                    // and for any previous type not listed; previous
                                                                                    // type 4 selects keyboard_switch_bihua and 42
                                                                                    // selects keyboard_switch_pinyin_shuangpin.
                                                                                    int switchResId = R.string.keyboard_switch_pinyin_9;
                                                                                    if (previousPresentType == 1) {
                                                                                        switchResId = R.string.keyboard_switch_pinyin_26;
                                                                                    } else if (previousPresentType != 2) {
                                                                                        if (previousPresentType == 4) {
                                                                                            switchResId = R.string.keyboard_switch_bihua;
                                                                                        } else if (previousPresentType == 7) {
                                                                                            switchResId = R.string.keyboard_switch_wubi;
                                                                                        } else if (previousPresentType == 42) {
                                                                                            switchResId = R.string.keyboard_switch_pinyin_shuangpin;
                                                                                        }
                                                                                    }
                                                                                    builder.append(resources.getString(switchResId));
                                                                                    break;
                                                                                }

                                                                                builder.append(this.keyboardView.getResources().getString(R.string.keyboard_switch_english26));
                                                                            }
                                                                            break;
                                                                        }
                                                                        case -11:
                                                                            builder.append(this.keyboardView.getResources().getString(R.string.back));
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                } else {
                                                                    builder.append(this.keyboardView.getResources().getString(R.string.desc_panel_delete));
                                                                }
                                                            } else {
                                                                // The enter key text follows the focused editor: no
                                                                // service or no EditorInfo gives an empty string,
                                                                // action name "default" gives desc_enter_default,
                                                                // and any other action uses the label from
                                                                // ImeActionHelper.
                                                                InputMethodService inputMethodService = ImeManager.imeContext.getInputMethodService();
                                                                String enterText;
                                                                if (inputMethodService != null) {
                                                                    EditorInfo editorInfo = inputMethodService.getCurrentInputEditorInfo();
                                                                    if (editorInfo == null) {
                                                                        enterText = "";
                                                                    } else if ("default".equals(ImeActionHelper.getActionName(editorInfo))) {
                                                                        enterText = this.keyboardView.getResources().getString(R.string.desc_enter_default);
                                                                    } else {
                                                                        enterText = ImeActionHelper.getActionLabel(inputMethodService, editorInfo);
                                                                    }
                                                                } else {
                                                                    enterText = "";
                                                                }

                                                                // An empty action label also falls back to
                                                                // desc_enter_default.
                                                                builder.append("".equals(enterText)
                                                                        ? this.keyboardView.getResources().getString(R.string.desc_enter_default)
                                                                        : enterText);
                                                            }
                                                        } else {
                                                            builder.append(this.keyboardView.getResources().getString(R.string.sym_comma));
                                                        }
                                                    } else {
                                                        builder.append(this.keyboardView.getResources().getString(R.string.sym_full));
                                                    }
                                                } else {
                                                    builder.append(this.keyboardView.getResources().getString(R.string.sym_colon));
                                                }
                                            } else {
                                                builder.append(this.keyboardView.getResources().getString(R.string.sym_semicolon));
                                            }
                                        } else {
                                            builder.append(this.keyboardView.getResources().getString(R.string.lr));
                                        }
                                    } else {
                                        builder.append(this.keyboardView.getResources().getString(R.string.desc_symbol_list_keyboard_pinyin9));
                                    }
                                } else if (this.keyboardView.isCapsActive()) {
                                    if (this.keyboardView.isCapsLock()) {
                                        if ("up".equals(action)) {
                                            builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock_normal_on));
                                        } else {
                                            builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock));
                                        }
                                    } else if ("up".equals(action)) {
                                        builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock_normal_off));
                                    } else {
                                        builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock_close));
                                    }
                                } else if ("up".equals(action)) {
                                    builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock_normal_on));
                                } else {
                                    builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock_normal));
                                }
                            } else {
                                builder.append(this.keyboardView.getResources().getString(R.string.desc_space_key));
                            }
                        } else {
                            // Keycode 55 gets a role string only in present type 11; elsewhere
                            // builder stays empty and, unless action is "up", the label path
                            // describes the key.
                            if (InputManager2.navigationService.getCurrentPresentType() == 11) {
                                builder.append(this.keyboardView.getResources().getString(R.string.sym_en_douhao));
                            }
                        }
                    } else {
                        // Keycode 14 reads as fenci only in present type 4; in other types the
                        // same empty-builder fallback as for keycode 55 applies.
                        if (InputManager2.navigationService.getCurrentPresentType() == 4) {
                            builder.append(this.keyboardView.getResources().getString(R.string.fenci));
                        }
                    }
                } else if ("up".equals(action)) {
                    // On "up" the first candidate decides the text: a recommended word gives
                    // access_clear_recommend, otherwise access_clear_candidate; with the bar
                    // hidden nothing is appended and an empty string is returned below.
                    CandidateManager candidateManager = CandidateManager.instance;
                    CandidateBar candidateBar = candidateManager.candidateBar;
                    if (candidateBar.isShowing()) {
                        WordInfo wordInfo = candidateManager.candidateBar.getWordAt(0);
                        if (wordInfo.isFromRecommend()) {
                            builder.append(this.keyboardView.getResources().getString(R.string.access_clear_recommend));
                        } else {
                            builder.append(this.keyboardView.getResources().getString(R.string.access_clear_candidate));
                        }
                    }
                } else {
                    builder.append(this.keyboardView.getResources().getString(R.string.reinput_annce));
                }
            } else {
                // With the candidate bar showing, -25 reads as fenci; otherwise the caps string is
                // chosen from the composing uppercase mode and whether action is "up".
                CandidateBar candidateBar = CandidateManager.instance.candidateBar;
                if (candidateBar.isShowing()) {
                    builder.append(this.keyboardView.getResources().getString(R.string.fenci));
                } else {
                    if (InputStateHolder.composing.isUppercaseMode()) {
                        if ("up".equals(action)) {
                            builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock_normal_off));
                        } else {
                            builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock_close));
                        }
                    } else if ("up".equals(action)) {
                        builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock_normal_on));
                    } else {
                        builder.append(this.keyboardView.getResources().getString(R.string.desc_caps_lock_normal));
                    }
                }
            }

            description = builder.toString();
            // Returns any role text. An empty result still returns for action "up", so such a key
            // is silent on release; for other actions an empty result falls through to the label
            // path, as for keycode 55 pressed outside present type 11.
            if (!TextUtils.isEmpty(description) || "up".equals(action) && "".equals(description)) {
                return description;
            }
        }

        // On keyup the text lookup was skipped, so description here is the empty role text and is
        // returned unchanged.
        if (keyup) {
            return description;
        }

        ImeNavService navService = InputManager2.navigationService;
        String result;
        // The first branch covers every present type except 2, and type 4 only for stroke keys;
        // type 2, and non-stroke keys in type 4, take the else branch, which keeps the label's
        // case.
        if (navService.getCurrentPresentType() != 2 && (navService.getCurrentPresentType() != 4 || this.strokeKeycodes.contains(((KeyInfo) key).keycode))) {
            if (navService.getCurrentPresentType() == 4 && this.strokeKeycodes.contains(((KeyInfo) key).keycode)) {
                StringBuilder builder = new StringBuilder();
                int strokeKeycode = ((KeyInfo) key).keycode;
                // Each of the five stroke keycodes maps to its own stroke-name string from the
                // application resources.
                if (strokeKeycode == 8) {
                    Application application = AppContext.application;
                    builder.append(application.getString(R.string.bihua_heng));
                } else if (strokeKeycode == 9) {
                    Application application = AppContext.application;
                    builder.append(application.getString(R.string.bihua_shu));
                } else if (strokeKeycode == 10) {
                    Application application = AppContext.application;
                    builder.append(application.getString(R.string.bihua_bie));
                } else if (strokeKeycode == 11) {
                    Application application = AppContext.application;
                    builder.append(application.getString(R.string.bihua_na));
                } else if (strokeKeycode == 12) {
                    Application application = AppContext.application;
                    builder.append(application.getString(R.string.bihua_zhe));
                }

                result = builder.toString();
            } else {
                StringBuilder builder = new StringBuilder();
                // mLabel is read directly, with keyText used only when mLabel is null; an empty
                // mLabel is kept and yields empty text.
                String label = ((KeyInfo) key).mLabel;
                if (label != null) {
                    builder.append(label);
                } else {
                    String keyText = key.keyText;
                    if (keyText != null) {
                        builder.append(keyText);
                    }
                }

                // toLowerCase uses the default locale. In present type 11 with caps active a
                // prefix is added, so a key labelled "Q" becomes the desc_caps_lock_normal_en_cap
                // string followed by "q".
                result = builder.toString().toLowerCase();
                if (navService.getCurrentPresentType() == 11 && this.keyboardView.isCapsActive()) {
                    result = this.keyboardView.getResources().getString(R.string.desc_caps_lock_normal_en_cap) + result;
                }
            }
        } else {
            StringBuilder builder = new StringBuilder();
            String label = ((KeyInfo) key).mLabel;
            if (label != null) {
                builder.append(label);
            } else {
                String keyText = key.keyText;
                if (keyText != null) {
                    builder.append(keyText);
                }
            }

            result = builder.toString();
        }

        // replace known symbols with their spoken description
        ResourceIdParser parser = ResourceIdParser.instance;
        // Runs for every non-keyup result, stroke names included; text is swapped only when it is
        // in knownString and getResId gives a non-null, non-negative id, otherwise it is spoken as
        // built.
        if (ResourceIdParser.knownString.contains(result)) {
            Integer resId = parser.getResId(result);
            if (resId != null && resId.intValue() >= 0) {
                Application application = AppContext.application;
                result = application.getString(resId.intValue());
            }
        }

        return result;
    }

    /**
     * Returns the keycode of the key under the point as the virtual view id, or Integer.MIN_VALUE,
     * ExploreByTouchHelper's INVALID_ID, when there is no layout or no key there. Coordinates are
     * truncated to int, so x = 10.9 is looked up as 10, and keys sharing a keycode share one id.
     */
    public int getVirtualViewAt(float x, float y) {
        SoftKeyboard softKeyboard = this.keyboardView.getSoftKeyboard();
        if (softKeyboard == null) {
            return Integer.MIN_VALUE;
        } else {
            KeyInfo keyInfo = softKeyboard.getKeyAt((int) x, (int) y);
            if (keyInfo == null) {
                return Integer.MIN_VALUE;
            }
            return keyInfo.keycode;
        }
    }

    /**
     * Adds each key's keycode in row order, skipping null rows and, while the layout's
     * hideZeroKeys is set, keys with keycode 0; a keycode used by several keys is added once per
     * key.
     */
    public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        SoftKeyboard softKeyboard = this.keyboardView.getSoftKeyboard();
        if (softKeyboard != null) {
            int rowCount = softKeyboard.getRowCount();
            for (int row = 0; row < rowCount; row++) {
                KeyRow keyRow = softKeyboard.getRow(row);
                if (keyRow != null) {
                    List keys = keyRow.keys;
                    for (int index = 0; index < keys.size(); index++) {
                        KeyItem keyItem = (KeyItem) keys.get(index);
                        if (!(this.keyboardView.getSoftKeyboard().hideZeroKeys && keyItem.keycode == 0)) {
                            virtualViewIds.add(Integer.valueOf(keyItem.keycode));
                        }
                    }
                }
            }
        }
    }

    /**
     * Other event types keep the description the superclass filled in.
     */
    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(host, event);
        int eventType = event.getEventType();
        // selection and accessibility-focus events of the host carry no description
        if (eventType == 4 || eventType == 32768) {
            event.setContentDescription("");
        }
    }

    public void onPopulateEventForVirtualView(int virtualViewId, @NonNull AccessibilityEvent event) {
        Logger.logInfo("SoftKeyboardViewTouchHelper", "onPopulateEventForVirtualView " + virtualViewId);
        event.getText().add("11");
    }

    /**
     * Reports every action on the host as handled and returns without calling the superclass, so
     * the default host action handling does not run.
     */
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        return true;
    }

    /**
     * Logs the request and returns false for every virtual view and action, reporting each as not
     * performed.
     */
    public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
        Logger.logInfo("SoftKeyboardViewTouchHelper", "onPerformActionForVirtualView" + virtualViewId + " " + action + " " + arguments);
        return false;
    }

    /**
     * Finds the first key, in row then column order, whose keycode equals the id; with duplicate
     * keycodes only that first key's text and bounds are used.
     */
    public void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        SoftKeyboard softKeyboard = this.keyboardView.getSoftKeyboard();
        KeyItem key = null;
        if (softKeyboard != null) {
            int rowCount = softKeyboard.getRowCount();
            search:
            for (int row = 0; row < rowCount; ++row) {
                KeyRow keyRow = softKeyboard.getRow(row);
                if (keyRow != null) {
                    List keys = keyRow.keys;
                    for (int index = 0; index < keys.size(); ++index) {
                        KeyItem candidate = (KeyItem) keys.get(index);
                        if (virtualViewId == ((KeyInfo) candidate).keycode) {
                            key = candidate;
                            break search;
                        }
                    }
                }
            }
        }

        // An id with no matching key gets placeholder text and description, and the bounds left in
        // tempBounds.
        if (key == null) {
            Logger.logWarn("SoftKeyboardViewTouchHelper", "Invalid virtual view id");
            node.setText("unknown");
            node.setContentDescription("unknown");
            node.setBoundsInParent(this.tempBounds);
            return;
        }

        // The visible text prefers getLabel, then keyText, and falls back to "unkonw_" plus the
        // keycode, so a key with no text and keycode -11 shows "unkonw_-11".
        String label = ((KeyInfo) key).getLabel();
        if (TextUtils.isEmpty(label)) {
            label = key.keyText;
        }

        node.setText(TextUtils.isEmpty(label) ? "unkonw_" + ((KeyInfo) key).keycode : label);
        node.setFocusable(true);
        node.setClickable(true);
        node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // RectF edges are cast to int, truncating toward zero, so a key spanning 10.7 to 50.9 gets
        // bounds 10 to 50.
        Rect bounds = this.tempBounds;
        RectF keyBounds = key.bounds;
        bounds.left = (int) keyBounds.left;
        bounds.right = (int) keyBounds.right;
        bounds.top = (int) keyBounds.top;
        bounds.bottom = (int) keyBounds.bottom;
        node.setBoundsInParent(bounds);
        // The description uses keyup false and action "down", so function keys get their
        // press-time role text; keycode -23, for example, gives reinput_annce rather than the
        // candidate-based text used on "up".
        node.setContentDescription(this.getKeyDescription(key, false, "down"));
    }
}
