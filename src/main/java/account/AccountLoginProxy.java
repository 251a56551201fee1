package account;

import account.sdk.AccountLoginImpl;
import account.sdk.AccountUpdateRegistrar;

import app.compat.StringLogHelper;
import app.compat2.DensityUtils;
import app.layout.CollapsingTextHelper;
import app.lifecycle.dispatch.TypefaceCallback;
import app.lighteffect.AnimationStartListener;
import app.lighteffect.FloatUpdateListener;
import app.resources.ResUtils;
import app.search.view.VSearchView;

import blur.BlurResultListener;

import cachemodel.CacheLoader;

import data.AssetFetcher;
import data.Rewinder;

import viewcompat.AccessibilityHelper;
import viewcompat.LayoutDirectionHelper;
import viewcompat.PointerIconHelper;

import accessibility.ViewActionListener;

import model.AssetFetcherFactory;
import model.AssetLoader;
import model.Loader;
import model.LoaderFactory;
import model.LoaderRegistry;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.app.c_2;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.m_2;

import com.evmerel.account.base.passport.PassportLoginPresenter;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.j_2;
import com.torviria.core.utils.p_2;
import com.torviria.widget.dialog.VCustomRoundRectLayout;

import lighteffect.BlurShaderEffect;
import lighteffect.ScanLightEffect;

import typeface.TypefaceApplier;

import account.core.FocusController;
import account.core.SdkBuildInfo;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import kotlinx.coroutines.B_2;

/**
 * One class carries many unrelated callback roles; kind chooses which role applies and what type
 * delegate holds, and each method casts delegate to suit.
 */
public final class AccountLoginProxy implements c_2, ViewActionListener, Rewinder,
        LoaderFactory, AssetFetcherFactory, BlurResultListener, TypefaceApplier, FloatUpdateListener,
        AnimationStartListener {

    /**
     * Lazily created shared instance built with kind 0, which resolves a login implementation.
     */
    public static volatile AccountLoginProxy instance;

    // Selects which of the shared callback roles this instance plays.
    public final int kind;

    /**
     * Holds a different type for each kind, so a method called under the wrong kind fails with
     * ClassCastException.
     */
    public Object delegate;

    /**
     * Double-checked locking; the field is volatile, so a thread never sees a partly built
     * instance.
     */
    public static AccountLoginProxy getInstance() {
        if (instance == null) {
            synchronized (AccountLoginProxy.class) {
                if (instance == null) {
                    instance = new AccountLoginProxy(0);
                }
            }
        }
        return instance;
    }

    /**
     * The argument is ignored; kind 17 makes toString return the stored string.
     */
    public AccountLoginProxy(Object obj) {
        this.kind = 17;
        this.delegate = "KotlinTypeRefiner";
    }

    public AccountLoginProxy() {
        this.kind = 2;
        // Access-order map with an initial capacity of 0, so iteration runs from least to most
        // recently used.
        this.delegate = new LinkedHashMap<>(0, 0.75f, true);
    }

    public static AccountLoginProxy fromContext(Context context) {
        // Kind 3 wraps the system pointer icon with id 1002.
        return new AccountLoginProxy(3, PointerIconHelper.getSystemIcon(context, 1002));
    }

    public AccountLoginProxy(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override
    public final void onUpdate(float f) {
        // Halves the progress, so glow alpha and progress both reach only 0.5.
        float f2 = f * 0.5f;
        ((ScanLightEffect) this.delegate).setGlowAlpha(f2);
        ((ScanLightEffect) this.delegate).setGlowProgress(f2);
    }

    @Override
    public final String toString() {
        // Only kinds 9 and 17 store something printable in delegate; every other kind falls back
        // to the identity string.
        switch (this.kind) {
            case 9:
                return ((Field) this.delegate).toString();
            case 17:
                return (String) this.delegate;
            default:
                return super.toString();
        }
    }

    /**
     * Picks the login backend: on a matching device, an error registrar when the reported version
     * is negative, otherwise a process-wide implementation split by system-app status; elsewhere
     * the passport SDK when it is present, or the registrar as fallback.
     */
    public final void initLoginProxy() {
        if (B_2.p()) {
            DensityUtils.logInfo("AccountLoginProxy", "isVivoPhone");
            if (B_2.g() < 0) {
                this.delegate = new AccountUpdateRegistrar();
                return;
            } else if (SdkBuildInfo.getInstance().isSystemApp) {
                DensityUtils.logInfo("AccountLoginProxy", "current is system app");
                // Double-checked locking on the implementation class, so concurrent callers share
                // one instance per app type.
                if (AccountLoginImpl.systemAppInstance == null) {
                    synchronized (AccountLoginImpl.class) {
                        if (AccountLoginImpl.systemAppInstance == null) {
                            AccountLoginImpl.systemAppInstance = new AccountLoginImpl(0);
                        }
                    }
                }
                this.delegate = AccountLoginImpl.systemAppInstance;
                return;
            } else {
                DensityUtils.logInfo("AccountLoginProxy", "current is not system app");
                if (AccountLoginImpl.nonSystemAppInstance == null) {
                    synchronized (AccountLoginImpl.class) {
                        if (AccountLoginImpl.nonSystemAppInstance == null) {
                            AccountLoginImpl.nonSystemAppInstance = new AccountLoginImpl(10);
                        }
                    }
                }
                this.delegate = AccountLoginImpl.nonSystemAppInstance;
                return;
            }
        }
        SdkBuildInfo.getInstance().getClass();
        if (SdkBuildInfo.hasAccountSdk()) {
            DensityUtils.logInfo("AccountLoginProxy", "not VivoPhone import SDK");
            // Any failure while obtaining the passport presenter, errors included, falls back to
            // the registrar instead of propagating.
            try {
                this.delegate = PassportLoginPresenter.getInstance();
                return;
            } catch (Throwable th) {
                DensityUtils.logError("AccountLoginProxy", "", th);
                this.delegate = new AccountUpdateRegistrar();
                return;
            }
        }
        DensityUtils.logWarn("AccountLoginProxy", "You must import AccountSDK3.0 for other brands of phones!!!!");
        this.delegate = new AccountUpdateRegistrar();
    }

    @Override
    public final void apply(Typeface typeface) {
        // Cancels any pending collapsed-font load so it cannot overwrite this typeface, and
        // relayouts only when the typeface actually changes.
        CollapsingTextHelper collapsingTextHelper = (CollapsingTextHelper) this.delegate;
        TypefaceCallback callback = collapsingTextHelper.collapsedFontCallback;
        if (callback != null) {
            callback.cancelled = true;
        }
        if (collapsingTextHelper.collapsedTypeface != typeface) {
            collapsingTextHelper.collapsedTypeface = typeface;
            collapsingTextHelper.recalculate(false);
        }
    }

    @Override
    public final AssetFetcher buildFetcher(AssetManager assetManager, String str) {
        return new AssetFetcher(assetManager, str, 1);
    }

    @Override
    public final Loader build(LoaderRegistry registry) {
        // Kind 6 expects an AssetManager in delegate; every other kind expects a FocusController.
        switch (this.kind) {
            case 6:
                return new AssetLoader((AssetManager) this.delegate, this);

            default:
                return new CacheLoader((FocusController) this.delegate);
        }
    }

    @Override
    public final boolean perform(View view) {
        switch (this.kind) {
            // Accessibility action that moves to the next page with smooth scrolling, only when
            // the pager's flag allows it; it reports handled either way.
            case 4: {
                ViewPager2 viewPager2 = (ViewPager2) view;
                m_2 pageHelper = (m_2) this.delegate;
                int currentItem = viewPager2.getCurrentItem() + 1;
                ViewPager2 targetPager = pageHelper.f;
                if (targetPager.r) {
                    targetPager.b(currentItem, true);
                }
                return true;
            }
            default: {
                boolean u = ((SwipeDismissBehavior) this.delegate).u(view);
                if (u) {
                    WeakHashMap weakHashMap = AccessibilityHelper.weakViews;
                    boolean isRtl = LayoutDirectionHelper.getLayoutDirection(view) == 1;
                    int i2 = ((SwipeDismissBehavior) this.delegate).c;
                    // Slides the view off toward the dismiss side; direction 0 goes left under RTL
                    // and direction 1 goes left under LTR, all others go right.
                    boolean z2 = (i2 == 0 && isRtl) || (i2 == 1 && !isRtl);
                    view.offsetLeftAndRight(z2 ? -view.getWidth() : view.getWidth());
                    view.setAlpha(0.0f);
                    ((SwipeDismissBehavior) this.delegate).getClass();
                }
                return u;
            }
        }
    }

    @Override
    public final void onBlurResult(boolean z) {
        switch (this.kind) {
            case 10:
                if (j_2.a) {
                    StringBuilder message = StringLogHelper.concat("blurBackground-result:", z, ",blurAlpha:");
                    message.append(((VBlurLinearLayout) this.delegate).d);
                    j_2.b("VBlurLinearLayout", message.toString());
                }
                VBlurLinearLayout.a((VBlurLinearLayout) this.delegate, z);
                return;
            case 11:
                // Restores the fallback background only when blur failed.
                if (!z) {
                    VCustomRoundRectLayout vCustomRoundRectLayout = (VCustomRoundRectLayout) this.delegate;
                    vCustomRoundRectLayout.setBackground(vCustomRoundRectLayout.getContext().getDrawable(vCustomRoundRectLayout.j));
                    if (!p_2.k) {
                        return;
                    }
                    p_2.r(vCustomRoundRectLayout.getContext(), p_2.k, vCustomRoundRectLayout);
                    return;
                }
                return;
            default:
                VSearchView vSearchView = (VSearchView) this.delegate;
                // The plain background is shown only when blur failed and no global theme is
                // active.
                vSearchView.needShowBackground = !z;
                if (vSearchView.isGlobalTheme || z) {
                    return;
                }
                vSearchView.rootLayout.setBackgroundColor(ResUtils.getColor2(vSearchView.resMapBridge, vSearchView.bgColorRes));
                return;
        }
    }

    @Override
    public final void onStart() {
        ((BlurShaderEffect) this.delegate).getClass();
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final Object rewind() {
        return this.delegate;
    }

    /**
     * Kind 7 gets a new FocusController; every other kind picks a login backend right away.
     */
    public AccountLoginProxy(int i) {
        this.kind = i;
        if (i != 7) {
            initLoginProxy();
            return;
        }
        this.delegate = new FocusController();
    }
}
