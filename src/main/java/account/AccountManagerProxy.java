package account;

import account.sdk.AccountInfoErrorImpl;
import account.sdk.AccountInfoNonSysAppImpl;
import account.sdk.AccountReporter;
import account.sdk.SysAppAccountInfo;

import app.compat.StringLogHelper;
import app.compat2.DensityUtils;
import app.layout.CollapsingTextHelper;
import app.lifecycle.dispatch.TypefaceCallback;
import app.lighteffect.FloatUpdateListener;

import blur.BlurResultListener;

import coordinator.ChildLayoutParams;

import app.ui.AppContext;

import data.Rewinder;

import viewcompat.AccessibilityHelper;
import viewcompat.InsetsBuilderApi29;
import viewcompat.InsetsBuilderApi30;
import viewcompat.InsetsBuilderLegacy;
import viewcompat.InsetsListener;
import viewcompat.ViewFitsHelper;
import viewcompat.WindowInsetsWrapper;

import accessibility.ViewActionListener;

import pool.BytePool;

import model.ByteConverter;
import model.ContentLoader;
import model.Loader;
import model.LoaderFactory;
import model.LoaderRegistry;
import model.ResourceLoader;

import mathutil.MathUtil;

import objects.ObjectsHelper;

import payload.Payload;

import registry.TypeEntry;

import shader.BlurParams;
import shader.ScanParams;
import shader.ShaderState;

import stream.BufferedStream;

import typeface.TypefaceApplier;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.G_2;
import androidx.appcompat.widget.J0_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.m_2;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.button.a_2;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.j_2;

import lighteffect.BlurShaderEffect;
import lighteffect.ScanLightEffect;

import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuCallback;
import ui.MenuEntry;
import menu.MenuModel;
import menu.ShownMenu;

import account3.AccountInfoProvider;

import account.core.FocusController;
import account.core.SdkBuildInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountManagerProxy implements AccountInfoProvider, MenuCallback, J0_2,
        InsetsListener, ViewActionListener, Rewinder, ByteConverter, LoaderFactory, a_2, ObjectConstructor,
        BlurResultListener, TypefaceApplier, FloatUpdateListener {
    /**
     * Lazily created shared instance with kind 0, which resolves an account-info backend.
     */
    public static volatile AccountManagerProxy instance;

    // Selects which of the shared callback roles this instance plays.
    public int kind;
    public Object delegate;

    public static AccountManagerProxy getInstance() {
        if (instance == null) {
            synchronized (AccountManagerProxy.class) {
                if (instance == null) {
                    instance = new AccountManagerProxy(0);
                }
            }
        }
        return instance;
    }

    public AccountManagerProxy() {
        this(22);
    }

    /**
     * Kind 4 selects an insets builder by SDK level, 11 an ArrayList, 22 a ConcurrentHashMap, and
     * every other kind an account-info backend.
     */
    public AccountManagerProxy(int i) {
        this.kind = i;
        if (i != 4) {
            if (i != 11) {
                if (i != 22) {
                    initAccountManager();
                    return;
                }
                this.delegate = new ConcurrentHashMap<>();
                return;
            }
            this.delegate = new ArrayList<>();
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 30) {
            this.delegate = new InsetsBuilderApi30();
        } else if (sdkInt >= 29) {
            this.delegate = new InsetsBuilderApi29();
        } else {
            this.delegate = new InsetsBuilderLegacy();
        }
    }

    public AccountManagerProxy(MaterialButtonToggleGroup group) {
        this(12, group);
    }

    /**
     * Marks 5 MiB (5242880 bytes) up front, so rewind can reset the stream as long as no more than
     * that has been read.
     */
    public AccountManagerProxy(InputStream inputStream, BytePool bytePool) {
        kind = 7;
        BufferedStream stream = new BufferedStream(inputStream, bytePool);
        this.delegate = stream;
        stream.mark(5242880);
    }

    public AccountManagerProxy(Payload payload) {
        this.kind = 21;
        this.delegate = payload;
    }

    public AccountManagerProxy(ByteBuffer buff) {
        this.kind = 5;
        this.delegate = buff;
        // Multi-byte reads below are big-endian.
        buff.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Returns one copy of cls2 for each registered entry that converts from a supertype of cls
     * into a subtype of cls2, or a single copy when cls already fits; synchronized because the
     * entry list is shared.
     */
    public final synchronized ArrayList findAssignableTypes(Class cls, Class cls2) {
        ArrayList arrayList = new ArrayList();
        if (cls2.isAssignableFrom(cls)) {
            arrayList.add(cls2);
            return arrayList;
        }
        for (TypeEntry entry : (List<TypeEntry>) this.delegate) {
            if (entry.fromClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.toClass)) {
                arrayList.add(cls2);
            }
        }
        return arrayList;
    }

    public final long readUnsignedInt() {
        // Masking with 0xFFFFFFFF turns the signed int into its unsigned value; -1 becomes
        // 4294967295.
        return ((ByteBuffer) this.delegate).getInt() & 4294967295L;
    }

    /**
     * Negative values move backward; a position outside the limit throws IllegalArgumentException.
     */
    public final void skip(int i) {
        Object obj = this.delegate;
        ((Buffer) (ByteBuffer) obj).position(((ByteBuffer) obj).position() + i);
    }

    @Override
    public final void onUpdate(float f) {
        switch (this.kind) {
            case 19: {
                ScanLightEffect scanLightEffect = (ScanLightEffect) this.delegate;
                float endOffset = scanLightEffect.endOffset;
                float startOffset = scanLightEffect.startOffset;
                float position = MathUtil.interpolate(endOffset, startOffset, f, startOffset);
                ShaderState shaderState = scanLightEffect.shaderState;
                shaderState.getClass();
                ScanParams.setScanPosition(shaderState, position);
                return;
            }
            default: {
                BlurShaderEffect blurShaderEffect = (BlurShaderEffect) this.delegate;
                float maxBlurRadius = blurShaderEffect.maxBlurRadius;
                // Blur shrinks from the maximum radius down to zero as progress goes from 0 to 1.
                float f2 = 1.0f - f;
                ShaderState shaderState = blurShaderEffect.shaderState;
                shaderState.getClass();
                BlurParams.setBlurRadius(shaderState, maxBlurRadius * f2);
                ((BlurShaderEffect) this.delegate).getClass();
                ((BlurShaderEffect) this.delegate).shaderState.setIntensity(0.0f * f2);
                return;
            }
        }
    }

    @Override
    public final Class getDataClass() {
        return ByteBuffer.class;
    }

    @Override
    public final void apply(Typeface typeface) {
        // Cancels any pending expanded-font load so it cannot overwrite this typeface, and
        // relayouts only when the typeface changes.
        CollapsingTextHelper collapsingTextHelper = (CollapsingTextHelper) this.delegate;
        TypefaceCallback callback = collapsingTextHelper.expandedFontCallback;
        if (callback != null) {
            callback.cancelled = true;
        }
        if (collapsingTextHelper.expandedTypeface != typeface) {
            collapsingTextHelper.expandedTypeface = typeface;
            collapsingTextHelper.recalculate(false);
        }
    }

    public AccountManagerProxy(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override
    public final Loader build(LoaderRegistry registry) {
        switch (this.kind) {
            case 9:
                return new ResourceLoader((Resources) this.delegate, registry.loaderFor(Uri.class, ParcelFileDescriptor.class));
            default:
                return new ContentLoader((Context) this.delegate, 1);
        }
    }

    @Override
    public final void onMenuClosed(MenuModel menuModel, boolean z) {
        ((G_2) this.delegate).s(menuModel);
    }

    @Override
    public final void cleanup() {
        ((BufferedStream) this.delegate).release();
    }

    @Override
    public final void d(MenuModel menuModel, MenuEntry menuEntry) {
        long uptimeMillis;
        Handler handler = ((CascadingPopup) this.delegate).handler;
        // Clears every pending hover action before scheduling a new one.
        handler.removeCallbacksAndMessages(null);
        int size = ((CascadingPopup) this.delegate).shownMenus.size();
        int i = 0;
        // Finds the shown menu that owns the hovered model; hover on a menu that is not shown does
        // nothing.
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menuModel == ((ShownMenu) ((CascadingPopup) this.delegate).shownMenus.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            return;
        }
        int i2 = i + 1;
        // The submenu one level deeper, or null when the hovered menu is the innermost.
        ShownMenu shownMenu = i2 < ((CascadingPopup) this.delegate).shownMenus.size() ? (ShownMenu) ((CascadingPopup) this.delegate).shownMenus.get(i2) : null;
        HoverRunnable hoverRunnable = new HoverRunnable(this, shownMenu, menuEntry, menuModel, 0);
        // Delays the hover action by 200 ms and tags it with the model, so leaving the item
        // cancels it.
        uptimeMillis = SystemClock.uptimeMillis() + 200;
        ((CascadingPopup) this.delegate).handler.postAtTime(hoverRunnable, menuModel, uptimeMillis);
    }

    @Override
    public final Object construct() {
        // Builds an empty EnumSet from the first type argument; a raw or wildcard type throws.
        if (this.delegate instanceof ParameterizedType) {
            Type type = ((ParameterizedType) this.delegate).getActualTypeArguments()[0];
            if (type instanceof Class) {
                return EnumSet.noneOf((Class) type);
            }
            throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.delegate).toString());
        }
        throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.delegate).toString());
    }

    @Override
    public final boolean perform(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        m_2 pageHelper = (m_2) this.delegate;
        // Moves to the previous page with smooth scrolling, only when the pager's flag allows it.
        int currentItem = viewPager2.getCurrentItem() - 1;
        ViewPager2 targetPager = pageHelper.f;
        if (targetPager.r) {
            targetPager.b(currentItem, true);
        }
        return true;
    }

    @Override
    public final void f(MenuModel menuModel, MenuItem menuItem) {
        ((CascadingPopup) this.delegate).handler.removeCallbacksAndMessages(menuModel);
    }

    @Override
    public final Object convert(byte[] bArr) {
        return ByteBuffer.wrap(bArr);
    }

    @Override
    public final Object rewind() throws IOException {
        ((BufferedStream) this.delegate).reset();
        return (BufferedStream) this.delegate;
    }

    public final void initAccountManager() {
        if (kotlinx.coroutines.B_2.p()) {
            if (kotlinx.coroutines.B_2.g() < 0) {
                this.delegate = new AccountInfoErrorImpl();
                return;
            } else if (SdkBuildInfo.getInstance().isSystemApp) {
                DensityUtils.logInfo("AccountManagerProxy", "this is system app");
                this.delegate = SysAppAccountInfo.getInstance();
                return;
            } else {
                DensityUtils.logInfo("AccountManagerProxy", "this is non-system app");
                this.delegate = AccountInfoNonSysAppImpl.getInstance();
                return;
            }
        }
        SdkBuildInfo.getInstance().getClass();
        // Outside matching devices, uses the passport SDK when it is present or the error
        // implementation when it is not.
        this.delegate = SdkBuildInfo.hasAccountSdk() ? PassportInfoPresenter.getInstance() : new AccountInfoErrorImpl();
    }

    @Override
    public final String getOpenid() {
        // Cached values win, and only non-empty results are cached, so an empty answer is asked
        // for again on the next call.
        if (FocusController.getInstance().has("openid")) {
            return FocusController.getInstance().get("openid");
        }
        String openid = ((AccountInfoProvider) this.delegate).getOpenid();
        if (!TextUtils.isEmpty(openid)) {
            FocusController.getInstance().put("openid", openid);
        }
        return openid;
    }

    /**
     * Plain and encrypted values are cached under separate keys.
     */
    @Override
    public final String getPhonenum(boolean z) {
        String str;
        String str2;
        if (!z) {
            if (FocusController.getInstance().has("phonenum")) {
                str2 = "phonenum";
                return FocusController.getInstance().get(str2);
            }
            str = ((AccountInfoProvider) this.delegate).getPhonenum(false);
            if (!TextUtils.isEmpty(str)) {
                FocusController.getInstance().put("phonenum", str);
            }
        } else if (FocusController.getInstance().has("encryptPhone")) {
            str2 = "encryptPhone";
            return FocusController.getInstance().get(str2);
        } else {
            str = ((AccountInfoProvider) this.delegate).getPhonenum(true);
            if (!TextUtils.isEmpty(str)) {
                FocusController.getInstance().put("encryptPhone", str);
            }
        }
        return str;
    }

    @Override
    public final void onBlurResult(boolean z) {
        if (j_2.a) {
            StringBuilder message = StringLogHelper.concat("blurBackgroundCustomized-result:", z, ",blurAlpha:");
            message.append(((VBlurLinearLayout) this.delegate).d);
            j_2.b("VBlurLinearLayout", message.toString());
        }
        VBlurLinearLayout.a((VBlurLinearLayout) this.delegate, z);
    }

    @Override
    public final String getEmail(boolean z) {
        String str;
        String str2;
        if (!z) {
            if (FocusController.getInstance().has("email")) {
                str2 = "email";
                return FocusController.getInstance().get(str2);
            }
            str = ((AccountInfoProvider) this.delegate).getEmail(false);
            if (!TextUtils.isEmpty(str)) {
                FocusController.getInstance().put("email", str);
            }
        } else if (FocusController.getInstance().has("encryptEmail")) {
            str2 = "encryptEmail";
            return FocusController.getInstance().get(str2);
        } else {
            str = ((AccountInfoProvider) this.delegate).getEmail(true);
            if (!TextUtils.isEmpty(str)) {
                FocusController.getInstance().put("encryptEmail", str);
            }
        }
        return str;
    }

    @Override
    public final String getUserName(boolean z) {
        // The flag is ignored; the plain user name is always requested.
        return ((AccountInfoProvider) this.delegate).getUserName(false);
    }

    @Override
    public final String getvivoToken() {
        DensityUtils.logDebug("AccountManagerProxy", "getvivoToken");
        // The new token is preferred; the legacy token is read only when the new one is empty, and
        // an empty legacy token returns the new, empty value.
        String vivotokennew = getvivoTokenNew();
        if (TextUtils.isEmpty(vivotokennew)) {
            if (FocusController.getInstance().has("authtoken")) {
                return FocusController.getInstance().get("authtoken");
            }
            String vivotoken = ((AccountInfoProvider) this.delegate).getvivoToken();
            if (!TextUtils.isEmpty(vivotoken)) {
                FocusController.getInstance().put("authtoken", vivotoken);
                return vivotoken;
            }
        }
        return vivotokennew;
    }

    @Override
    public final String getvivoTokenNew() {
        DensityUtils.logDebug("AccountManagerProxy", "getvivoTokenNew");
        if (FocusController.getInstance().has("vivotoken")) {
            return FocusController.getInstance().get("vivotoken");
        }
        String vivotokennew = ((AccountInfoProvider) this.delegate).getvivoTokenNew();
        if (!TextUtils.isEmpty(vivotokennew)) {
            FocusController.getInstance().put("vivotoken", vivotokennew);
        }
        return vivotokennew;
    }

    @Override
    public final void login(String str, String str2, String str3, Activity activity) {
        ((AccountInfoProvider) this.delegate).login(str, str2, str3, activity);
    }

    @Override
    public final boolean isLogin() {
        // Reporting failures are logged and never block the login check.
        try {
            new AccountReporter(AppContext.getApplication()).reportSdkInfoOnce();
        } catch (IllegalStateException e) {
            DensityUtils.logWarn("AccountManagerProxy", e.getMessage());
        } catch (Exception e2) {
            DensityUtils.logWarn("AccountManagerProxy", e2.getMessage());
        }
        return ((AccountInfoProvider) this.delegate).isLogin();
    }

    @Override
    public final void removeAccount() {
        // Clears the cached account fields only off matching devices.
        if (!kotlinx.coroutines.B_2.p()) {
            ((LruCache) FocusController.getInstance().lruCache).evictAll();
        }
        ((AccountInfoProvider) this.delegate).removeAccount();
    }

    @Override
    public final boolean onSubMenuOpened(MenuModel menuModel) {
        Window.Callback callback = ((G_2) this.delegate).l.getCallback();
        if (callback != null) {
            // Feature id 108 is the action bar's; the submenu is always reported handled.
            callback.onMenuOpened(108, menuModel);
            return true;
        }
        return true;
    }

    @Override
    public final WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.delegate;
        // Unchanged insets skip all work, including the relayout.
        if (!ObjectsHelper.areEqual(coordinatorLayout.n, insets)) {
            coordinatorLayout.n = insets;
            boolean z = insets.topInset() > 0;
            coordinatorLayout.o = z;
            // Drawing is skipped only when there is no top inset and no background.
            coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
            if (!insets.impl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                int i = 0;
                while (true) {
                    if (i < childCount) {
                        View childAt = coordinatorLayout.getChildAt(i);
                        WeakHashMap weakHashMap = AccessibilityHelper.weakViews;
                        // The loop has no side effects and only finds the first fitting child with
                        // a behavior while the insets are already consumed.
                        if (ViewFitsHelper.fitsSystemWindows(childAt) && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && insets.impl.isConsumed()) {
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }
}
