package app.compat2;

import android.app.AppOpsManager;
import android.app.Person;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.l1_2;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.widget.p_2;
import androidx.core.widget.q_2;
import androidx.core.widget.r_2;
import androidx.core.widget.t_2;

import annotation.model.Annotations;
import annotation.model.AnnotationsWrapper;

import app.command.KeyEventMonitor;
import app.compat.ShortcutBuilderCompat;
import app.compat.ShortcutSpec;
import app.compat.StringLogHelper;
import app.marquee.CollapseStateListener;
import app.marquee.CollapsingItem;
import app.marquee.MarqueeLayout;
import app.marquee.MarqueeUtils;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import app.scan3.ScanLog;
import app.util.UiUtils;
import app.util.VisionLog;
import app.util2.Intrinsics;

import binaryversion.BinaryVersion;

import builtins.BuiltinsPackageFragment;
import builtins.BuiltinsProtocol;

import builtinsproto.PackageProto;
import builtinsproto.ProtoParser;

import callerfactory.FieldCallerFactory;

import classids.ClassIds;

import color.AccountResponse;
import color.ColorListInflater;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.torviria.core.R;
import com.torviria.core.utils.j_2;
import com.torviria.core.utils.n_2;
import com.torviria.widget.vcoordinatorlayout.R;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;

import common.KeyEventInvocationHandler;

import corecompat.AppOpsCompat;
import corecompat.AppOpsCompat29;
import corecompat.PersonBundles;
import corecompat.PersonConverter;
import corecompat.PersonInfo;

import drawablecompat.DrawableTint;
import drawablecompat.IconConverter;

import errors.NoBranchMatchedError;
import errors.ReflectionError;

import kotlin.jvm.functions.Function0;

import imagecompress.CompressSpec;
import imagecompress.ImageCompressOptions;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

import jvmproto.MethodSignatureProto;
import jvmproto.PropertySignatureProto;

import jvmsignature.MethodSignature;

import launcher.CoroutineLauncher;

import listutil.ListUtils;

import locus.LocusInfo;

import objectscompat.ObjectsHelper;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import protolite.CodedInput;
import protolite.ExtensionRegistry;
import protolite.InvalidProtoException;
import protolite.ProtoContract;
import protolite.ProtoMessage;
import protolite.UninitializedMessageError;

import protonames.StringTable;

import providercompat.ProviderCompat;

import reflectcalls.BoundCallerBase;
import reflectcalls.BoundInlineGetter;
import reflectcalls.BoundInstanceMethodCaller;
import reflectcalls.BoundJvmStaticCaller;
import reflectcalls.BoundStaticCaller;
import reflectcalls.Caller;
import reflectcalls.InlineClassAwareCaller;
import reflectcalls.InlineGetter;
import reflectcalls.MethodCaller;
import reflectcalls.ThrowingCaller;

import reflectcore.AccessorPredicate;
import reflectcore.ClassMapping;
import reflectcore.DeclarationContainer;
import reflectcore.DelayKt;
import reflectcore.FunctionSignature;
import reflectcore.JavaFieldSignature;
import reflectcore.JavaMethodSignature;
import reflectcore.KotlinPropertySignature;
import reflectcore.LazySoftValue;
import reflectcore.MappedPropertySignature;
import reflectcore.PropertyAccessor;
import reflectcore.PropertyImpl;
import reflectcore.SignatureMapper;

import reflectimpl.DeclarationModelImpl;
import reflectimpl.PropertyModelImpl;
import reflectimpl.ReceiverModelImpl;
import reflectimpl.VariableModelImpl;

import reflectmodel.ClassModel;
import reflectmodel.ClassifierModel;
import reflectmodel.ConstructorModel;
import reflectmodel.DeclarationModel;
import reflectmodel.FunctionModel;
import reflectmodel.MemberDescriptor;
import reflectmodel.ModuleModel;
import reflectmodel.PropertyModel;
import reflectmodel.ReceiverParameterModel;
import reflectmodel.ValueParameterModel;
import reflectmodel.VariableModel;
import reflectmodel.VisibilityConstants;

import reflecttypes.ReflectType;

import skill.client.ReflectionUtils;

import speech.ResultCallback;

import storage.StorageHandle;

import textcompat.TextMetricsParams;

import transform.ClassRef;
import transform.PackageFqName;

import utils.Utils;

import viewcompat.AccessibilityHelper;
import viewcompat.ViewClickCompat;
import viewcompat.ViewCompat2;

public abstract class AgentUtils implements ProtoContract {
    public static int sDensityIndex = -1;
    public static boolean sInitialized = false;
    public static String sDeviceInfo;
    public static Class sSystemPropertiesClass;
    public static Method sSystemPropertiesGet;
    public static float[] sFontScaleLevels = null;
    public static volatile Handler mainHandler;
    public static int sCount;
    public static int sMode;
    public static AsyncHttpClient sHttpClient;

    public static void adjustCollapsingToolbar(VCollapsingToolbarLayout vCollapsingToolbarLayout, float f, int i) {
        if (vCollapsingToolbarLayout == null || vCollapsingToolbarLayout.r) {
            return;
        }
        if (DeviceUtils2.isCompatibleRom(vCollapsingToolbarLayout.getContext())) {
            applyAutoSize(f, i, vCollapsingToolbarLayout);
        }
    }

    public static void addJpegCompressOption(ImageCompressOptions imageCompressOptions, int i, int i2, int i3, int i4) {
        if ((i4 & 1) != 0) {
            i = 612;
        }
        if ((i4 & 2) != 0) {
            i2 = 816;
        }
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if ((i4 & 8) != 0) {
            i3 = 80;
        }
        Intrinsics.checkParameterIsNotNull(imageCompressOptions, "$this$default");
        Intrinsics.checkParameterIsNotNull(compressFormat, "format");
        imageCompressOptions.specs.add(new CompressSpec(i, i2, compressFormat, i3));
    }

    public static void applyAutoSize(float f, int i, View view) {
        if (view instanceof CollapseStateListener) {
            CollapseStateListener stateListener = (CollapseStateListener) view;
            CollapsingItem collapsingItem = stateListener.getItem(i);
            collapsingItem.progress = f;
            boolean enabled = collapsingItem.enabled;
            if (!enabled) {
                return;
            }
            if (enabled && com.torviria.core.utils.x_2.u(collapsingItem.view)) {
                View itemView = collapsingItem.view;
                float fallbackSize = -9999.0f;
                if (collapsingItem.enabled) {
                    float[] sizes = collapsingItem.interpolate(collapsingItem.expandedSize, collapsingItem.collapsedSize, false);
                    View layoutView = collapsingItem.view;
                    if (layoutView != null && layoutView.getLayoutParams() != null) {
                        ViewGroup.LayoutParams layoutParams = collapsingItem.view.getLayoutParams();
                        float[] fArr = {layoutParams.width, layoutParams.height};
                        float width = sizes[0];
                        if (width != -9999.0f) {
                            fArr[0] = width;
                        }
                        float height = sizes[1];
                        if (height != -9999.0f) {
                            fArr[1] = height;
                        }
                        sizes = fArr;
                    }
                    if (sizes != null && sizes.length >= 2) {
                        com.torviria.core.utils.x_2.h0(itemView, (int) sizes[0], (int) sizes[1]);
                    }
                }
                if (collapsingItem.isTextEnabled() && itemView instanceof TextView) {
                    TextView textView = (TextView) itemView;
                    if (!(textView.getLayout() instanceof MarqueeLayout)) {
                        Object[] objArr2 = {collapsingItem.interpolate(new float[]{collapsingItem.expandedTextSize}, new float[]{collapsingItem.collapsedTextSize}, false)[0]};
                        Locale locale = Locale.getDefault();
                        String str = !n_2.T("%.0f") ? String.format(locale, "%.0f", objArr2) : "%.0f";
                        float textSize = 0.0f;
                        try {
                            textSize = Float.parseFloat(str);
                        } catch (Exception unused) {
                        }
                        MarqueeUtils.applyTextSize(collapsingItem, textSize);
                    } else if (collapsingItem.isMarqueeMode()) {
                        MarqueeUtils.applyMarqueeTextSize(collapsingItem, collapsingItem.getProgressValue(), collapsingItem.marqueeTextSize);
                    } else {
                        if (!(textView instanceof androidx.core.widget.b_2)) {
                            if (textView.getAutoSizeTextType() != 0) {
                                textView.setAutoSizeTextTypeWithDefaults(0);
                            }
                        } else {
                            androidx.core.widget.b_2 autoSizeableView = (androidx.core.widget.b_2) textView;
                            if (autoSizeableView.getAutoSizeTextType() != 0) {
                                autoSizeableView.setAutoSizeTextTypeWithDefaults(0);
                            }
                        }
                        MarqueeUtils.applyTextSize(collapsingItem, collapsingItem.progress != -9999.0f
                                ? collapsingItem.isCollapsedState() ? collapsingItem.collapsedTextSize
                                : collapsingItem.isExpandedState() ? collapsingItem.expandedTextSize : collapsingItem.expandedTextSize
                                : fallbackSize);
                    }
                }
            }
            stateListener.onStateChanged(f, i);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
                applyAutoSize(f, i, viewGroup.getChildAt(i2));
            }
        }
    }

    public static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (drawable != null) {
            drawable = drawable.mutate();
            if (colorStateList == null || !colorStateList.isStateful()) {
                DrawableTint.setTintList(drawable, colorStateList);
            } else {
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = checkableImageButton.getDrawableState();
                int length = drawableState.length;
                drawableState = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, drawableState, length, drawableState2.length);
                int colorForState = colorStateList.getColorForState(drawableState, colorStateList.getDefaultColor());
                DrawableTint.setTintList(drawable, ColorStateList.valueOf(colorForState));
            }
            if (mode != null) {
                DrawableTint.setTintMode(drawable, mode);
            }
        }
        if (checkableImageButton.getDrawable() != drawable) {
            checkableImageButton.setImageDrawable(drawable);
        }
    }

    public static void refreshIconDrawableState(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            int[] drawableState = textInputLayout.getDrawableState();
            int[] drawableState2 = checkableImageButton.getDrawableState();
            int length = drawableState.length;
            int[] mergedState = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
            System.arraycopy(drawableState2, 0, mergedState, length, drawableState2.length);
            int colorForState = colorStateList.getColorForState(mergedState, colorStateList.getDefaultColor());
            Drawable mutated = drawable.mutate();
            DrawableTint.setTintList(mutated, ColorStateList.valueOf(colorForState));
            checkableImageButton.setImageDrawable(mutated);
        }
    }

    public static String buildServiceKey(JSONObject jSONObject) {
        String optString = jSONObject.optString("serviceId");
        if (TextUtils.isEmpty(optString)) {
            optString = jSONObject.optString("pkgName");
        }
        String optString2 = jSONObject.optString("operationId");
        if (TextUtils.isEmpty(optString)) {
            return optString2;
        }
        if (TextUtils.isEmpty(optString2)) {
            return optString;
        }
        return StringLogHelper.concatStrings3(optString, "/", optString2);
    }

    public static void callWithDefault(ResultCallback resultCallback, Object obj, int i) {
        if ((i & 2) != 0) {
            obj = null;
        }
        resultCallback.onData(null, obj);
    }

    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkListEmpty(List<?> list) {
        Iterator it = list.iterator();
        if (it.hasNext()) {
            l1_2.v(it.next());
            throw null;
        }
    }

    /**
     * Resumes a waiting coroutine with the value, unless it has already been resumed or
     * cancelled.
     */
    public static void deliver(Object value, kotlinx.coroutines.CancellableContinuation continuation) {
        if (continuation.isActive()) {
            continuation.resumeWith(value);
        }
    }

    public static void checkNotNull(Object obj) {
        checkNotNull(obj, "Argument must not be null");
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    public static int checkAppOpPermission(Context context, String str) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(str, myPid, myUid) == -1) {
            return -1;
        }
        String op = AppOpsCompat.permissionToOp(str);
        if (op == null) {
            return 0;
        }
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        int myUid2 = android.os.Process.myUid();
        String ownPackageName = context.getPackageName();
        if (myUid2 != myUid || !ObjectsHelper.equals(ownPackageName, packageName)) {
            return AppOpsCompat.noteProxyOpNoThrow(AppOpsCompat.getSystemService(context, AppOpsManager.class), op, packageName) != 0 ? -2 : 0;
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                AppOpsManager appOpsManager = AppOpsCompat29.getAppOpsManager(context);
                int mode = AppOpsCompat29.checkOpNoThrow(appOpsManager, op, Binder.getCallingUid(), packageName);
                if (mode == 0) {
                    return AppOpsCompat29.checkOpNoThrow(appOpsManager, op, myUid, AppOpsCompat29.getOpPackageName(context)) != 0 ? -2 : 0;
                } else {
                    if (mode != 0) {
                        return -2;
                    }
                    return 0;
                }
            }
            return AppOpsCompat.noteProxyOpNoThrow(AppOpsCompat.getSystemService(context, AppOpsManager.class), op, packageName) != 0 ? -2 : 0;
        }
    }

    public static float resetFontSize(int i, Context context, float f) {
        int fontLevel = getFontLevel(context);
        float[] fontScaleLevels = getFontScaleLevels();
        try {
            if (i <= 0 || fontLevel <= i || fontLevel <= 0 || fontLevel > fontScaleLevels.length) {
                return f;
            }
            float curFontLevel = ((1.0f * f) / context.getResources().getConfiguration().fontScale) * fontScaleLevels[i - 1];
            j_2.b("VFontSizeLimitUtils", "resetFontsizeIfneeded-getTextSize\uff1acurFontLevel = " + fontLevel + "; belriVia=" + i + ", current size=" + f + ";limitSize = " + curFontLevel);
            return curFontLevel;
        } catch (Exception e) {
            l1_2.u(e, new StringBuilder("resetFontsizeIfneeded error="), "VFontSizeLimitUtils");
            return f;
        }
    }

    public static void resetTextViewFontSizes(Context context, TextView textView, int i) {
        if (textView != null) {
            List<TextView> arrayList = new ArrayList<>();
            arrayList.add(textView);
            int fontLevel = getFontLevel(context);
            float[] fontScaleLevels = getFontScaleLevels();
            StringBuffer stringBuffer = new StringBuffer();
            try {
                float f = context.getResources().getConfiguration().fontScale;
                if (i > 0 && fontLevel >= i && fontLevel > 0 && fontLevel <= fontScaleLevels.length && !Utils.isNullOrEmpty(arrayList)) {
                    stringBuffer.append("\u3010");
                    for (TextView textView4 : arrayList) {
                        try {
                            stringBuffer.append("textView = " + ResUtils.getViewResourceName(textView4) + ";");
                            float curTextSize = textView4.getTextSize();
                            float f2 = fontScaleLevels[i - 1];
                            float f3 = curTextSize / f * f2;
                            int curTextSizeId = R.id.tag_last_set_fontlevel_curtextsize;
                            float textSize = n_2.d0(com.torviria.core.utils.x_2.l(curTextSizeId, textView4), -1.0f);
                            int curBelriViaId = R.id.tag_last_set_fontlevel_curfontlimit;
                            Object belriViaTag = com.torviria.core.utils.x_2.l(curBelriViaId, textView4);
                            int tagBelriVia = n_2.e0(-1, belriViaTag);
                            int curToTextSizeId = R.id.tag_last_set_fontlevel_curtotextsize;
                            float toTextSize = n_2.d0(com.torviria.core.utils.x_2.l(curToTextSizeId, textView4), -1.0f);
                            stringBuffer.append("curTextSize  = " + curTextSize + ";");
                            StringBuilder stringBuffer2 = new StringBuilder();
                            stringBuffer2.append("curBelriVia  =\u3010");
                            stringBuffer2.append(i);
                            stringBuffer2.append("__");
                            stringBuffer2.append(f2);
                            stringBuffer2.append("\u3011;");
                            stringBuffer.append(stringBuffer2.toString());
                            stringBuffer.append("curTotextSize  = " + f3 + ";");
                            stringBuffer.append("tagCurTextSize  = " + textSize + ";");
                            stringBuffer.append("tagCurBelriVia  = " + tagBelriVia + ";");
                            stringBuffer.append("tagCurToTextSize  = " + toTextSize + ";");
                            String step = "===>do[0];";
                            if (textSize > 0.0f && toTextSize > 0.0f && tagBelriVia > 0) {
                                if (curTextSize == toTextSize && tagBelriVia == i) {
                                    stringBuffer.append("===>do[continue];");
                                    continue;
                                }
                                if (toTextSize == curTextSize && tagBelriVia != i) {
                                    f3 = textSize / f * f2;
                                    step = "===>do[1];";
                                    curTextSize = textSize;
                                }
                                if (toTextSize != curTextSize && tagBelriVia == i) {
                                    f3 = curTextSize / f * f2;
                                    step = "===>do[2];";
                                }
                            } else if (fontLevel == i) {
                                stringBuffer.append("===>do[curFontLevel == curBelriVia];");
                                continue;
                            }
                            stringBuffer.append(step);
                            com.torviria.core.utils.x_2.a0(curTextSizeId, textView4, curTextSize);
                            com.torviria.core.utils.x_2.a0(curBelriViaId, textView4, i);
                            com.torviria.core.utils.x_2.a0(curToTextSizeId, textView4, f3);
                            com.torviria.core.utils.x_2.d0(textView4, 0, f3);
                        } catch (Exception e) {
                            j_2.d("VFontSizeLimitUtils", "resetFontsizeIfneeded error=" + e.getMessage());
                        }
                    }
                    stringBuffer.append("\u3011");
                }
            } catch (Exception ignored) {
                // only the collected summary below is logged
            } finally {
                j_2.b("VFontSizeLimitUtils", "resetFontsizeIfneeded-s1: sb = " + stringBuffer);
            }
        }
    }

    public static void setFirstBaselineToTopHeightLibIn(TextView textView, int i) {
        ArgumentChecks.checkNonNegative(i);
        if (Build.VERSION.SDK_INT >= 28) {
            t_2.c(textView, i);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int top = p_2.a(textView) ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (i > Math.abs(top)) {
            textView.setPadding(textView.getPaddingLeft(), i + top, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    public static void setLastBaselineToBottomHeightLibIn(TextView textView, int i) {
        ArgumentChecks.checkNonNegative(i);
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int bottom = p_2.a(textView) ? fontMetricsInt.bottom : fontMetricsInt.descent;
        if (i > Math.abs(bottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), i - bottom);
        }
    }

    public static int[] getExpandedTitleMargins(Context context) {
        int[] margins = new int[2];
        if (DeviceUtils2.isRomAtLeast(5.0f, context)) {
            margins[0] = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginstart_vos6_0);
            margins[1] = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginend_vos6_0);
        } else {
            margins[0] = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginstart_vos5_0);
            margins[1] = ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginend_vos5_0);
        }
        return margins;
    }

    public static int getExpandedTitleMarginTop(Context context) {
        return ResUtils.getDimensionPixelSize(context, DeviceUtils2.isRomAtLeast(5.0f, context)
                ? R.dimen.torviria_vcoordinatorlayout_expendedtitle_margintop_vos6_0
                : R.dimen.torviria_vcoordinatorlayout_expendedtitle_margintop_vos5_0);
    }

    public static int getExpandedHeight(float f, Context context) {
        if (!ReflectionUtils.isVosSystem()) {
            return ResUtils.getDimensionPixelSize(context, f >= 16.0f ? R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom16_0 : R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom13_5);
        } else if (f >= 7.0f) {
            return ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos7_0);
        } else {
            return ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos5_0);
        }
    }

    public static int[] getToolbarOffsets(Context context) {
        if (CoroutineLauncher.isVosPlatform() && DeviceUtils2.getRomVersion(context) < 7.0d) {
            return new int[]{ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_vos5_0), ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_expanded_offset_vos5_0)};
        }
        return new int[]{ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_rom16_0), ResUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_expanded_offset_rom16_0)};
    }

    public static AccountResponse loadComplexColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String str, int i) {
        if (hasAttribute(xmlPullParser, str)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(i, typedValue);
            AccountResponse a;
            if (typedValue.type < 28 || typedValue.type > 31) {
                Resources resources = typedArray.getResources();
                i = typedArray.getResourceId(i, 0);
                try {
                    a = AccountResponse.parseGradientColor(resources, i, theme);
                } catch (Exception e) {
                    Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                    a = null;
                }
                if (a != null) {
                    return a;
                }
                return new AccountResponse(null, null, 0);
            }
            return new AccountResponse(null, null, typedValue.data);
        }
        return new AccountResponse(null, null, 0);
    }

    public static ColorStateList loadColorStateList(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme) {
        ColorStateList colorStateList = null;
        if (hasAttribute(xmlPullParser, "tint")) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(1, typedValue);
            int type = typedValue.type;
            if (type == 2) {
                throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + typedValue);
            }
            if (type >= 28 && type <= 31) {
                return ColorStateList.valueOf(typedValue.data);
            }
            Resources resources = typedArray.getResources();
            int resourceId = typedArray.getResourceId(1, 0);
            ThreadLocal typedValueCache = ColorListInflater.typedValueCache;
            try {
                colorStateList = ColorListInflater.createFromXml(resources, resources.getXml(resourceId), theme);
            } catch (Exception e) {
                Log.e("CSLCompat", "Failed to inflate ColorStateList.", e);
            }
            return colorStateList;
        }
        return null;
    }

    public static boolean hasAttribute(XmlPullParser xmlPullParser, String str) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null;
    }

    public static int getIntAttribute(TypedArray typedArray, XmlPullParser xmlPullParser, String str, int i, int i2) {
        if (hasAttribute(xmlPullParser, str)) {
            i2 = typedArray.getInt(i, i2);
        }
        return i2;
    }

    public static String getMetaDataString(Context context, String str, String str2) {
        String str3 = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(str, 128);
            if (applicationInfo != null) {
                BaseBundle baseBundle = applicationInfo.metaData;
                if (baseBundle != null) {
                    return baseBundle.getString(str2, str3);
                }
            }
            return str3;
        } catch (PackageManager.NameNotFoundException e) {
            n_2.x("Utils", "get meta data error " + e);
            return str3;
        }
    }

    public static String getStringAttribute(TypedArray typedArray, XmlPullParser xmlPullParser, String str, int i) {
        String str2 = null;
        if (!hasAttribute(xmlPullParser, str)) {
            return str2;
        }
        return typedArray.getString(i);
    }

    public static String getStringWithFallback(TypedArray typedArray, int i, int i2) {
        String string = typedArray.getString(i);
        if (string == null) {
            return typedArray.getString(i2);
        }
        return string;
    }

    public static float[] getFontScaleLevels() {
        float[] fArr = sFontScaleLevels;
        if (fArr != null) {
            return fArr;
        }
        try {
            int i = 0;
            String sysLevel = null;
            try {
                Method declaredMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                declaredMethod.setAccessible(true);
                sysLevel = (String) declaredMethod.invoke(null, "persist.vivo.font_size_level");
            } catch (Exception ignored) {
            }
            j_2.b("VFontSizeLimitUtils", "getSysLevel: " + sysLevel);
            if (sysLevel != null) {
                String[] split = sysLevel.split(";");
                sFontScaleLevels = new float[split.length];
                while (i < split.length) {
                    sFontScaleLevels[i] = Float.parseFloat(split[i]);
                    i++;
                }
                return sFontScaleLevels;
            }
        } catch (Exception e) {
            l1_2.u(e, new StringBuilder("getSysLevel error="), "VFontSizeLimitUtils");
        }
        if (ReflectionUtils.isVosSystem()) {
            if (TextUtils.equals(Intrinsics.getSystemProperty("ro.product.customize.bbk", "N"), "EEA")) {
                sFontScaleLevels = new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f, 2.0f};
            } else {
                sFontScaleLevels = new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f};
            }
        } else {
            sFontScaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        }
        return sFontScaleLevels;
    }

    public static int getFontLevel(Context context) {
        float f = context.getResources().getConfiguration().fontScale;
        float[] fontScaleLevels = getFontScaleLevels();
        for (int i = 0; i < fontScaleLevels.length; i++) {
            if (f < fontScaleLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        return 3;
    }

    public static float getFontSizeIfNeeded(int i, Context context, float f) {
        int fontLevel = getFontLevel(context);
        float[] fontScaleLevels = getFontScaleLevels();
        try {
            if (i <= 0 || fontLevel <= i || fontLevel <= 0 || fontLevel > fontScaleLevels.length) {
                return context.getResources().getConfiguration().fontScale * f;
            }
            float f2 = fontScaleLevels[i - 1] * f;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getFontSizeIfNeeded\uff1acurFontLevel = ");
            stringBuilder.append(fontLevel);
            stringBuilder.append("; belriVia=");
            stringBuilder.append(i);
            stringBuilder.append(", current size=");
            stringBuilder.append(f);
            stringBuilder.append(";");
            stringBuilder.append("limitSize = ");
            stringBuilder.append(f2);
            j_2.b("VFontSizeLimitUtils", stringBuilder.toString());
            return f2;
        } catch (Exception e) {
            l1_2.u(e, new StringBuilder("getFontSizeIfNeeded error="), "VFontSizeLimitUtils");
            return f;
        }
    }

    public static Method findDeclaredMethod(Class cls, String str, Class[] clsArr) {
        while (cls != Object.class) {
            try {
                return cls.getDeclaredMethod(str, clsArr);
            } catch (Exception unused) {
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    public static TextMetricsParams getTextDirectionParams(TextView textView) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            return new TextMetricsParams(t_2.b(textView));
        }
        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = r_2.a(textView);
        int hyphenationFrequency = r_2.d(textView);
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDirectionHeuristic = TextDirectionHeuristics.LTR;
        } else if (sdkInt >= 28 && (textView.getInputType() & 0xf) == 3) {
            byte directionality = Character.getDirectionality(t_2.a(androidx.core.widget.s_2.a(q_2.d(textView)))[0].codePointAt(0));
            textDirectionHeuristic = directionality != 1 && directionality != 2 ? TextDirectionHeuristics.LTR
                    : TextDirectionHeuristics.RTL;
        } else {
            boolean layoutRtl = q_2.b(textView) == 1;
            switch (q_2.c(textView)) {
                case 2:
                    textDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case 3:
                    textDirectionHeuristic = TextDirectionHeuristics.LTR;
                    break;
                case 4:
                    textDirectionHeuristic = TextDirectionHeuristics.RTL;
                    break;
                case 5:
                    textDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case 6:
                    break;
                case 7:
                    textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (layoutRtl) {
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        }
        return new TextMetricsParams(textPaint, textDirectionHeuristic, breakStrategy, hyphenationFrequency);
    }

    public static LazySoftValue wrapWithDefaults(Function0 function0) {
        return new LazySoftValue(null, function0);
    }

    public static LazySoftValue wrapWithNullHead(Function0 function0) {
        return new LazySoftValue(function0);
    }

    public static TypedArray obtainStyledAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] iArr) {
        if (theme == null) {
            return resources.obtainAttributes(attributeSet, iArr);
        }
        return theme.obtainStyledAttributes(attributeSet, iArr, 0, 0);
    }

    public static int resolveAttributeOrDefault(Context context, int i, int i2) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        int i3 = typedValue.resourceId;
        if (i3 != 0) {
            i2 = i;
        }
        return i2;
    }

    public static int roundFloat(float f) {
        if (Float.isNaN(f)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(f);
    }

    public static Object getSystemPropertyReflect(Object... objArr) {
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Class[] clsArr = new Class[objArr.length];
            int length = objArr.length;
            for (int i = 0; i < length; i++) {
                clsArr[i] = objArr[i].getClass();
            }
            Method method = cls.getMethod("get", clsArr);
            method.setAccessible(true);
            return method.invoke(null, objArr);
        } catch (Exception e) {
            n_2.z("RefUtils", "invokeStaticMethod " + e.getMessage());
            return null;
        }
    }

    public static Object invokeMethod(Object obj, String str, Object... objArr) throws IllegalAccessException, InvocationTargetException {
        int i = 0;
        Class cls = obj.getClass();
        Class[] clsArr = new Class[objArr.length];
        int length = objArr.length;
        while (i < length) {
            if (objArr[i].getClass() == Integer.class) {
                clsArr[i] = Integer.TYPE;
            } else if (objArr[i].getClass() == Float.class) {
                clsArr[i] = Float.TYPE;
            } else if (objArr[i].getClass() == Double.class) {
                clsArr[i] = Double.TYPE;
            } else if (objArr[i].getClass() == Boolean.class) {
                clsArr[i] = Boolean.TYPE;
            } else {
                clsArr[i] = objArr[i].getClass();
            }
            i++;
        }
        Method findDeclaredMethod = findDeclaredMethod(cls, str, clsArr);
        if (findDeclaredMethod != null) {
            findDeclaredMethod.setAccessible(true);
            return findDeclaredMethod.invoke(obj, objArr);
        }
        throw new AndroidRuntimeException("can not find method: ".concat(str));
    }

    public static Object newFtInputMonitor(Context context) {
        try {
            Class[] paramTypes = {Context.class};
            Object[] args = {context};
            return Class.forName("vivo.util.FtInputMonitorUtil").getConstructor(paramTypes).newInstance(args);
        } catch (Exception e) {
            VisionLog.verbose("ReflectHelper", "FtInputMonitorUtil getInstance ex:" + e.getMessage());
            return null;
        }
    }

    public static void registerInputMonitor(Object monitorUtil, KeyEventMonitor keyEventMonitor) {
        Object[] args = new Object[1];
        KeyEventInvocationHandler keyEventInvocationHandler = new KeyEventInvocationHandler();
        keyEventInvocationHandler.monitor = keyEventMonitor;
        try {
            Class monitorClass = monitorUtil.getClass();
            Class[] paramTypes = new Class[1];
            Class[] interfaces = new Class[1];
            Class listenerClass = interfaces[0] = Class.forName("vivo.util.FtInputMonitorUtil$MonitorInputListener");
            ClassLoader classLoader = UiUtils.class.getClassLoader();
            paramTypes[0] = listenerClass;
            args[0] = Proxy.newProxyInstance(classLoader, interfaces, keyEventInvocationHandler);
            Method declaredMethod = monitorClass.getDeclaredMethod("registerInputMoniter", paramTypes);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(monitorUtil, args);
        } catch (Exception e) {
            VisionLog.verbose("ReflectHelper", "FtInputMonitorUtil registerInputMoniter ex:" + e.getMessage());
        }
    }

    public static void unregisterInputMonitor(Object monitorUtil) {
        try {
            UiUtils.invokeDeclaredMethod(monitorUtil, "unRegisterInputMoniter");
        } catch (Exception e) {
            VisionLog.verbose("ReflectHelper", "FtInputMonitorUtil unRegisterInputMoniter ex:" + e.getMessage());
        }
    }

    public static int getGptAgentProtocolVersion(Context context) {
        String str = "Utils";
        int i = -1;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.ai.gptagent", 128);
            if (applicationInfo != null) {
                BaseBundle baseBundle = applicationInfo.metaData;
                if (baseBundle != null) {
                    int i2 = baseBundle.getInt("com.vivo.ai.gptagent.protocol.version", -1);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("meta data: com.vivo.ai.gptagent.protocol.version, meta data value :");
                    stringBuilder.append(i2);
                    n_2.t(str, stringBuilder.toString());
                    return i2;
                }
            }
            return -1;
        } catch (PackageManager.NameNotFoundException e) {
            n_2.x(str, "get meta data error " + e);
            return i;
        }
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (AgentUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void applyCompatTextView(TextView textView) {
        p_2.b(textView);
    }

    public static final Method getUnboxMethod(Class cls, MemberDescriptor descriptor) {
        Intrinsics.checkParameterIsNotNull(descriptor, "descriptor");
        try {
            Method declaredMethod = cls.getDeclaredMethod("unbox-impl");
            Intrinsics.checkExpressionValueIsNotNull(declaredMethod, "getDeclaredMethod(\"unbox\u2026FOR_INLINE_CLASS_MEMBERS)");
            return declaredMethod;
        } catch (NoSuchMethodException e) {
            throw new ReflectionError("No unbox method found in inline class: " + cls + " (calling " + descriptor + ")", 2);
        }
    }

    public static boolean isAtLeastT() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 33) {
            if (sdkInt >= 32) {
                String codename = Build.VERSION.CODENAME;
                if (!"REL".equals(codename)) {
                    Locale locale = Locale.ROOT;
                    if (codename.toUpperCase(locale).compareTo("Tiramisu".toUpperCase(locale)) >= 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public static boolean isNotCompatibleRom(Context context) {
        return !DeviceUtils2.isCompatibleRom(context);
    }

    public static boolean isFromSource(MotionEvent motionEvent, int source) {
        return (motionEvent.getSource() & source) == source;
    }

    public static boolean isLargeDensityAndFont(Context context) {
        int densityIndex;
        try {
            densityIndex = Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index");
        } catch (Settings.SettingNotFoundException e) {
            densityIndex = n_2.e0(-1,
                    ReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(), "getIntForUser",
                            new Class[]{ContentResolver.class, String.class, int.class},
                            new Object[]{context.getContentResolver(), "vivo_settings_density_index", 0}));
        }
        boolean vosSystem = ReflectionUtils.isVosSystem();
        boolean foldable;
        try {
            Method declaredMethod = Class.forName("android.util.FtDeviceInfo").getDeclaredMethod("getDeviceType");
            declaredMethod.setAccessible(true);
            foldable = "foldable".equals((String) declaredMethod.invoke(null));
        } catch (Exception e) {
            foldable = false;
        }
        boolean largeDensity;
        if (foldable) {
            largeDensity = vosSystem ? densityIndex >= 2 : densityIndex >= 3;
        } else {
            largeDensity = vosSystem ? densityIndex >= 3 : densityIndex >= 4;
        }
        boolean largeFont = getFontLevel(context) >= 6;
        return largeDensity && largeFont;
    }

    public static final Caller createAccessorCaller(PropertyAccessor accessor, boolean isGetter) {
        Caller caller;
        if (DeclarationContainer.LOCAL_PROPERTY_SIGNATURE.matches(accessor.getProperty().signature)) {
            caller = ThrowingCaller.INSTANCE;
        } else {
            AccessorPredicate isJvmStatic = new AccessorPredicate(accessor, 0);
            AccessorPredicate isNotNull = new AccessorPredicate(accessor, 1);
            FieldCallerFactory fieldCallerFactory = new FieldCallerFactory(accessor, isGetter, isNotNull, isJvmStatic);
            ClassRef voidClassRef = SignatureMapper.VOID_CLASS_REF;
            DelayKt jvmSignature = SignatureMapper.mapPropertySignature(accessor.getProperty().getDescriptor());
            Caller accessorCaller;
            if (jvmSignature instanceof KotlinPropertySignature) {
                KotlinPropertySignature kotlinSignature = (KotlinPropertySignature) jvmSignature;
                Method method = null;
                PropertySignatureProto proto = kotlinSignature.proto;
                MethodSignatureProto accessorProto;
                if (isGetter) {
                    if ((proto.bitField & 4) == 4) {
                        accessorProto = proto.getter;
                    } else {
                        accessorProto = null;
                    }
                } else if ((proto.bitField & 8) == 8) {
                    accessorProto = proto.setter;
                } else {
                    accessorProto = null;
                }
                if (accessorProto != null) {
                    DeclarationContainer container = accessor.getProperty().container;
                    int nameIndex = accessorProto.name;
                    StringTable nameResolver = kotlinSignature.nameResolver;
                    method = container.findMethodBySignature(nameResolver.getString(nameIndex), nameResolver.getString(accessorProto.desc));
                }
                if (method == null) {
                    if (DelayKt.isUnderlyingInlineProperty(accessor.getProperty().getDescriptor())
                            && Intrinsics.areEqual(((PropertyModelImpl) accessor.getProperty().getDescriptor()).getVisibility(), VisibilityConstants.INTERNAL)) {
                        Class inlineClass = toInlineClass(((DeclarationModelImpl) accessor.getProperty().getDescriptor()).getContainingDeclaration());
                        if (inlineClass == null) {
                            throw new ReflectionError("Underlying property of inline class " + accessor.getProperty() + " should have a field", 2);
                        }
                        Method unboxMethod = getUnboxMethod(inlineClass, accessor.getProperty().getDescriptor());
                        accessorCaller = accessor.isBound() ? new BoundInlineGetter(getBoundReceiver(accessor), unboxMethod)
                                : new InlineGetter(unboxMethod, ListUtils.listOf(unboxMethod.getDeclaringClass()));
                    } else {
                        Field field = (Field) accessor.getProperty().javaFieldLazy.getValue();
                        if (field == null) {
                            throw new ReflectionError("No accessors or field is found for property " + accessor.getProperty(), 2);
                        }
                        accessorCaller = fieldCallerFactory.create(field);
                    }
                } else {
                    accessorCaller = !Modifier.isStatic(method.getModifiers())
                            ? accessor.isBound() ? new BoundInstanceMethodCaller(getBoundReceiver(accessor), method) : new MethodCaller(0, method)
                            : isJvmStatic.test() ? accessor.isBound() ? new BoundJvmStaticCaller(method) : new MethodCaller(1, method)
                            : accessor.isBound() ? new BoundStaticCaller(getBoundReceiver(accessor), method) : new MethodCaller(2, method);
                }
            } else if (jvmSignature instanceof JavaFieldSignature) {
                accessorCaller = fieldCallerFactory.create(((JavaFieldSignature) jvmSignature).field);
            } else {
                if (!(jvmSignature instanceof JavaMethodSignature)) {
                    if (!(jvmSignature instanceof MappedPropertySignature)) {
                        throw new NoBranchMatchedError();
                    }
                    FunctionSignature functionSignature;
                    if (isGetter) {
                        functionSignature = ((MappedPropertySignature) jvmSignature).getterSignature;
                    } else {
                        functionSignature = ((MappedPropertySignature) jvmSignature).setterSignature;
                        if (functionSignature == null) {
                            throw new ReflectionError("No setter found for property " + accessor.getProperty(), 2);
                        }
                    }
                    DeclarationContainer container = accessor.getProperty().container;
                    MethodSignature memberSignature = functionSignature.memberSignature;
                    Method method = container.findMethodBySignature(memberSignature.name, memberSignature.desc);
                    if (method == null) {
                        throw new ReflectionError("No accessor found for property " + accessor.getProperty(), 2);
                    }
                    Modifier.isStatic(method.getModifiers());
                    return accessor.isBound() ? new BoundInstanceMethodCaller(getBoundReceiver(accessor), method) : new MethodCaller(0, method);
                }
                Method accessorMethod;
                if (isGetter) {
                    accessorMethod = ((JavaMethodSignature) jvmSignature).getterMethod;
                } else {
                    JavaMethodSignature javaSignature = (JavaMethodSignature) jvmSignature;
                    accessorMethod = javaSignature.setterMethod;
                    if (accessorMethod == null) {
                        throw new ReflectionError("No source found for setter of Java method property: " + javaSignature.getterMethod, 2);
                    }
                }
                accessorCaller = accessor.isBound() ? new BoundInstanceMethodCaller(getBoundReceiver(accessor), accessorMethod) : new MethodCaller(0, accessorMethod);
            }
            caller = wrapInlineClassCaller(accessorCaller, accessor.getDescriptor(), false);
        }
        return caller;
    }

    public static boolean requestPinShortcut(Context context, ShortcutSpec shortcut, IntentSender intentSender) {
        int sdkInt = Build.VERSION.SDK_INT;
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(shortcut.context, shortcut.id).setShortLabel(shortcut.label).setIntents(shortcut.intents);
        IconCompat icon = shortcut.icon;
        if (icon != null) {
            builder.setIcon(IconConverter.toIcon(icon, shortcut.context));
        }
        if (!TextUtils.isEmpty(shortcut.longLabel)) {
            builder.setLongLabel(shortcut.longLabel);
        }
        if (!TextUtils.isEmpty(shortcut.disabledMessage)) {
            builder.setDisabledMessage(shortcut.disabledMessage);
        }
        ComponentName activity = shortcut.activity;
        if (activity != null) {
            builder.setActivity(activity);
        }
        Set categories = shortcut.categories;
        if (categories != null) {
            builder.setCategories(categories);
        }
        builder.setRank(shortcut.rank);
        PersistableBundle extras = shortcut.extras;
        if (extras != null) {
            builder.setExtras(extras);
        }
        if (sdkInt >= 29) {
            PersonInfo[] persons = shortcut.persons;
            if (persons != null && persons.length > 0) {
                int length = persons.length;
                Person[] androidPersons = new Person[length];
                for (int index = 0; index < length; index++) {
                    androidPersons[index] = PersonConverter.toAndroidPerson(shortcut.persons[index]);
                }
                ShortcutBuilderCompat.setPersons(builder, androidPersons);
            }
            LocusInfo locusInfo = shortcut.locusId;
            if (locusInfo != null) {
                ShortcutBuilderCompat.setLocusId(builder, locusInfo.locusId);
            }
            ShortcutBuilderCompat.setLongLived(builder, shortcut.isLongLived);
        } else {
            // Older platforms keep persons, locus id and long-lived flag in the extras bundle
            if (shortcut.extras == null) {
                shortcut.extras = new PersistableBundle();
            }
            PersonInfo[] persons = shortcut.persons;
            if (persons != null && persons.length > 0) {
                shortcut.extras.putInt("extraPersonCount", persons.length);
                int index = 0;
                while (index < shortcut.persons.length) {
                    PersistableBundle bundle = shortcut.extras;
                    int next = index + 1;
                    String key = "extraPerson_" + next;
                    bundle.putPersistableBundle(key, PersonBundles.toPersistableBundle(shortcut.persons[index]));
                    index = next;
                }
            }
            LocusInfo locusInfo = shortcut.locusId;
            if (locusInfo != null) {
                shortcut.extras.putString("extraLocusId", locusInfo.id);
            }
            shortcut.extras.putBoolean("extraLongLived", shortcut.isLongLived);
            builder.setExtras(shortcut.extras);
        }
        return shortcutManager.requestPinShortcut(builder.build(), intentSender);
    }

    public static final void resumeSafely(Object value, kotlinx.coroutines.j_2 continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        try {
            ((kotlinx.coroutines.k_2) continuation).resumeWith(value);
        } catch (Exception e) {
            VisionLog.debug("CoroutinesUtils", "catch resume exception:" + e.getMessage());
        }
    }

    public static final Object unboxIfNeeded(Object value, MemberDescriptor descriptor) {
        try {
            Intrinsics.checkParameterIsNotNull(descriptor, "descriptor");
            if (descriptor instanceof PropertyModel && DelayKt.isUnderlyingInlineProperty((VariableModel) descriptor)) {
                return value;
            }
            ReflectType receiverType = getExpectedReceiverType(descriptor);
            if (receiverType != null) {
                Class inlineClass = toInlineClass(receiverType.getTypeConstructor().getDeclaration());
                if (inlineClass != null) {
                    value = getUnboxMethod(inlineClass, descriptor).invoke(value);
                }
            }
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final Annotations composeAnnotations(Annotations first, Annotations second) {
        Intrinsics.checkParameterIsNotNull(first, "first");
        Intrinsics.checkParameterIsNotNull(second, "second");
        if (first.isEmpty()) {
            first = second;
        } else if (!second.isEmpty()) {
            first = new AnnotationsWrapper(new Annotations[]{first, second});
        }
        return first;
    }

    public static BuiltinsPackageFragment loadBuiltinsPackageFragment(PackageFqName fqName, StorageHandle storageManager, ModuleModel module, InputStream stream) {
        try {
            Intrinsics.checkParameterIsNotNull(fqName, "fqName");
            Intrinsics.checkParameterIsNotNull(storageManager, "storageManager");
            Intrinsics.checkParameterIsNotNull(module, "module");
            BinaryVersion version;
            PackageProto proto;
            try {
                BinaryVersion currentVersion = BinaryVersion.INSTANCE;
                version = CoroutineLauncher.readBinaryVersion(stream);
                BinaryVersion expectedVersion = BinaryVersion.INSTANCE;
                if (!version.isCompatibleWith(expectedVersion)) {
                    throw new UnsupportedOperationException("Kotlin built-in definition format version is not supported: expected "
                            + expectedVersion + ", actual " + version + ". Please update Kotlin");
                }
                ExtensionRegistry extensionRegistry = BuiltinsProtocol.INSTANCE.extensionRegistry;
                ProtoParser parser = PackageProto.PARSER;
                CodedInput codedInput = new CodedInput(stream);
                ProtoMessage message = parser.parsePartialFrom(codedInput, extensionRegistry);
                try {
                    codedInput.checkLastTagWas(0);
                } catch (InvalidProtoException e) {
                    e.unfinishedMessage = message;
                    throw e;
                }
                if (!message.isInitialized()) {
                    Throwable error = new UninitializedMessageError();
                    InvalidProtoException e = new InvalidProtoException(error.getMessage());
                    e.unfinishedMessage = message;
                    throw e;
                }
                proto = (PackageProto) message;
            } catch (Throwable e) {
                // close the stream, keeping the original failure
                n_2.n(stream, e);
                throw e;
            }
            n_2.n(stream, null);
            return new BuiltinsPackageFragment(fqName, storageManager, module, proto, version);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final Caller wrapInlineClassCaller(Caller caller, FunctionModel descriptor, boolean isDefault) {
        Intrinsics.checkParameterIsNotNull(descriptor, "descriptor");
        if (!DelayKt.isInlineGetter(descriptor)) {
            List list = descriptor.getValueParameters();
            Intrinsics.checkExpressionValueIsNotNull(list, "descriptor.valueParameters");
            boolean hasInlineParameter = false;
            for (Object item : list) {
                ValueParameterModel parameter = (ValueParameterModel) item;
                Intrinsics.checkExpressionValueIsNotNull(parameter, "it");
                ReflectType parameterType = ((VariableModelImpl) parameter).getType();
                Intrinsics.checkExpressionValueIsNotNull(parameterType, "it.type");
                if (DelayKt.isInlineType(parameterType)) {
                    hasInlineParameter = true;
                    break;
                }
            }
            if (!hasInlineParameter) {
                ReflectType returnType = descriptor.getReturnType();
                if (returnType == null || !DelayKt.isInlineType(returnType)) {
                    if (caller instanceof BoundCallerBase) {
                        return caller;
                    }
                    ReflectType receiverType = getExpectedReceiverType(descriptor);
                    if (receiverType == null || !DelayKt.isInlineType(receiverType)) {
                        return caller;
                    }
                }
            }
        }
        return new InlineClassAwareCaller(caller, descriptor, isDefault);
    }

    public static void setIconClickable(CheckableImageButton checkableImageButton, View.OnLongClickListener onLongClickListener) {
        WeakHashMap viewMap = AccessibilityHelper.viewMap;
        boolean hasClickListener = ViewClickCompat.hasOnClickListeners(checkableImageButton);
        boolean hasLongClickListener = onLongClickListener != null;
        boolean focusable = hasClickListener || hasLongClickListener;
        checkableImageButton.setFocusable(focusable);
        checkableImageButton.setClickable(hasClickListener);
        checkableImageButton.setPressable(hasClickListener);
        checkableImageButton.setLongClickable(hasLongClickListener);
        ViewCompat2.setImportantForAccessibility(checkableImageButton, !focusable ? 2 : 1);
    }

    public static void setTextAppearance(TextView textView, int resId) {
        textView.setTextAppearance(resId);
    }

    public static String getDeviceType() {
        if (sSystemPropertiesClass == null) {
            try {
                sSystemPropertiesClass = Class.forName("android.os.SystemProperties");
                sSystemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
                sSystemPropertiesGet = sSystemPropertiesClass.getMethod("get", String.class);
                sSystemPropertiesClass.getMethod("get", String.class, String.class);
                sSystemPropertiesClass.getMethod("getInt", String.class, int.class);
            } catch (ClassNotFoundException e) {
                VisionLog.error("SystemPropertiesCompat", "ClassNotFoundException: ", e);
            } catch (NoSuchMethodException e) {
                VisionLog.error("SystemPropertiesCompat", "NoSuchMethodException: ", e);
            }
        }
        Method getMethod = sSystemPropertiesGet;
        if (getMethod != null) {
            try {
                return (String) getMethod.invoke(null, "ro.vivo.device.type");
            } catch (IllegalAccessException e) {
                VisionLog.warn("SystemPropertiesCompat", "IllegalAccessException: " + e.getMessage());
                return "";
            } catch (InvocationTargetException e) {
                VisionLog.warn("SystemPropertiesCompat", "InvocationTargetException: " + e.getMessage());
                return "";
            }
        }
        return "";
    }

    public static final Class toInlineClass(DeclarationModel declaration) {
        if (declaration instanceof ClassModel) {
            ClassModel classModel = (ClassModel) declaration;
            if (classModel.isInline()) {
                Class javaClass = ClassMapping.toJavaClass(classModel);
                if (javaClass == null) {
                    throw new ReflectionError("Class object for the class " + classModel.getName() + " cannot be found (classId="
                            + ClassIds.classIdOf((ClassifierModel) declaration) + ")", 2);
                }
                return javaClass;
            }
        }
        return null;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Class[] paramTypes = {String.class, String.class};
            Object[] args = {key, defaultValue};
            Method declaredMethod = cls.getDeclaredMethod("get", paramTypes);
            declaredMethod.setAccessible(true);
            defaultValue = (String) declaredMethod.invoke(null, args);
        } catch (Exception e) {
            ScanLog.verbose("ReflectHelper", "SystemProperties get ex:" + e.getMessage());
        }
        return defaultValue;
    }

    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        return callback instanceof androidx.core.widget.u_2 ? ((androidx.core.widget.u_2) callback).a : callback;
    }

    public static final int getArity(Caller caller) {
        Intrinsics.checkParameterIsNotNull(caller, "$this$arity");
        return caller.getParameterTypes().size();
    }

    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        if (Build.VERSION.SDK_INT <= 27 && !(callback instanceof androidx.core.widget.u_2) && callback != null) {
            return new androidx.core.widget.u_2(callback, textView);
        }
        return callback;
    }

    public static final Object getBoundReceiver(PropertyAccessor accessor) {
        Intrinsics.checkParameterIsNotNull(accessor, "$this$boundReceiver");
        PropertyImpl property = accessor.getProperty();
        PropertyModel descriptor = property.getDescriptor();
        return unboxIfNeeded(property.rawBoundReceiver, descriptor);
    }

    public static float getLuminance(int color) {
        float red = Color.red(color) * 0.299f;
        float green = Color.green(color) * 0.587f + red;
        return Color.blue(color) * 0.114f + green;
    }

    public static final ReflectType getExpectedReceiverType(MemberDescriptor descriptor) {
        ReceiverParameterModel extensionReceiver = descriptor.getExtensionReceiver();
        ReceiverParameterModel dispatchReceiver = descriptor.getDispatchReceiver();
        ReflectType receiverType;
        if (extensionReceiver != null) {
            receiverType = ((ReceiverModelImpl) extensionReceiver).getType();
        } else {
            if (dispatchReceiver != null) {
                if (descriptor instanceof ConstructorModel) {
                    return ((ReceiverModelImpl) dispatchReceiver).getType();
                }
                DeclarationModel containingDeclaration = descriptor.getContainingDeclaration();
                ClassModel classModel = containingDeclaration instanceof ClassModel ? (ClassModel) containingDeclaration : null;
                if (classModel != null) {
                    return classModel.getDefaultType();
                }
            }
            receiverType = null;
        }
        return receiverType;
    }

    public static Bundle getQueryArgs(ContentProviderOperation operation) throws IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        Class[] paramTypes = new Class[2];
        paramTypes[0] = ContentProviderResult[].class;
        Class intClass = paramTypes[1] = int.class;
        Object[] args = new Object[2];
        Integer index = 0;
        args[0] = new ContentProviderResult[0];
        args[1] = index;
        int marker = ProviderCompat.initMarker;
        Method declaredMethod = operation.getClass().getDeclaredMethod("resolveExtrasBackReferences", paramTypes);
        declaredMethod.setAccessible(true);
        Bundle bundle = (Bundle) declaredMethod.invoke(operation, args);
        Field selectionField = operation.getClass().getDeclaredField("mSelection");
        selectionField.setAccessible(true);
        String selection = (String) selectionField.get(operation);
        if (selection != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("android:query-arg-sql-selection", selection);
        }
        Field selectionArgsField = operation.getClass().getDeclaredField("mSelectionArgs");
        selectionArgsField.setAccessible(true);
        if ((SparseArray) selectionArgsField.get(operation) != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            Class[] resolveParamTypes = {ContentProviderResult[].class, intClass};
            Object[] resolveArgs = {new ContentProviderResult[0], index};
            Method resolveMethod = operation.getClass().getDeclaredMethod("resolveSelectionArgsBackReferences", resolveParamTypes);
            resolveMethod.setAccessible(true);
            bundle.putStringArray("android:query-arg-sql-selection-args",
                    (String[]) resolveMethod.invoke(operation, resolveArgs));
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
