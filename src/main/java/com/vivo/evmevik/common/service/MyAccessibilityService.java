/*
 * An accessibility service whose event and interrupt callbacks both do nothing with what they
 * receive.
 */
package com.vivo.evmevik.common.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class MyAccessibilityService extends AccessibilityService {
    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onInterrupt() {
    }
}
