/*
 * Gathers static helpers for kotlin-reflect property callers and inline-class unboxing, Android
 * text, colour and icon compat, app-op and shortcut requests, and collapsing-toolbar sizing. The
 * reflection helpers form one path: createAccessorCaller maps a property's JVM signature to a
 * Caller, gets receivers through getBoundReceiver and unboxIfNeeded, and hands the result to
 * wrapInlineClassCaller, which wraps it when inline-class values cross the call.
 * adjustCollapsingToolbar starts applyAutoSize, which walks the view tree recursively. The only
 * shared state is the public sHttpClient field; every other method works only on its arguments.
 */
package app.compat2;

import android.view.ActionMode;

import android.app.AppOpsManager;
import android.app.Person;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.widget.p_2;
import androidx.core.widget.q_2;
import androidx.core.widget.r_2;
import androidx.core.widget.t_2;
import annotation.model.Annotations;
import annotation.model.AnnotationsWrapper;
import app.compat.ShortcutBuilderCompat;
import app.compat.ShortcutSpec;
import app.marquee.CollapseStateListener;
import app.marquee.CollapsingItem;
import app.marquee.MarqueeLayout;
import app.marquee.MarqueeUtils;
import app.resources.DeviceUtils2;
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
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.MiscUtils;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;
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
import java.util.Arrays;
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
import org.xmlpull.v1.XmlPullParser;
import protolite.CodedInput;
import protolite.ExtensionRegistry;
import protolite.InvalidProtoException;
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
import storage.StorageHandle;
import textcompat.TextMetricsParams;
import transform.ClassRef;
import transform.PackageFqName;
import viewcompat.AccessibilityHelper;
import viewcompat.ViewClickCompat;
import viewcompat.ViewCompat2;

/**
 * Library internals that R8 merged into AgentUtils, called by nothing in the program (which
 * reaches these libraries through their own classes): kotlin-reflect's caller factories, inline
 * class unboxing, annotations and built-ins loader; AndroidX core's TextViewCompat, colour-state
 * list inflation, app-ops check, shortcut pinning and content-query arguments; Material's end-icon
 * tint and clickability; the torviria collapsing toolbar's auto-size; the image compressor's
 * default JPEG constraint (app.interceptor.CompressTransform names it; the library's own
 * default() is the join); android-async-http's shared client. It stands apart so that AgentUtils
 * builds, and stays out of the build with the minified names it uses (build/excluded.txt).
 */
final class AgentUtilsLibraryParts {

    /**
     * Static and mutable with no initializer, so it stays null until something assigns it, and all
     * readers then share that one client.
     */
    public static AsyncHttpClient sHttpClient;
    /**
     * Does nothing for a null layout or when its r field is true, and only works on ROMs that
     * DeviceUtils2.isCompatibleRom accepts; f becomes each item's progress and i goes to
     * prepareCollapsing and updateCollapseOffset.
     */
    public static void adjustCollapsingToolbar(VCollapsingToolbarLayout vCollapsingToolbarLayout, float f, int i) {
        if (vCollapsingToolbarLayout == null || vCollapsingToolbarLayout.r) {
            return;
        }
        if (DeviceUtils2.isCompatibleRom(vCollapsingToolbarLayout.getContext())) {
            applyAutoSize(f, i, vCollapsingToolbarLayout);
        }
    }
    public static void addJpegCompressOption(ImageCompressOptions imageCompressOptions, int i, int i2, int i3, int i4) {
        // i4 is a mask of defaulted arguments: bit 1 replaces i with 612, bit 2 replaces i2 with
        // 816 and bit 8 replaces i3 with 80, while the format is always JPEG; a mask of 9 keeps i2
        // and uses 612 and 80.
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
        // Appends, so repeated calls add several specs to the options' list instead of replacing
        // one.
        imageCompressOptions.specs.add(new CompressSpec(i, i2, compressFormat, i3));
    }
    public static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (drawable != null) {
            // mutate() gives this button its own drawable state, so the tint does not reach other
            // drawables that share the same constant state.
            drawable = drawable.mutate();
            // A null or stateless list is applied as it is; a stateful list is resolved once to a
            // single colour for the current states, so the tint stays fixed until this runs again.
            if (colorStateList == null || !colorStateList.isStateful()) {
                DrawableTint.setTintList(drawable, colorStateList);
            } else {
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = checkableImageButton.getDrawableState();
                int length = drawableState.length;
                // Joins the layout's state array with the button's, e.g. [a, b] and [c] give [a,
                // b, c], so the selector can match states from either view.
                drawableState = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, drawableState, length, drawableState2.length);
                int colorForState = colorStateList.getColorForState(drawableState, colorStateList.getDefaultColor());
                DrawableTint.setTintList(drawable, ColorStateList.valueOf(colorForState));
            }
            if (mode != null) {
                DrawableTint.setTintMode(drawable, mode);
            }
        }
        // Calls setImageDrawable only when mutate returned a different object, which avoids a
        // needless reset of the image.
        if (checkableImageButton.getDrawable() != drawable) {
            checkableImageButton.setImageDrawable(drawable);
        }
    }
    public static void refreshIconDrawableState(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        Drawable drawable = checkableImageButton.getDrawable();
        // Same colour resolution as applyIconTint, but only for a present drawable and a stateful
        // list; otherwise the icon is left alone, and the tint mode is never changed.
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
    /**
     * Returns 0 when access is allowed, -1 when the platform permission is denied or no package
     * can be found for this uid, and -2 when the app op refuses it.
     */
    public static int checkAppOpPermission(Context context, String str) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(str, myPid, myUid) == -1) {
            return -1;
        }
        String op = AppOpsCompat.permissionToOp(str);
        // A permission with no matching app op needs only the platform check, so it counts as
        // granted.
        if (op == null) {
            return 0;
        }
        if (packageName == null) {
            // With no package name on the context, the first package registered for this uid
            // stands in; with none at all the result is denied.
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        int myUid2 = android.os.Process.myUid();
        String ownPackageName = context.getPackageName();
        // A package taken from the uid lookup cannot equal the context's null name, so that case
        // always uses the proxy-op note below; the self-check path needs the context's own
        // package.
        if (myUid2 != myUid || !ObjectsHelper.equals(ownPackageName, packageName)) {
            return AppOpsCompat.noteProxyOpNoThrow(AppOpsCompat.getSystemService(context, AppOpsManager.class), op, packageName) != 0 ? -2 : 0;
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                AppOpsManager appOpsManager = AppOpsCompat29.getAppOpsManager(context);
                // From API 29 the op must be allowed (mode 0) first for the calling uid from
                // Binder and then for this app's op package; either refusal gives -2.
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
            // Below API 29 the self case also uses noteProxyOpNoThrow; any non-zero mode maps to
            // -2.
            return AppOpsCompat.noteProxyOpNoThrow(AppOpsCompat.getSystemService(context, AppOpsManager.class), op, packageName) != 0 ? -2 : 0;
        }
    }
    public static void setFirstBaselineToTopHeightLibIn(TextView textView, int i) {
        ArgumentChecks.checkNonNegative(i);
        // API 28 and later hand the value to t_2.c; below that it is applied as top padding.
        if (Build.VERSION.SDK_INT >= 28) {
            t_2.c(textView, i);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // The distance runs from the baseline to the font's top or ascent, chosen by p_2.a;
        // padding changes only when i exceeds that distance, so an ascent of -20 and i of 30 give
        // a top padding of 10.
        int top = p_2.a(textView) ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (i > Math.abs(top)) {
            textView.setPadding(textView.getPaddingLeft(), i + top, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }
    public static void setLastBaselineToBottomHeightLibIn(TextView textView, int i) {
        ArgumentChecks.checkNonNegative(i);
        // No API-level branch here; the bottom padding becomes i - bottom, so a descent of 5 and i
        // of 12 give 7, and nothing changes when i is at most the absolute value of bottom.
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int bottom = p_2.a(textView) ? fontMetricsInt.bottom : fontMetricsInt.descent;
        if (i > Math.abs(bottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), i - bottom);
        }
    }
    public static AccountResponse loadComplexColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String str, int i) {
        // A missing attribute, per hasAttribute, yields an AccountResponse with null parts and
        // colour 0.
        if (AgentUtils.hasAttribute(xmlPullParser, str)) {
            TypedValue typedValue = new TypedValue();
            typedArray.getValue(i, typedValue);
            AccountResponse a;
            // Types 28 to 31 are TypedValue's colour-integer range (TYPE_FIRST_COLOR_INT to
            // TYPE_LAST_COLOR_INT), wrapped directly from data; any other type is read as a
            // resource id for parseGradientColor.
            if (typedValue.type < 28 || typedValue.type > 31) {
                Resources resources = typedArray.getResources();
                // i is reused to hold the resource id; 0 comes back when the value is not a
                // resource reference.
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
                // An inflation failure, already logged, gives the same empty result as a missing
                // attribute, so callers cannot tell the two apart.
                return new AccountResponse(null, null, 0);
            }
            return new AccountResponse(null, null, typedValue.data);
        }
        return new AccountResponse(null, null, 0);
    }
    public static ColorStateList loadColorStateList(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme) {
        ColorStateList colorStateList = null;
        if (AgentUtils.hasAttribute(xmlPullParser, "tint")) {
            TypedValue typedValue = new TypedValue();
            // The tint value is always read from index 1 of the typed array.
            typedArray.getValue(1, typedValue);
            int type = typedValue.type;
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme attribute that did not resolve; it
            // throws rather than falling back.
            if (type == 2) {
                throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + typedValue);
            }
            if (type >= 28 && type <= 31) {
                // A colour literal becomes a single-colour list that looks the same in every
                // state.
                return ColorStateList.valueOf(typedValue.data);
            }
            Resources resources = typedArray.getResources();
            int resourceId = typedArray.getResourceId(1, 0);
            ThreadLocal typedValueCache = ColorListInflater.typedValueCache;
            try {
                // Any other type is inflated from the referenced XML; a failure is logged and null
                // comes back, the same result as a missing tint attribute.
                colorStateList = ColorListInflater.createFromXml(resources, resources.getXml(resourceId), theme);
            } catch (Exception e) {
                Log.e("CSLCompat", "Failed to inflate ColorStateList.", e);
            }
            return colorStateList;
        }
        return null;
    }
    public static TextMetricsParams getTextDirectionParams(TextView textView) {
        int sdkInt = Build.VERSION.SDK_INT;
        // API 28 and later build the params from t_2.b alone; the rest of the method runs only
        // below 28.
        if (sdkInt >= 28) {
            return new TextMetricsParams(t_2.b(textView));
        }
        // The TextPaint constructor copies the view's paint, so later changes to the view's paint
        // do not reach the returned params.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = r_2.a(textView);
        int hyphenationFrequency = r_2.d(textView);
        // A password transformation forces left-to-right, whatever the view's direction settings
        // are.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDirectionHeuristic = TextDirectionHeuristics.LTR;
        } else if (sdkInt >= 28 && (textView.getInputType() & 0xf) == 3) {
            byte directionality = Character.getDirectionality(t_2.a(androidx.core.widget.s_2.a(q_2.d(textView)))[0].codePointAt(0));
            textDirectionHeuristic = directionality != 1 && directionality != 2 ? TextDirectionHeuristics.LTR
                    : TextDirectionHeuristics.RTL;
        } else {
            boolean layoutRtl = q_2.b(textView) == 1;
            // Case values follow the numbering of View's TEXT_DIRECTION constants: 2 ANY_RTL, 3
            // LTR, 4 RTL, 5 LOCALE, 6 FIRST_STRONG_LTR (keeps the default), 7 FIRST_STRONG_RTL.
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
                    // Any other value, such as 0 or 1, picks FIRSTSTRONG_RTL only when q_2.b
                    // returned 1, and otherwise keeps FIRSTSTRONG_LTR.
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
    public static void applyCompatTextView(TextView textView) {
        p_2.b(textView);
    }
    public static final Method getUnboxMethod(Class cls, MemberDescriptor descriptor) {
        Intrinsics.checkParameterIsNotNull(descriptor, "descriptor");
        try {
            // getDeclaredMethod searches only methods declared on cls itself, not inherited ones;
            // the method named unbox-impl takes no arguments.
            Method declaredMethod = cls.getDeclaredMethod("unbox-impl");
            Intrinsics.checkExpressionValueIsNotNull(declaredMethod, "getDeclaredMethod(\"unbox\u2026FOR_INLINE_CLASS_MEMBERS)");
            return declaredMethod;
        } catch (NoSuchMethodException e) {
            // A missing method becomes a ReflectionError naming the class and the descriptor that
            // needed it.
            throw new ReflectionError("No unbox method found in inline class: " + cls + " (calling " + descriptor + ")", 2);
        }
    }
    public static final Caller createAccessorCaller(PropertyAccessor accessor, boolean isGetter) {
        Caller caller;
        // Local properties get ThrowingCaller; every other property is routed by its JVM
        // signature: a Kotlin metadata signature finds an accessor method, then an inline unbox
        // getter or the backing field; a Java field gets a field caller; a Java getter and setter
        // pair get method callers; a mapped signature uses its member signature. All but the
        // mapped branch pass through wrapInlineClassCaller with isDefault false.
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
                    // Bit 4 of bitField gates the getter entry and bit 8 the setter entry; when
                    // the bit is clear the accessor proto counts as absent and no method lookup is
                    // done.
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
                    // The proto stores name and descriptor as indexes, which are resolved through
                    // the string table before the container is searched.
                    method = container.findMethodBySignature(nameResolver.getString(nameIndex), nameResolver.getString(accessorProto.desc));
                }
                if (method == null) {
                    // Reached only when no accessor method exists: an internal underlying property
                    // of an inline class is read through the class's unbox-impl, with a bound
                    // receiver obtained through getBoundReceiver; every other property falls back
                    // to the lazily found backing field.
                    if (DelayKt.isUnderlyingInlineProperty(accessor.getProperty().getDescriptor())
                            && kotlin.jvm.internal.Intrinsics.areEqual(((PropertyModelImpl) accessor.getProperty().getDescriptor()).getVisibility(), VisibilityConstants.INTERNAL)) {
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
                    // Instance methods get BoundInstanceMethodCaller or MethodCaller kind 0;
                    // static methods split on isJvmStatic.test(), giving BoundJvmStaticCaller or
                    // kind 1 when it holds and BoundStaticCaller or kind 2 otherwise.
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
                        // Any signature subtype not handled above ends in NoBranchMatchedError.
                        throw new NoBranchMatchedError();
                    }
                    FunctionSignature functionSignature;
                    if (isGetter) {
                        functionSignature = ((MappedPropertySignature) jvmSignature).getterSignature;
                    } else {
                        functionSignature = ((MappedPropertySignature) jvmSignature).setterSignature;
                        // Only the setter signature is null-checked; the getter signature is used
                        // as found.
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
                    // Returns at once, so callers from mapped signatures are never passed to
                    // wrapInlineClassCaller, unlike those from the other branches.
                    return accessor.isBound() ? new BoundInstanceMethodCaller(getBoundReceiver(accessor), method) : new MethodCaller(0, method);
                }
                Method accessorMethod;
                if (isGetter) {
                    accessorMethod = ((JavaMethodSignature) jvmSignature).getterMethod;
                } else {
                    JavaMethodSignature javaSignature = (JavaMethodSignature) jvmSignature;
                    accessorMethod = javaSignature.setterMethod;
                    if (accessorMethod == null) {
                        // The error names the getter method, because the setter is the missing
                        // part.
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
        // TextUtils.isEmpty below treats null and "" alike, so an empty long label or disabled
        // message is left off the builder.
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
        // From API 29 persons, locus id and the long-lived flag go straight onto the builder.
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
                // This writes into the caller's spec: a missing extras bundle is created and kept,
                // and repeated calls overwrite the same keys.
                shortcut.extras = new PersistableBundle();
            }
            PersonInfo[] persons = shortcut.persons;
            if (persons != null && persons.length > 0) {
                shortcut.extras.putInt("extraPersonCount", persons.length);
                int index = 0;
                while (index < shortcut.persons.length) {
                    PersistableBundle bundle = shortcut.extras;
                    int next = index + 1;
                    // Person keys are numbered from 1: two persons give extraPersonCount 2 with
                    // keys extraPerson_1 and extraPerson_2.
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
            // Sets extras a second time, replacing the bundle set earlier with the same bundle now
            // carrying the added keys.
            builder.setExtras(shortcut.extras);
        }
        // The result is whatever ShortcutManager reports for the pin request; intentSender is
        // passed through unchanged.
        return shortcutManager.requestPinShortcut(builder.build(), intentSender);
    }
    public static final void resumeSafely(Object value, kotlinx.coroutines.j_2 continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "<this>");
        // The cast sits inside the try, so a ClassCastException is caught as well as anything
        // resumeWith throws; every Exception is logged at debug level and swallowed, while Errors
        // still propagate.
        try {
            ((kotlinx.coroutines.k_2) continuation).resumeWith(value);
        } catch (Exception e) {
            VisionLog.debug("CoroutinesUtils", "catch resume exception:" + e.getMessage());
        }
    }
    public static final Object unboxIfNeeded(Object value, MemberDescriptor descriptor) {
        try {
            Intrinsics.checkParameterIsNotNull(descriptor, "descriptor");
            // Underlying inline properties pass through unchanged; otherwise the value is replaced
            // by its unbox-impl result only when the expected receiver type maps to an inline
            // class.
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
            // Invocation failures, including InvocationTargetException, leave unchanged through
            // sneakyThrow instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }
    public static final Annotations composeAnnotations(Annotations first, Annotations second) {
        Intrinsics.checkParameterIsNotNull(first, "first");
        Intrinsics.checkParameterIsNotNull(second, "second");
        // An empty first yields second (even when second is empty too), an empty second yields
        // first, and two non-empty sets are combined in a wrapper that lists first before second.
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
                // The version header is read from the stream before the PackageProto is parsed
                // from the remaining bytes, so the stream must be at its start.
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
                    // Parsing must stop at end of input, read as tag 0; otherwise the partial
                    // message is attached to the exception before it is rethrown.
                    codedInput.checkLastTagWas(0);
                } catch (InvalidProtoException e) {
                    e.unfinishedMessage = message;
                    throw e;
                }
                // A message missing required fields is also rejected, again carrying the partial
                // message.
                if (!message.isInitialized()) {
                    Throwable error = new UninitializedMessageError();
                    InvalidProtoException e = new InvalidProtoException(error.getMessage());
                    e.unfinishedMessage = message;
                    throw e;
                }
                proto = (PackageProto) message;
            } catch (Throwable e) {
                // close the stream, keeping the original failure
                MiscUtils.closeFinally(stream, e);
                throw e;
            }
            // On success the stream is closed with no pending failure before the fragment is
            // built, so the stream is closed on both paths.
            MiscUtils.closeFinally(stream, null);
            return new BuiltinsPackageFragment(fqName, storageManager, module, proto, version);
        } catch (Throwable thrown) {
            // Checked exceptions from reading and closing leave unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }
    public static final Caller wrapInlineClassCaller(Caller caller, FunctionModel descriptor, boolean isDefault) {
        Intrinsics.checkParameterIsNotNull(descriptor, "descriptor");
        // Wraps when DelayKt.isInlineGetter holds, when any value parameter or the return type is
        // an inline type, or, for callers that are not BoundCallerBase, when the expected receiver
        // is inline; otherwise the caller comes back unchanged.
        if (!DelayKt.isInlineGetter(descriptor)) {
            List list = descriptor.getValueParameters();
            Intrinsics.checkExpressionValueIsNotNull(list, "descriptor.valueParameters");
            boolean hasInlineParameter = false;
            for (Object item : list) {
                ValueParameterModel parameter = (ValueParameterModel) item;
                Intrinsics.checkExpressionValueIsNotNull(parameter, "it");
                ReflectType parameterType = ((VariableModelImpl) parameter).getType();
                Intrinsics.checkExpressionValueIsNotNull(parameterType, "it.type");
                // The loop stops at the first inline parameter, since one is enough to need the
                // wrapper.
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
        // Focusable when the button already has a click listener or a long-click listener is
        // given; clickable and pressable only with a click listener.
        boolean focusable = hasClickListener || hasLongClickListener;
        checkableImageButton.setFocusable(focusable);
        checkableImageButton.setClickable(hasClickListener);
        checkableImageButton.setPressable(hasClickListener);
        checkableImageButton.setLongClickable(hasLongClickListener);
        // Accessibility importance is 1 (yes) for a focusable icon and 2 (no) otherwise.
        ViewCompat2.setImportantForAccessibility(checkableImageButton, !focusable ? 2 : 1);
    }
    public static final Class toInlineClass(DeclarationModel declaration) {
        // Returns null for anything that is not an inline ClassModel, which callers read as "no
        // unboxing"; an inline class with no Java class throws ReflectionError with its class id.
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
    public static final int getArity(Caller caller) {
        Intrinsics.checkParameterIsNotNull(caller, "$this$arity");
        // The arity counts every entry of getParameterTypes().
        return caller.getParameterTypes().size();
    }
    public static final Object getBoundReceiver(PropertyAccessor accessor) {
        Intrinsics.checkParameterIsNotNull(accessor, "$this$boundReceiver");
        PropertyImpl property = accessor.getProperty();
        PropertyModel descriptor = property.getDescriptor();
        // The raw receiver stored on the property is unboxed when the property's expected receiver
        // is an inline class, and passed through otherwise.
        return unboxIfNeeded(property.rawBoundReceiver, descriptor);
    }
    public static final ReflectType getExpectedReceiverType(MemberDescriptor descriptor) {
        ReceiverParameterModel extensionReceiver = descriptor.getExtensionReceiver();
        ReceiverParameterModel dispatchReceiver = descriptor.getDispatchReceiver();
        ReflectType receiverType;
        // An extension receiver wins; with only a dispatch receiver, constructors return its type
        // and members return the containing class's default type; anything else gives null.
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

    public static void applyAutoSize(float f, int i, View view) {
        // A CollapseStateListener view adjusts its own item first; any ViewGroup, listener or not,
        // then has its children visited depth-first with the same f and i.
        if (view instanceof CollapseStateListener) {
            CollapseStateListener stateListener = (CollapseStateListener) view;
            CollapsingItem collapsingItem = stateListener.prepareCollapsing(i);
            collapsingItem.progress = f;
            boolean enabled = collapsingItem.enabled;
            if (!enabled) {
                // A disabled item returns at once, which also skips updateCollapseOffset and the
                // visit to this view's children.
                return;
            }
            if (enabled && com.torviria.core.utils.ViewHelper.isVisible(collapsingItem.view)) {
                View itemView = collapsingItem.view;
                float fallbackSize = -9999.0f;
                if (collapsingItem.enabled) {
                    float[] sizes = collapsingItem.interpolate(collapsingItem.expandedSize, collapsingItem.collapsedSize, false);
                    View layoutView = collapsingItem.view;
                    if (layoutView != null && layoutView.getLayoutParams() != null) {
                        ViewGroup.LayoutParams layoutParams = collapsingItem.view.getLayoutParams();
                        // Starts from the current layout params; an interpolated size of -9999
                        // leaves that dimension unchanged, so only real sizes replace width or
                        // height.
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
                        com.torviria.core.utils.ViewHelper.setSize(itemView, (int) sizes[0], (int) sizes[1]);
                    }
                }
                if (collapsingItem.isTextEnabled() && itemView instanceof TextView) {
                    TextView textView = (TextView) itemView;
                    if (!(textView.getLayout() instanceof MarqueeLayout)) {
                        // The interpolated text size is rounded by "%.0f" under Locale.ROOT, so
                        // the decimal separator is '.' and parseFloat accepts it; 17.6 becomes 18.
                        Object[] objArr2 = {collapsingItem.interpolate(new float[]{collapsingItem.expandedTextSize}, new float[]{collapsingItem.collapsedTextSize}, false)[0]};
                        Locale locale = Locale.ROOT;
                        String str = !MiscUtils.isEmpty("%.0f") ? String.format(locale, "%.0f", objArr2) : "%.0f";
                        float textSize = 0.0f;
                        try {
                            // A parse failure leaves the size at 0.
                            textSize = Float.parseFloat(str);
                        } catch (Exception unused) {
                        }
                        MarqueeUtils.applyTextSize(collapsingItem, textSize);
                    } else if (collapsingItem.isMarqueeMode()) {
                        // Marquee layouts in marquee mode take their size from marqueeTextSize and
                        // the item's progress value.
                        MarqueeUtils.applyMarqueeTextSize(collapsingItem, collapsingItem.getProgressValue(), collapsingItem.marqueeTextSize);
                    } else {
                        if (!(textView instanceof androidx.core.widget.b_2)) {
                            // Auto-size is switched off before a fixed size is applied, through
                            // either the platform method or the b_2 one.
                            if (textView.getAutoSizeTextType() != 0) {
                                textView.setAutoSizeTextTypeWithDefaults(0);
                            }
                        } else {
                            androidx.core.widget.b_2 autoSizeableView = (androidx.core.widget.b_2) textView;
                            if (autoSizeableView.getAutoSizeTextType() != 0) {
                                autoSizeableView.setAutoSizeTextTypeWithDefaults(0);
                            }
                        }
                        // With progress set, the collapsed size is applied in the collapsed state
                        // and the expanded size otherwise; with progress at -9999 the -9999
                        // fallback is passed on.
                        MarqueeUtils.applyTextSize(collapsingItem, collapsingItem.progress != -9999.0f
                                ? collapsingItem.isCollapsedState() ? collapsingItem.collapsedTextSize
                                : collapsingItem.isExpandedState() ? collapsingItem.expandedTextSize : collapsingItem.expandedTextSize
                                : fallbackSize);
                    }
                }
            }
            // Runs after the item's size and text updates, so the listener sees them already
            // applied.
            stateListener.updateCollapseOffset(f, i);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
                applyAutoSize(f, i, viewGroup.getChildAt(i2));
            }
        }
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time, so a checked Throwable leaves a
        // method that declares none; callers write "throw sneakyThrow(t)" and no value is ever
        // returned.
        throw (T) thrown;
    }


    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        // Returns the a field of a u_2 wrapper and any other callback unchanged, so it undoes
        // wrapActionModeCallback.
        return callback instanceof androidx.core.widget.u_2 ? ((androidx.core.widget.u_2) callback).a : callback;
    }
    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        // Wraps only on API 27 and below, and only a non-null callback that is not already a u_2,
        // so wrapping twice never nests.
        if (Build.VERSION.SDK_INT <= 27 && !(callback instanceof androidx.core.widget.u_2) && callback != null) {
            return new androidx.core.widget.u_2(callback, textView);
        }
        return callback;
    }
}
