/*
 * Handles the callback the system chooser sends after the user picks a share target. It reads the
 * chosen component from the intent and reports a ("share_page", "share", target) event through
 * IdGenerator. Three package names are matched, and for the first of them the class name also
 * picks between two target names. Other packages report nothing, and a missing component is only
 * logged.
 */
package com.vivo.evmevik.common.widget;

import kotlin.Unit;

import app.event.IdGenerator;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import app.util.VisionLog;

public final class ShareBradcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName componentName;
        String shareTarget;
        if (intent != null) {
            componentName = (ComponentName) intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT");
        } else {
            componentName = null;
        }
        // The value is already typed as ComponentName, so only null fails this check.
        if (!(componentName instanceof ComponentName)) {
            componentName = null;
        }
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            String className = componentName.getClassName();
            l1: {
                if (Intrinsics.areEqual(packageName, "com.tencent.mm")) {
                    // A class containing the first marker gets the first target name, even if it
                    // also contains the second marker. One containing only the second marker gets
                    // the other name.
                    if (className.contains("ShareImgUI") || className.contains("ShareToTimeLineUI")) {
                        if (className.contains("ShareImgUI")) {
                            shareTarget = "share_to_wechat";
                        } else {
                            shareTarget = "share_to_friends";
                        }
                        VisionLog.debug("ShareBradcastReceiver", "share : " + shareTarget);
                        IdGenerator.reportTriple("share_page", "share", shareTarget);
                        // The break skips the remaining package checks. If the first package
                        // matches but neither marker does, control falls through to comparisons
                        // that cannot match the same package, so nothing is reported.
                        break l1;
                    }
                }
                if (Intrinsics.areEqual(packageName, "com.tencent.mobileqq")) {
                    VisionLog.debug("ShareBradcastReceiver", "share : share_to_qq");
                    IdGenerator.reportTriple("share_page", "share", "share_to_qq");
                } else if (Intrinsics.areEqual(packageName, "com.android.bluetooth")) {
                    VisionLog.debug("ShareBradcastReceiver", "share : share_to_bluetooth");
                    IdGenerator.reportTriple("share_page", "share", "share_to_bluetooth");
                }
            }
            Unit unit = Unit.INSTANCE;
        }
        // The component is null here only when the intent was null or carried no chosen component.
        if (componentName == null) {
            VisionLog.debug("ShareBradcastReceiver", "shareComponent is null ");
        }
    }
}
