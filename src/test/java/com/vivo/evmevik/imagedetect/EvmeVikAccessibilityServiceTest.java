package com.vivo.evmevik.imagedetect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.util.TtsManager;
import detector.DetectCache;

/** Job 40: with the screen reader on, focusing an image on screen has it described aloud. */
@RunWith(RobolectricTestRunner.class)
public class EvmeVikAccessibilityServiceTest {
    private static final String SELF = "com.vivo.evmevik.builtin/com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService";

    private Application app;
    private EvmeVikAccessibilityService service;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        // The screen reader explores by touch and the user turned in-screen description on.
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setTouchExplorationEnabled(true);
        MMKV.g().m("inscreen_image_des_switch", true);
        service = Robolectric.setupService(EvmeVikAccessibilityService.class);
        // The system connects the enabled service.
        service.onServiceConnected();
        DetectCache.lastNode = null;
        DetectCache.lastText = null;
    }

    @Test
    public void focusingADescribedImageAgainSpeaksItsDescription() {
        AccessibilityNodeInfo image = imageNode();
        // What describing this image left behind.
        DetectCache.lastNode = image;
        DetectCache.lastText = "a cat on a sofa";
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        speech.clearLastSpokenText();

        service.onAccessibilityEvent(focusOn(image));

        assertEquals("a cat on a sofa", speech.getLastSpokenText());
    }

    @Test
    public void aSecondFocusWithinASecondIsNotDescribed() {
        AccessibilityNodeInfo image = imageNode();
        DetectCache.lastNode = image;
        DetectCache.lastText = "a cat on a sofa";
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        int before = speech.getSpokenTextList().size();

        service.onAccessibilityEvent(focusOn(image));
        service.onAccessibilityEvent(focusOn(image));

        assertEquals(before + 1, speech.getSpokenTextList().size());
    }

    @Test
    public void aChangeOfTheFocusedImageIsDescribedAgain() throws InterruptedException {
        AccessibilityNodeInfo image = imageNode();
        DetectCache.lastNode = image;
        DetectCache.lastText = "a cat on a sofa";
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        service.onAccessibilityEvent(focusOn(image));
        int before = speech.getSpokenTextList().size();
        // Past the one-second pause between recognitions.
        Thread.sleep(1100);

        AccessibilityEvent change = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        change.setPackageName("com.example.gallery");
        ((ShadowAccessibilityRecord) Shadow.extract(change)).setSourceNode(image);
        service.onAccessibilityEvent(change);

        assertEquals(before + 1, speech.getSpokenTextList().size());
    }

    @Test
    public void anInterruptedServiceTakesItselfOffTheEnabledServices() {
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, "enabled_accessibility_services", "com.example.reader/.Reader:" + SELF);
        service.onInterrupt();
        assertEquals("com.example.reader/.Reader", Settings.Secure.getString(resolver, "enabled_accessibility_services"));

        Settings.Secure.putString(resolver, "enabled_accessibility_services", SELF + ":com.example.reader/.Reader");
        service.onInterrupt();
        assertEquals("com.example.reader/.Reader", Settings.Secure.getString(resolver, "enabled_accessibility_services"));
    }

    private static AccessibilityNodeInfo imageNode() {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName("android.widget.ImageView");
        node.setBoundsInScreen(new Rect(0, 100, 400, 500));
        node.setPackageName("com.example.gallery");
        return node;
    }

    private static AccessibilityEvent focusOn(AccessibilityNodeInfo node) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        event.setPackageName("com.example.gallery");
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(node);
        return event;
    }
}
