/*
 * Concrete AppUpdateInfo whose newInstance factory returns another NormalAppUpdateInfo, so created
 * copies keep this subtype.
 */
package com.vivo.upgradelibrary.normal;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class NormalAppUpdateInfo extends AppUpdateInfo {
    @Override
    public final AppUpdateInfo newInstance() {
        return new NormalAppUpdateInfo();
    }
}
