/*
 * Updates one view of the AutoChatActivity from a string, with kind choosing the branch. invoke
 * and run both go through update, so the same object can be called as a Kotlin lambda or posted as
 * a Runnable. Kind 0 starts a Glide load. The tip kinds set a text view, copy the text into
 * statusLayout's content description, make statusLayout non-clickable, label it with TextView's
 * class name and announce the text. Views are read from the activity when update runs, so this
 * must run on the main thread, after those views exist.
 */
package app.chat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.compat2.AgentUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import app.util.AccessibilityUtils;

import com.vivo.health.widget.SmoothRoundImageView;
import com.vivo.evmevik.chat.auto.AutoChatActivity;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 loads text as an image URL into the picture (imageContent). Kind 1 shows text in the
 * content tips, and any other kind in the click tips.
 */
public final class ChatTextUpdateTask extends Lambda implements Function0, Runnable {
    /**
     * Owning screen; its view fields are read at update time, not captured here, so views assigned
     * after construction are still seen.
     */
    public final AutoChatActivity activity;
    /**
     * 0 for the image load, 1 for contentTips, any other value for clickTips.
     */
    public final int kind;
    /**
     * Image source for kind 0, shown and announced text for the other kinds.
     */
    public final String text;

    /**
     * Parameter order (activity, text, kind) differs from field order; super(0) gives the Lambda
     * an arity of zero to match Function0.
     */
    public ChatTextUpdateTask(AutoChatActivity autoChatActivity, String text, int kind) {
        super(0);
        this.kind = kind;
        this.activity = autoChatActivity;
        this.text = text;
    }

    /**
     * Each branch reads every view once and null-checks it, except the Glide target in kind 0.
     */
    public final void update() {
        String text = this.text;
        AutoChatActivity autoChatActivity = this.activity;
        switch (this.kind) {
            case 0:
                AgentUtils.warnIfNotAttached(autoChatActivity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                // Glide: disk cache chosen per source, memory cache kept, fitted into the picture.
                RequestBuilder<Drawable> builder = Glide.with(autoChatActivity).asDrawable().load(text);
                RequestBuilder<Drawable> scaledBuilder = builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).fitCenter();
                SmoothRoundImageView smoothRoundImageView = autoChatActivity.imageContent;
                // Glide's into(ImageView) must be called on the main thread and ties the request
                // to this view, replacing any earlier load into it.
                scaledBuilder.into(smoothRoundImageView);
                return;
            // The text view gets the text, and statusLayout gets it as its spoken description, so
            // both stay in step.
            case 1:
                TextView textView = autoChatActivity.contentTips;
                if (textView != null) {
                    textView.setText(text);
                }
                View view = autoChatActivity.statusLayout;
                if (view != null) {
                    view.setContentDescription(text);
                }
                // statusLayout is read and checked again rather than reusing view; each access is
                // null-guarded on its own.
                View view2 = autoChatActivity.statusLayout;
                if (view2 != null) {
                    view2.setClickable(false);
                }
                kotlin.Lazy accessibilityLazy = AccessibilityUtils.lazyAccessibilityNames;
                // Runs after the description and clickability are set, passing TextView's class
                // name for statusLayout.
                AccessibilityUtils.setAccessibilityLabel(autoChatActivity.statusLayout, TextView.class.getName());
                View view3 = autoChatActivity.contentTips;
                if (view3 != null) {
                    // The announcement is made only when contentTips exists; a null view skips it
                    // silently.
                    view3.announceForAccessibility(text);
                    return;
                }
                return;
            // Any kind other than 0 and 1 lands here, e.g. kind 5, and does the kind 1 steps on
            // clickTips.
            default:
                TextView textView2 = autoChatActivity.clickTips;
                if (textView2 != null) {
                    textView2.setText(text);
                }
                View view4 = autoChatActivity.statusLayout;
                if (view4 != null) {
                    view4.setContentDescription(text);
                }
                View view5 = autoChatActivity.statusLayout;
                if (view5 != null) {
                    view5.setClickable(false);
                }
                kotlin.Lazy accessibilityLazy2 = AccessibilityUtils.lazyAccessibilityNames;
                AccessibilityUtils.setAccessibilityLabel(autoChatActivity.statusLayout, TextView.class.getName());
                View view6 = autoChatActivity.clickTips;
                if (view6 != null) {
                    view6.announceForAccessibility(text);
                    return;
                }
                return;
        }
    }

    /**
     * All three cases run update and return Unit.INSTANCE, the value a Kotlin Function0 returning
     * Unit must give.
     */
    @Override // function.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                update();
                return Unit.INSTANCE;
            case 1:
                update();
                return Unit.INSTANCE;
            default:
                update();
                return Unit.INSTANCE;
        }
    }

    /** Posted to the main thread as a Runnable; runs the same body as invoke. */
    @Override
    public final void run() {
        invoke();
    }
}
