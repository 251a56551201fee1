/*
 * The host receives the upgrade level, a button code, the clicked view, the SDK's own listener and
 * an integer-keyed map of listeners, and returns whether the SDK goes on.
 */
package com.vivo.upgradelibrary.common.interfaces;

import android.view.View;

import java.util.Map;

/**
 * Lets the host see each button click of the upgrade dialog first; returning false stops the
 * SDK's own handling of the click.
 */
public interface OnUpgradeButtonOnClickListener {
    boolean onUpgradeButtonOnClick(int upgradeLevel, int buttonCode, View view,
            View.OnClickListener clickListener, Map<Integer, View.OnClickListener> reportMap);
}
