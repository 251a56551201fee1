package app.command;

import C.l_2;

import J.A0_2;
import J.J_2;
import J.N_2;
import J.c0_2;
import J.p0_2;
import J.q0_2;
import J.r0_2;
import J.s0_2;
import J.z_2;

import N0.E_2;
import N0.F_2;
import N0.q_2;
import N0.t_2;
import N0.u_2;

import dialog.MoveBoolButtonStatus;

import app.util.ToolbarScrollBinder;
import app.util.ToolbarScrollListener;

import P7.r_2;

import app.lighteffect.AnimationEndListener;
import app.compat2.DensityUtils;
import app.ui.ContextHost;
import httpdns.dispatch.AppContext;
import lighteffect.BlurShaderEffect;
import render.ForegroundPainter;
import render.RoundRectNode;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.G_2;
import androidx.appcompat.app.Q_2;
import androidx.appcompat.widget.d0_2;

import com.google.gson.internal.n_2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.evmevik.settings.ui.AdjustSpeechRateActivity;
import com.vivo.evmevik.settings.ui.AdjustToneColorActivity;
import com.vivo.evmevik.settings.ui.QuickStartSettingActivity;

import ui.m_2;
import ui.o_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One class serves many callback interfaces. The kind value selects the behaviour, and target
 * holds the object that each method casts to. A method called on an instance whose target has
 * another type throws ClassCastException.
 */
public class ActionCallback implements z_2,
        m_2,
        d0_2,
        u_2,
        E_2,
        Q0.i_2,
        n_2,
        MoveBoolButtonStatus,
        ForegroundPainter,
        AnimationEndListener,
        P7.e_2 {
    /**
     * The shared instance is built with kind 0, so its target is the CopyOnWriteArrayList of
     * active BaseCommands.
     */
    public static volatile ActionCallback instance;

    public final int kind;
    public Object target;

    /**
     * Kind 4 gets a ConcurrentHashMap, which createFromFontFamily fills. Kind 18 leaves target
     * null. Every other kind gets a CopyOnWriteArrayList.
     */
    public ActionCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.target = new ConcurrentHashMap();
                break;
            case 18:
                break;
            default:
                this.target = new CopyOnWriteArrayList();
        }
    }

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 19 is the form that equalTypes and isSubtypeOf expect, since they cast target to r_2.
     */
    public ActionCallback(r_2 target) {
        this.kind = 19;
        this.target = target;
    }

    /**
     * This method always throws. The value of i picks the parameter and method named in the
     * message: 1 is procedure of <init>, 2 and 3 are isSubtypeOf, 4 and 5 are equalTypes, and any
     * other value is equalityAxioms of withAxioms.
     */
    public static void throwIllegalArgumentException(int i) {
        Object[] objArr = new Object[3];
        switch (i) {
            case 1:
                objArr[0] = "procedure";
                break;
            case 2:
                objArr[0] = "subtype";
                break;
            case 3:
                objArr[0] = "supertype";
                break;
            case 4:
                objArr[0] = "a";
                break;
            case 5:
                objArr[0] = "b";
                break;
            default:
                objArr[0] = "equalityAxioms";
                break;
        }
        objArr[1] = "kotlin/reflect/jvm/internal/impl/types/checker/KotlinTypeCheckerImpl";
        switch (i) {
            case 1:
                objArr[2] = "<init>";
                break;
            case 2:
            case 3:
                objArr[2] = "isSubtypeOf";
                break;
            case 4:
            case 5:
                objArr[2] = "equalTypes";
                break;
            default:
                objArr[2] = "withAxioms";
                break;
        }
        String s = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objArr);
        throw new IllegalArgumentException(s);
    }

    /**
     * This uses double-checked locking. The volatile field makes sure a thread that sees a
     * non-null instance sees it fully built.
     */
    public static ActionCallback getInstance() {
        if (instance == null) {
            synchronized (ActionCallback.class) {
                if (instance == null) {
                    instance = new ActionCallback(0);
                }
            }
        }
        return instance;
    }

    /**
     * Bit 0 of style asks for weight 700 instead of 400, and bit 1 asks for italic. For style 3, a
     * 600-weight italic entry scores 200 and a 700-weight upright entry scores 1, so the upright
     * entry wins. An empty list returns null.
     */
    public static Object findBestMatch(Object[] list, int style, l_2 proxy) {
        boolean isItalic = (style & 2) != 0;
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        Object best = null;
        // Start with the largest possible score.
        int bestScore = Integer.MAX_VALUE;

        for (Object entry : list) {
            // The weight difference counts double so it outweighs the style difference.
            int weightDiff = Math.abs(proxy.k(entry) - targetWeight) * 2;
            // The style difference is either 0 or 1.
            int styleDiff = proxy.l(entry) == isItalic ? 0 : 1;
            int score = weightDiff + styleDiff;
            // The comparison is strict, so on equal scores the earliest entry is kept.
            if (best == null || bestScore > score) {
                best = entry;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Returns null when the family has no entries. A loaded typeface is cached. Its native pointer
     * is then mapped to the family, which needs the kind 4 map as target.
     */
    public Typeface createFromFontFamily(Context context, B.g_2 family, Resources resources, int style) {
        o0.c_2 extractor = new o0.c_2(4, this);
        B.h_2 entry = (B.h_2) findBestMatch(family.a, style, extractor);
        if (entry == null) {
            return null;
        }
        Typeface typeface = C.g_2.a.createFromResources(context, resources, entry.f, entry.a, style);
        if (typeface != null) {
            String key = C.g_2.b(resources, entry.f, entry.a, 0, style);
            C.g_2.b.b(key, typeface);
        }

        // If the native_instance field can't be read, the pointer stays 0. The family is then not
        // recorded, but the typeface is still returned.
        long nativePtr = 0L;
        if (typeface != null) {
            try {
                Field field = Typeface.class.getDeclaredField("native_instance");
                field.setAccessible(true);
                nativePtr = ((Number) field.get(typeface)).longValue();
            } catch (NoSuchFieldException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            } catch (IllegalAccessException e2) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e2);
            }
        }
        if (nativePtr != 0) {
            ((ConcurrentHashMap) target).put(nativePtr, family);
        }
        return typeface;
    }

    /**
     * Returns null for an empty font array or on an IOException. The stream is closed on every
     * path.
     */
    public Typeface createFromProviderUri(Context context, G.i_2[] fonts, int style) {
        if (fonts.length < 1) {
            return null;
        }
        G.i_2 font = findBestFontFile(style, fonts);
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(font.a);
            return createFromInputStream(context, inputStream);
        } catch (IOException e) {
            return null;
        } finally {
            AppContext.closeQuietly(inputStream);
        }
    }

    /**
     * The stream is copied to a temporary file that Typeface.createFromFile can load. The file is
     * deleted in the finally block whether loading worked or not. A RuntimeException while loading
     * yields null.
     */
    public Typeface createFromInputStream(Context context, InputStream inputStream) {
        File tmpFile = AppContext.createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!AppContext.copyStreamToFile(tmpFile, inputStream)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * The raw resource is copied to a temporary file, loaded, and the file is deleted on every
     * path. A failed copy or a RuntimeException yields null.
     */
    public Typeface createFromResources(Context context, Resources resources, int id, String path, int style) {
        File tmpFile = AppContext.createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!AppContext.copyRawResourceToFile(tmpFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * This uses the same weight and italic scoring as findBestMatch.
     */
    public G.i_2 findBestFontFile(int style, G.i_2[] fonts) {
        return (G.i_2) findBestMatch(fonts, style, new z4.c_2(3, this));
    }

    @Override
    public void onEnd() {
        ((BlurShaderEffect) target).getClass();
    }

    /**
     * A null argument throws IllegalArgumentException through the helper, so the throw null line
     * is never reached.
     */
    public boolean equalTypes(O7.E_2 a, O7.E_2 b) {
        if (a == null) {
            ActionCallback.throwIllegalArgumentException(4);
            throw null;
        } else if (b != null) {
            return ((r_2) this.target).c(a, b);
        } else {
            ActionCallback.throwIllegalArgumentException(5);
            throw null;
        }
    }

    /**
     * A null argument throws IllegalArgumentException through the helper, with code 2 for subtype
     * and code 3 for supertype.
     */
    public boolean isSubtypeOf(O7.E_2 subtype, O7.E_2 supertype) {
        if (subtype == null) {
            ActionCallback.throwIllegalArgumentException(2);
            throw null;
        } else if (supertype != null) {
            return ((r_2) this.target).h(subtype, supertype);
        } else {
            ActionCallback.throwIllegalArgumentException(3);
            throw null;
        }
    }

    @Override
    public long skip(long j) throws IOException {
        if (j < 0) {
            return 0L;
        }
        long j2 = j;
        while (j2 > 0) {
            long jSkip = ((InputStream) target).skip(j2);
            if (jSkip <= 0) {
                if (((InputStream) target).read() == -1) {
                    break;
                }
                jSkip = 1;
            }
            j2 -= jSkip;
        }
        return j - j2;
    }

    /**
     * When the last command leaves the list, the service is unbound. An exception from unbinding
     * is only logged, so a second call on an empty list does not throw.
     */
    public void removeCommand(BaseCommand command) {
        DensityUtils.debug("CommandManager", "removeCommand commandID : " + command.commandId);
        ((CopyOnWriteArrayList) target).remove(command);
        if (((CopyOnWriteArrayList) target).size() == 0) {
            KeyEventMonitor manager = KeyEventMonitor.getInstance();
            DensityUtils.debug("CommandServiceManager", "unBindCommandService");
            try {
                AppContext.getAppContext().unbindService((CommandServiceConnection) manager.serviceConnection);
            } catch (Exception e) {
                DensityUtils.debug("CommandServiceManager", "service has been unbinded!!!");
            }
        }
    }

    @Override
    public A0_2 h(View view, A0_2 insets) {
        switch (kind) {
            case 1:
                {
                    int top = insets.d();
                    int newTop = ((G_2) this.target).K(insets, null);
                    if (top != newTop) {
                        int left = insets.b();
                        int right = insets.c();
                        int bottom = insets.a();
                        int sdkInt = Build.VERSION.SDK_INT;
                        s0_2 builder;
                        if (sdkInt >= 30) {
                            builder = new r0_2(insets);
                        } else if (sdkInt >= 29) {
                            builder = new q0_2(insets);
                        } else {
                            builder = new p0_2(insets);
                        }
                        builder.g(C.c_2.b(left, newTop, right, bottom));
                        insets = builder.b();
                    }
                    // Reading the static map makes sure its class is initialized.
                    WeakHashMap staticMap = c0_2.a;
                    WindowInsets platformInsets = insets.f();
                    // A wrapper is made only when N_2.b returns insets different from the platform
                    // ones, so unchanged insets pass through as the same object.
                    if (platformInsets != null) {
                        WindowInsets appliedInsets = N_2.b(view, platformInsets);
                        if (!appliedInsets.equals(platformInsets)) {
                            insets = A0_2.g(view, appliedInsets);
                        }
                    }
                    return insets;
                }
            default:
                {
                    VAppBarLayout layout = (VAppBarLayout) this.target;
                    // Reading the static map makes sure its class is initialized.
                    WeakHashMap staticMap = c0_2.a;
                    // When J_2.b is false, the stored status bar rect is cleared and the insets
                    // pass through unchanged.
                    if (!J_2.b(layout)) {
                        ((VAppBarLayout) this.target).statusBarInsets.setEmpty();
                    } else {
                        C.c_2 statusBarInsets = insets.a.f(1);
                        Rect rect = new Rect(statusBarInsets.a, statusBarInsets.b, statusBarInsets.c, statusBarInsets.d);
                        if (!I.b_2.a(rect, statusBarInsets)) {
                            ((VAppBarLayout) this.target).statusBarInsets.set(rect.left, rect.top, rect.right, rect.bottom);
                            int sdkInt = Build.VERSION.SDK_INT;
                            s0_2 builder;
                            if (sdkInt >= 30) {
                                builder = new r0_2(insets);
                            } else if (sdkInt >= 29) {
                                builder = new q0_2(insets);
                            } else {
                                builder = new p0_2(insets);
                            }
                            // The layout keeps the full status bar rect. The insets passed on
                            // carry type 1 with its top set to 0.
                            builder.c(1, C.c_2.b(statusBarInsets.a, 0, statusBarInsets.c, statusBarInsets.d));
                            A0_2 newInsets = builder.b();
                            VAppBarLayout appBarLayout = (VAppBarLayout) this.target;
                            // Drawing is turned on only when there is a status bar foreground and
                            // a top inset above 0.
                            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.getStatusBarInsetTop() > 0));
                            ((VAppBarLayout) this.target).requestLayout();
                            insets = newInsets;
                        }
                    }
                    return insets;
                }
        }
    }

    @Override
    public void g(o_2 menuBuilder) {
        if (((Q_2) this.target).a.a.o()) {
            ((Q_2) this.target).b.onPanelClosed(108, menuBuilder);
        } else if (((Q_2) this.target).b.onPreparePanel(0, null, menuBuilder)) {
            ((Q_2) this.target).b.onMenuOpened(108, menuBuilder);
        }
    }

    @Override
    public boolean b(o_2 menuBuilder, MenuItem menuItem) {
        return false;
    }

    @Override
    public int a() throws IOException {
        return ((InputStream) this.target).read() << 8 & 65280 | ((InputStream) this.target).read() & 255;
    }

    @Override
    public int f() throws IOException {
        return ((InputStream) this.target).read();
    }

    @Override
    public void onPositionChanged(int i) {
    }

    @Override
    public void onStateChanged(int i) {
    }

    @Override
    public t_2 w(N0.z_2 registry) {
        switch (kind) {
            case 7:
                return new q_2((Context) target, 0);
            default:
                return new F_2(this);
        }
    }

    @Override
    public H0.e_2 x(Uri uri) {
        return new H0.a_2((ContentResolver) this.target, uri, 0);
    }

    /**
     * The kind numbers here refer to toolbar hosts, not to the meanings the constructors give
     * them. A null toolbar is skipped. For kind 0, the divider alpha is set instead when blur has
     * not succeeded.
     */
    public void setBlurAlpha(float f) {
        switch (kind) {
            case 0:
                ContextHost contextHost = (ContextHost) this.target;
                if (contextHost.toolbar != null && contextHost.toolbar.isBlurSuccess()) {
                    if (contextHost.toolbar != null) {
                        contextHost.toolbar.setVToolbarBlureAlpha(f);
                    }
                } else if (contextHost.toolbar != null) {
                    contextHost.toolbar.setTitleDividerAlpha(f);
                }
                break;
            case 1:
                if (((ToolbarScrollBinder) this.target).toolbar != null) {
                    ((ToolbarScrollBinder) this.target).toolbar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
            case 2:
                if (((ToolbarScrollListener) this.target).toolbar != null) {
                    ((ToolbarScrollListener) this.target).toolbar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
            case 3:
                if (((AdjustSpeechRateActivity) this.target).toolbar != null) {
                    ((AdjustSpeechRateActivity) this.target).toolbar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
            case 4:
                if (((AdjustToneColorActivity) this.target).titleBar != null) {
                    ((AdjustToneColorActivity) this.target).titleBar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
            default:
                if (((QuickStartSettingActivity) this.target).toolbar != null) {
                    ((QuickStartSettingActivity) this.target).toolbar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
        }
    }

    /**
     * read may return fewer bytes than asked, so it is called until length bytes arrive or the
     * stream ends. With length 8 and 5 bytes left, it returns 5 and leaves the rest of the buffer
     * untouched. A length of zero or less returns 0.
     */
    public int readFully(int length, byte[] bArr) throws IOException {
        int remaining = length;
        int readCount;
        while (remaining > 0) {
            readCount = ((InputStream) target).read(bArr, length - remaining, remaining);
            if (readCount == -1) {
                break;
            }
            remaining -= readCount;
        }
        return length - remaining;
    }

    @Override
    public Object v() {
        try {
            return ((Constructor) target).newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + x1.b_2.b((Constructor) target) + "' with no args", e);
        } catch (InvocationTargetException e2) {
            throw new RuntimeException("Failed to invoke constructor '" + x1.b_2.b((Constructor) target) + "' with no args", e2.getCause());
        } catch (IllegalAccessException e3) {
            // Reading the static field makes sure its class is initialized.
            W4.d_2 helper = x1.b_2.a;
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
        }
    }

    @Override
    public void paintForeground(Canvas canvas) {
        if (((BorderHighLightEffect) this.target).clipEnabled) {
            if (((BorderHighLightEffect) this.target).clipMode != 2) {
                canvas.clipPath(((BorderHighLightEffect) this.target).clipPath);
                return;
            }
            canvas.translate(0.0f, (float) ((BorderHighLightEffect) this.target).offsetY);
            if (((RoundRectNode) ((BorderHighLightEffect) this.target).roundRectNode).customClip) {
                BorderHighLightEffect.applyClip((BorderHighLightEffect) this.target, canvas, ((BorderHighLightEffect) this.target).clipPath);
            } else {
                canvas.clipPath(((BorderHighLightEffect) this.target).clipPath);
            }
        }
    }

}
