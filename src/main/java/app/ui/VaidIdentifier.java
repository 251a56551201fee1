/*
 * Returns the app's VAID for the upgrade library, reading it from the Application held in
 * CommonApplication.sInstance.
 */
package app.ui;

import app.util.UiUtils;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.vivostitcher.lifecycle.ComponentApplication;
import kotlin.jvm.internal.Intrinsics;

// 为 upgradelibrary 提供当前应用的 VAID
public final class VaidIdentifier extends Identifier {
    @Override
    public final String getVaid() {
        ComponentApplication appContext = CommonApplication.sInstance;
        // An unset sInstance throws the uninitialized-property exception, and a null VAID also
        // throws, so this method never returns null.
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sInstance");
            throw null;
        }
        String vaid = UiUtils.getVaid(appContext.getApplication());
        Intrinsics.checkNotNullExpressionValue(vaid, "getVAID(...)");
        return vaid;
    }
}
