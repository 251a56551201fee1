/*
 * Shows the app's open source license page in a web host. The start URL is built once from the
 * package's version name and the locale, then cached in url. Dark mode adds a night skin parameter
 * on each request. Only the license detail prefix is matched for URL override. Raw CSS is injected
 * when content loads, and UI mode or screen width changes rebuild the page.
 */
package com.vivo.evmevik.settings.ui;

import app.util.CommonUtils;
import app.util.VisionLog;

import app.text.StringUtils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.evmevik.settings.R;

import app.ui.ContextHost;

@Route(path = "/module_settings/open_source_activity")
public final class OpenSourceActivity extends ContextHost {
    public String url;

    @Override
    public final String getLogTag() {
        return "OpenSourceActivity";
    }

    @Override
    public final void onUiModeChange() {
        recreate();
    }

    @Override
    public final void onScreenWidthChange() {
        recreate();
    }

    @Override
    public final boolean shouldOverrideUrl(String url) {
        // Only URLs starting with the license detail prefix return true; every other URL returns
        // false.
        return StringUtils.startsWith(url, "https://opensource.example/outer/license/v2/detail");
    }

    @Override
    public final String getStartUrl() {
        // A failed build stores "", which is still empty, so the next call tries building the URL
        // again.
        if (TextUtils.isEmpty(url)) {
            try {
                PackageManager packageManager = getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                String versionName = packageInfo.versionName;
                url = "https://opensource.example/outer/license/v2/detail?name=com.vivo.evmevik&version="
                        + versionName
                        + "&type=inner&platform=phone&language=" + getLocale();
            } catch (Exception e) {
                VisionLog.debug(getLogTag(), "getUrl error=" + e.getMessage());
                url = "";
            }
        }
        String requestUrl = url;
        // The night suffix goes only on the returned copy, e.g. "...&language=X" becomes
        // "...&language=X&skin=night"; the cached url stays plain, so theme changes never stack
        // suffixes.
        if (CommonUtils.isDarkMode(this)) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("&skin=night");
            requestUrl = sb.toString();
        }
        VisionLog.debug(getLogTag(), "getUrl requestUrl=" + requestUrl);
        return requestUrl;
    }

    @Override
    public final void loadContent() {
        // Injects the open_source raw resource as CSS into the loaded page.
        injectCssFromRaw(R.raw.open_source);
    }
}
