/*
 * Exercises EvmeVikAccessibilityService as the system would. connect turns touch exploration on
 * and sets the in-screen description switch in MMKV, then creates and connects the service and
 * clears DetectCache's last node and text. Tests then feed it focus and content-change events
 * built by focusOn and imageNode and count what TtsManager's TextToSpeech says through
 * ShadowTextToSpeech. DetectCache is static state shared with the service, which is why each test
 * resets or seeds it, and the one-second pause between recognitions is crossed with real 1100 ms
 * sleeps. The last test checks that onInterrupt removes the service's own entry from the
 * enabled-services setting.
 */
package com.vivo.evmevik.imagedetect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.recognize.RecognizeFragmentTest;
import app.util.TtsManager;
import detector.DetectCache;

/** With the screen reader on, focusing an image on screen has it described aloud. */
@RunWith(RobolectricTestRunner.class)
public class EvmeVikAccessibilityServiceTest {
    /**
     * The flattened component name written into the setting next to another service, so
     * onInterrupt has an entry of its own to remove.
     */
    private static final String SELF = "com.vivo.evmevik.builtin/com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService";

    private Application app;
    private EvmeVikAccessibilityService service;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        // The screen reader explores by touch and the user turned in-screen description on.
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setTouchExplorationEnabled(true);
        // The touch-exploration flag and this switch are set before the service is created and
        // connected, so both are in place from its first event.
        MMKV.g().m("inscreen_image_des_switch", true);
        service = Robolectric.setupService(EvmeVikAccessibilityService.class);
        // The system connects the enabled service.
        service.onServiceConnected();
        // DetectCache is static, so a node and text left by another test could make the first
        // focus here look like a repeat; they are cleared after connecting.
        DetectCache.lastNode = null;
        DetectCache.lastText = null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // The screenshot is the host's (ShadowScreenshot); the phone runs the description model, read
    // in a sandbox of its own as in RecognizeFragmentTest.
    @Config(shadows = {ShadowScreenshot.class, ShadowScreenshot.ScreenBitmap.class}, instrumentedPackages = "caption")
    public void focusingAnImageInAnotherWindowDescribesItFromItsPixelsAndFocusingItAgainRepeatsIt() throws Exception {
        // The model is installed before any event, so the first focus can be described from pixels
        // alone.
        RecognizeFragmentTest.installDescriptionModel();
        // Another app's window shows a green picture.
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView picture = new ImageView(gallery);
        Bitmap green = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        picture.setImageBitmap(green);
        // A 200 x 200 view in a real activity window, so ShadowScreenshot's drawing of the window
        // views puts the green pixels on the screenshot.
        gallery.setContentView(picture, new ViewGroup.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();
        AccessibilityNodeInfo image = picture.createAccessibilityNodeInfo();
        // The node is labelled with another package, as a node from another app's window would be,
        // while its view stays in this process to be drawn.
        image.setPackageName("com.example.gallery");
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        // The expected sentence includes the full-width full stop at its end; the spoken text must
        // equal it exactly.
        String said = "a green scene。";

        // The screen reader's focus lands on it: it is described from what the screen shows.
        service.onAccessibilityEvent(focusOn(image));
        // The wait lets recognition and speech complete before the check; asserting afterwards
        // reports the actual text if the wait ran out.
        RecognizeFragmentTest.await(() -> said.equals(speech.getLastSpokenText()));
        assertEquals(said, speech.getLastSpokenText());

        // Focused again past the one-second pause, the description is said again.
        speech.clearLastSpokenText();
        // 1100 ms is the one-second pause plus a 100 ms margin.
        Thread.sleep(1100);
        service.onAccessibilityEvent(focusOn(image));
        RecognizeFragmentTest.await(() -> said.equals(speech.getLastSpokenText()));
        assertEquals(said, speech.getLastSpokenText());
    }

    @Test
    public void aSecondFocusWithinASecondIsNotDescribed() {
        AccessibilityNodeInfo image = imageNode();
        // No model is installed here; DetectCache is seeded with this node and a text, giving the
        // service a previous description to work from.
        DetectCache.lastNode = image;
        DetectCache.lastText = "a cat on a sofa";
        ShadowTextToSpeech speech = shadowOf(TtsManager.INSTANCE.tts);
        // Counted relative to before, because TtsManager.INSTANCE shares one TextToSpeech and its
        // list may already hold earlier utterances.
        int before = speech.getSpokenTextList().size();

        service.onAccessibilityEvent(focusOn(image));
        // The second focus comes straight after the first, inside the one-second pause, so exactly
        // one new utterance is expected: before + 1.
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
        // The count is taken after the first focus has spoken, so only the change event can add
        // the extra utterance.
        int before = speech.getSpokenTextList().size();
        // Past the one-second pause between recognitions.
        Thread.sleep(1100);

        // A content-change event on the same node, sent after the pause, must be spoken again even
        // though no new focus event came.
        AccessibilityEvent change = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        change.setPackageName("com.example.gallery");
        ((ShadowAccessibilityRecord) Shadow.extract(change)).setSourceNode(image);
        service.onAccessibilityEvent(change);

        assertEquals(before + 1, speech.getSpokenTextList().size());
    }

    @Test
    public void anInterruptedServiceTakesItselfOffTheEnabledServices() {
        ContentResolver resolver = app.getContentResolver();
        // Entries are colon-separated; the service's entry is last here and first in the second
        // case, so removal is checked with the separator on either side.
        Settings.Secure.putString(resolver, "enabled_accessibility_services", "com.example.reader/.Reader:" + SELF);
        service.onInterrupt();
        // Only the other reader must remain, with no stray colon left behind.
        assertEquals("com.example.reader/.Reader", Settings.Secure.getString(resolver, "enabled_accessibility_services"));

        Settings.Secure.putString(resolver, "enabled_accessibility_services", SELF + ":com.example.reader/.Reader");
        service.onInterrupt();
        assertEquals("com.example.reader/.Reader", Settings.Secure.getString(resolver, "enabled_accessibility_services"));
    }

    private static AccessibilityNodeInfo imageNode() {
        // An ImageView class name and 400 x 400 bounds starting at y 100 describe an on-screen
        // image with no view behind it.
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
