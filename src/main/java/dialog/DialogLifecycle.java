/*
 * Cuts a dialog's listener wiring. release dismisses a showing dialog, delivers its dismiss
 * callback immediately and clears the DialogListenerProxy targets held in button messages and in
 * the Dialog's private message fields. It then drops all pending work on the listener handler.
 * Those private fields are reached by reflection and cached. findActivity walks a context wrapper
 * chain to an Activity.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import com.torviria.core.utils.TorviRiaLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;

public final class DialogLifecycle {
    public final Dialog dialog;
    /**
     * Shared by all instances; a missing name is cached as null, so its lookup and error log
     * happen once.
     */
    public static final HashMap<String, Field> fieldCache = new HashMap<>();
    public final LifecycleHolder holder = new LifecycleHolder(this);

    public DialogLifecycle(Dialog dialog) {
        this.dialog = dialog;
    }

    public static Field getField2(String fieldName) {
        HashMap<String, Field> hashMap = fieldCache;
        Field field = hashMap.get(fieldName);
        if (field == null) {
            try {
                field = Dialog.class.getDeclaredField(fieldName);
                field.setAccessible(true);
            } catch (NoSuchFieldException e) {
                TorviRiaLog.e("DialogLifecycle", "getField(), failed.", e);
            }
            hashMap.put(fieldName, field);
        }
        return field;
    }

    /**
     * Reads a stored listener Message from a Dialog field. A missing field, a null dialog or an
     * access failure is logged or ignored, never thrown, and gives null.
     */
    private static Message getMessage(Dialog dialog, String fieldName) {
        try {
            Field field = getField2(fieldName);
            if (field != null && dialog != null) {
                return (Message) field.get(dialog);
            }
        } catch (IllegalAccessException e) {
            TorviRiaLog.e("DialogLifecycle", "getMessage(), failed.", e);
        }
        return null;
    }

    /**
     * Reads a stored listener Message from a Dialog field and, if the Message holds a proxy,
     * clears the proxy's target.
     */
    public static void releaseMessage(Dialog dialog, String str) {
        Message message = getMessage(dialog, str);
        if (message != null) {
            Object obj = message.obj;
            if (obj instanceof DialogListenerProxy) {
                ((DialogListenerProxy) obj).target = null;
                TorviRiaLog.i("DialogLifecycle", "releaseMsg(), name:".concat(str));
            }
        }
    }

    /**
     * The dismiss callback is delivered before the proxy targets are cleared, otherwise the proxy
     * would forward nothing. The handler is cleared last, so no queued callback arrives
     * afterwards.
     */
    public final void release() {
        Dialog dialog = this.dialog;
        TorviRiaLog.i("DialogLifecycle", "callDestroy(), for-release");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // The dismiss callback is still queued on the handler that is cleared below.
            if (!dialog.isShowing()) {
                dispatchDismissNow(dialog);
            }
            TorviRiaLog.i("DialogLifecycle", "dismiss(), for-release");
        }
        DialogController dialogController = dialog instanceof VDialog ? ((VDialog) dialog).viewHolder : null;
        if (dialogController != null) {
            DialogController.releaseListener(dialogController.positiveMessage);
            DialogController.releaseListener(dialogController.negativeMessage);
            DialogController.releaseListener(dialogController.neutralMessage);
        }
        boolean enabled = DialogFlags.isDebug;
        releaseMessage(dialog, "mDismissMessage");
        releaseMessage(dialog, "mCancelMessage");
        releaseMessage(dialog, "mShowMessage");
        TorviRiaLog.i("DialogLifecycle", "releaseMsg(), for-release");
        try {
            Field field2 = getField2("mListenersHandler");
            // A missing handler field or a null dialog returns before the final log.
            if (field2 == null || dialog == null) {
                return;
            }
            field2.setAccessible(true);
            Handler handler = (Handler) field2.get(dialog);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (IllegalAccessException e) {
            TorviRiaLog.e("DialogLifecycle", "getListenerHandler(), failed.", e);
        }
        TorviRiaLog.i("DialogLifecycle", "clearHandler(), for-release");
    }

    /**
     * Delivers the dismiss callback at once through the listener handler, before the queued
     * copy is dropped with the handler's pending work.
     */
    private static void dispatchDismissNow(Dialog dialog) {
        Message message = getMessage(dialog, "mDismissMessage");
        if (message != null && message.getTarget() != null) {
            // A copy is dispatched, leaving the stored Message for releaseMessage.
            message.getTarget().dispatchMessage(Message.obtain(message));
        }
    }

    /**
     * Returns the first Activity among the base contexts, not the wrapper itself, or null. Visited
     * wrappers are keyed by class name and hash code, so a cycle ends in null. For example, a
     * theme wrapper over an Activity returns on the first step.
     */
    public static Activity findActivity(ContextWrapper contextWrapper, HashSet<String> hashSet) {
        Context baseContext = contextWrapper.getBaseContext();
        if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        }
        String contextKey = contextWrapper.getClass().getName() + "@" + Integer.toHexString(contextWrapper.hashCode());
        if (hashSet.contains(contextKey)) {
            return null;
        }
        hashSet.add(contextKey);
        if (baseContext instanceof ContextWrapper) {
            return findActivity((ContextWrapper) baseContext, hashSet);
        }
        return null;
    }
}
