/*
 * Collects static Android helpers and a stateless singleton that doubles as a map factory. The
 * permission check merges a runtime permission result with an app-op check into 0, -1 or -2. Other
 * statics read a hidden system property by reflection, pad animator sets, copy ancestor hints into
 * editor info, format identity strings and snap range ends to a step. Instance methods build
 * sorted maps and read secure settings to detect TalkBack.
 */
package compat;

import core.CommonAppCompanion;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.lifecycle.ViewModelStoreOwner;

import util.PackageUtils;

import logging.AppLogger;

import com.vivo.visionaid.R;
import com.vivo.visionaid.common.CommonApplication;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import factory.MapFactory;

import appops.PermissionHelper;
import appops.ResultDispatcher;

public class CompatHelper implements MapFactory {

    /**
     * Created once in the static initializer; the class has no instance fields, so one shared
     * instance serves create() and the settings check.
     */
    public static final CompatHelper INSTANCE;

    static {
        INSTANCE = new CompatHelper();
    }

    /**
     * Returns 0 if the permission is granted and its mapped app op, if any, is allowed; -1 if the
     * permission is denied or the uid has no package; -2 if the op is anything other than
     * MODE_ALLOWED.
     */
    public static int checkOpPermission(Context context, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        int checkPermission = context.checkPermission(permission, pid, uid);
        int result = -1;
        if (checkPermission != -1) {
            String opName = PermissionHelper.toOpName(permission);
            if (opName != null) {
                // Without a package name, the uid's first registered package is used.
                if (packageName == null) {
                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                    if (packagesForUid == null || packagesForUid.length <= 0) {
                        return result;
                    }
                    packageName = packagesForUid[0];
                }
                int operation;
                boolean isSame = true;
                if (Process.myUid() != uid || !PackageUtils.isSame(context.getPackageName(), packageName)) {
                    isSame = false;
                }
                // On API 29+ for the app's own package, the op must pass for the binder calling
                // uid and then again for this uid with the op package name.
                if (isSame && Build.VERSION.SDK_INT >= 29) {
                    AppOpsManager service = ResultDispatcher.getAppOpsManager(context);
                    operation = ResultDispatcher.checkOpNoThrow(service, opName, Binder.getCallingUid(), packageName);
                    if (operation == AppOpsManager.MODE_ALLOWED) {
                        operation = ResultDispatcher.checkOpNoThrow(service, opName, uid, ResultDispatcher.getOpPackageName(context));
                    }
                } else {
                    AppOpsManager systemService2 = PermissionHelper.getSystemService(context, AppOpsManager.class);
                    operation = PermissionHelper.checkOp(systemService2, opName, packageName);
                }
                if (operation != AppOpsManager.MODE_ALLOWED) return -2;
            }
            result = 0;
        }
        return result;
    }

    /**
     * Calls the hidden SystemProperties.get through reflection; any failure is logged and the
     * given default is returned unchanged.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Class<?>[] clsArr = new Class[2];
            clsArr[0] = String.class;
            clsArr[1] = String.class;
            Object[] objArr = new Object[2];
            objArr[0] = key;
            objArr[1] = defaultValue;
            Method method = cls.getDeclaredMethod("get", clsArr);
            method.setAccessible(true);
            defaultValue = (String) method.invoke(null, objArr);
        } catch (Exception ex) {
            AppLogger.debug("ReflectHelper", "SystemProperties get ex:" + ex.getMessage());
        }
        return defaultValue;
    }

    /**
     * Stores the owner as a view tag under the view-tree owner id, so a tag lookup with that id on
     * this view finds it.
     */
    public static void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        view.setTag(R.id.view_tree_view_model_store_owner, owner);
    }

    /**
     * Prepends a no-op animator lasting the latest end time (start delay plus duration) in the
     * list, then plays all of them at once. For example, delay and duration pairs (100, 200) and
     * (0, 250) give a 300 ms filler. The list must be mutable.
     */
    public static void playTogetherWithDuration(AnimatorSet animatorSet, List list) {
        int size = list.size();
        long max = 0;
        for (int i = 0; i < size; ++i) {
            Animator animator = (Animator) list.get(i);
            max = Math.max(max, animator.getStartDelay() + animator.getDuration());
        }
        Animator ofInt = ValueAnimator.ofInt(0, 0);
        ofInt.setDuration(max);
        list.add(0, ofInt);
        animatorSet.playTogether(list);

    }

    /**
     * Copies the hint of the nearest WithHint ancestor view into editorInfo only when no hint is
     * set and the connection is non-null; the connection is always returned unchanged.
     */
    public static InputConnection applyHintText(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        CharSequence charSequence;
        if (inputConnection != null && editorInfo.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof WithHint) {
                    charSequence = ((WithHint) parent).getHint();
                    editorInfo.hintText = charSequence;
                    return inputConnection;
                }
            }
            return inputConnection;
        }
        return inputConnection;
    }

    public static void checkArgument(boolean b) {
        if (!b) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Appends "null", or else the class name, '{' and the hex identity hash, leaving the brace
     * open.
     */
    public static void appendObjectId(Object object, StringBuilder builder) {
        String str;
        if (object == null) {
            str = "null";
        } else {
            str = object.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the part of the full name after its
            // last dot is used instead.
            if (str.length() <= 0) {
                str = object.getClass().getName();
                int i = str.lastIndexOf('.');
                if (i > 0) {
                    str = str.substring(i + 1);
                }
            }
            builder.append(str);
            builder.append('{');
            str = Integer.toHexString(System.identityHashCode(object));
        }
        builder.append(str);
    }

    // Last element reached when stepping from first towards last with the given step.
    public static final int adjustToStep(int first, int last, int step) {
        // Pulls last back until last - first is a multiple of step, using non-negative remainders.
        // With first 0, last 10 and step 3, the remainders are 0 and 1, the diff is 1, and the
        // result is 9.
        if (step > 0) {
            if (first < last) {
                int lastMod = last % step;
                // Java's % keeps the dividend's sign, so negative remainders are shifted into
                // 0..step-1.
                if (lastMod < 0) lastMod += step;
                int firstMod = first % step;
                if (firstMod < 0) firstMod += step;
                int diff = (lastMod - firstMod) % step;
                last -= diff < 0 ? diff + step : diff;
            }
        } else if (step < 0) {
            // When counting down, last moves up instead. With first 10, last 0 and step -3, the
            // result is 1, giving the sequence 10, 7, 4, 1. Empty ranges return last unchanged.
            if (first > last) {
                int absStep = -step;
                int firstMod = first % absStep;
                if (firstMod < 0) firstMod += absStep;
                int lastMod = last % absStep;
                if (lastMod < 0) lastMod += absStep;
                int diff = (firstMod - lastMod) % absStep;
                last += diff < 0 ? diff + absStep : diff;
            }
        } else throw new IllegalArgumentException("Step is zero.");
        return last;
    }

    /**
     * Each call yields a new TreeMap, so its keys iterate in sorted order.
     */
    @Override
    public Object create() {
        return new TreeMap<String, String>();
    }

    /**
     * True only if the accessibility switch is 1 and the colon-separated list of enabled services
     * holds the TalkBack component. A missing list counts as empty, and entries that fail to parse
     * are skipped.
     */
    public boolean isTalkBackEnabled() {
        CommonAppCompanion registry = CommonApplication.Companion;
        boolean talkBackEnabled = Settings.Secure.getInt(registry.getApplication().getContentResolver(), "accessibility_enabled", 0) == 1;
        String enabledSettings = Settings.Secure.getString(registry.getApplication().getContentResolver(), "enabled_accessibility_services");
        Set splitSet;
        if (enabledSettings == null) {
            splitSet = Collections.emptySet();
        } else {
            HashSet<ComponentName> names = new HashSet<>();
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(enabledSettings);
            while (splitter.hasNext()) {
                ComponentName name = ComponentName.unflattenFromString(splitter.next());
                if (name != null) {
                    names.add(name);
                }
            }
            splitSet = names;
        }

        ComponentName talkBackService = new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService");
        return talkBackEnabled && splitSet.contains(talkBackService);
    }

    public void setEnabledState(boolean enabled) {
        throw null;
    }

    public void setActiveState(boolean active) {
        throw null;
    }

}
