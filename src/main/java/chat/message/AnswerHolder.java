/*
 * Renders one answer row in one of three layouts picked by message status: Wait shows a loading
 * animation and a stop button, Accept shows the text so far with a stop button, and Over shows the
 * final text with an optional share and copy menu. bind stores the message, then calls showStub,
 * which inflates each layout on first use, caches it in stubViews, captures its text and
 * description views into fields and hides the other two. onClick dispatches by button id to share,
 * copy or stop generation through the presenter's model, reporting each action. The adapter calls
 * resetDescription when the row is recycled.
 */
package chat.message;

import app.compat2.DensityUtils;
import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.compat.StringLogHelper;
import app.util.FeedbackUtils;
import app.util.UiUtils;
import app.util.VisionLog;
import app.event.IdGenerator;
import app.evmevik.EvmeVikHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.chat.input.InputChatModel;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.bean.ChatMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import app.chat.presenter.PresenterHolder;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;

public final class AnswerHolder extends MessageHolder implements View.OnClickListener {
    /**
     * Gives onClick access to the presenter whose model stops generation.
     */
    public final PresenterHolder businessListener;
    public final ViewStub acceptStub;
    /**
     * Set only when the accept layout is first inflated; null before that, so every use checks it.
     */
    public TextView acceptText;
    public ChatMessage currentMessage;
    public final ViewStub overStub;
    public TextView overText;
    public final ViewStub waitStub;
    /**
     * Accept layout's description container; its content description carries the generating label
     * plus the text so far for screen readers.
     */
    public ViewGroup descView;
    /**
     * Wait layout's description container, read by showStub only to see whether it holds
     * accessibility focus.
     */
    public ViewGroup waitDescView;
    /**
     * Maps each stub to its inflated view, and a missing key means the stub was never inflated. A
     * ViewStub can be inflated only once, so later binds must reuse the cached view.
     */
    public final HashMap<ViewStub, View> stubViews;
    /**
     * Minimum gap between accessibility description updates while text streams in.
     */
    public final long refreshIntervalMs;
    /**
     * -1 means no update yet, so the first throttled check passes.
     */
    public long lastUpdateTime;

    public AnswerHolder(View itemView, PresenterHolder businessListener) {
        super(itemView);
        this.businessListener = businessListener;
        this.overStub = itemView.findViewById(R.id.vstub_text_over);
        this.acceptStub = itemView.findViewById(R.id.vstub_text_accept);
        this.waitStub = itemView.findViewById(R.id.vstub_wait);
        this.stubViews = new HashMap<>();
        this.refreshIntervalMs = 2000L;
        this.lastUpdateTime = -1L;
    }

    @Override
    public final void bind(ChatMessage message) {
        // Stored before the type check, so onClick's stop action targets the most recently bound
        // message even if it is not text.
        this.currentMessage = message;
        // Unsupported types return without calling showStub, so whatever layout was visible from
        // the previous bind stays shown.
        if (message.getMessageType() != ChatMessage.MessageType.Text) {
            VisionLog.error("AnswerHolder", "not support message type,bean :" + message);
            return;
        }

        switch (message.getMessageStatus()) {
            case Wait: {
                ViewStub stub = this.waitStub;
                // Must run before the lookup below, since it is what inflates the view and puts it
                // in stubViews.
                showStub(stub);
                View view = this.stubViews.get(stub);
                if (view != null) {
                    LottieAnimationView lottieView = view.findViewById(R.id.lottie_loading);
                    // The animation is set and restarted on every bind of a waiting message.
                    lottieView.setAnimation("chat_general_loading.json");
                    lottieView.playAnimation();
                    VButton btn = view.findViewById(R.id.btn_wait_stop_generate);
                    btn.setOnClickListener(this);
                }
                break;
            }
            case Accept: {
                ViewStub stub = this.acceptStub;
                showStub(stub);
                View view = this.stubViews.get(stub);
                if (view != null) {
                    if (this.acceptText != null) {
                        TextView textView = this.acceptText;
                        textView.setText(message.getMessage());
                    }
                    VButton btn = view.findViewById(R.id.btn_stop_generate);
                    // Error messages cannot be stopped: the stop button is hidden and no listener
                    // is attached in this branch.
                    if (message.isErrorMessage()) {
                        btn.setVisibility(View.GONE);

                    } else {
                        btn.setVisibility(View.VISIBLE);
                        btn.setOnClickListener(this);
                        AccessibilityUtils.setAccessibilityLabel(btn, Button.class.getName());
                    }
                    // Current wall-clock time in milliseconds, compared against lastUpdateTime.
                    long elapsedTime = System.currentTimeMillis();

                    // While generating, the accessibility description is refreshed at most once per refreshIntervalMs
                    if (this.currentMessage != null && this.currentMessage.getMessageStatus() == ChatMessage.MessageStatus.Over) {
                        this.lastUpdateTime = elapsedTime;
                        String accessibilityText = this.currentMessage != null ? this.currentMessage.getMessage() : null;
                        String contentDescription = (accessibilityText != null && accessibilityText.length() != 0)
                                ? (CommonApplication.Companion.getApplication().getResources().getString(com.vivo.evmevik.common.R.string.cm_generating) + accessibilityText)
                                : StringLogHelper.loadStringResource(CommonApplication.Companion, com.vivo.evmevik.common.R.string.cm_generating, "getString(...)");

                        if (this.descView != null) {
                            ViewGroup viewGroup = this.descView;
                            viewGroup.setContentDescription(contentDescription);
                        }
                    } else if (elapsedTime - this.lastUpdateTime >= this.refreshIntervalMs) {
                        this.lastUpdateTime = elapsedTime;
                        String accessibilityText = this.currentMessage != null ? this.currentMessage.getMessage() : null;
                        String contentDescription = (accessibilityText != null && accessibilityText.length() != 0)
                                ? (CommonApplication.Companion.getApplication().getResources().getString(com.vivo.evmevik.common.R.string.cm_generating) + accessibilityText)
                                : StringLogHelper.loadStringResource(CommonApplication.Companion, com.vivo.evmevik.common.R.string.cm_generating, "getString(...)");

                        if (this.descView != null) {
                            ViewGroup viewGroup = this.descView;
                            if (viewGroup != null) {
                                viewGroup.setContentDescription(contentDescription);
                            }
                        }
                    }
                }
                break;
            }
            case Over: {
                ViewStub stub = this.overStub;
                showStub(stub);
                View view = this.stubViews.get(stub);
                if (view != null) {
                    // Handle different message states (Interrupt, normal)
                    if (!message.isInterrupt() || !message.isErrorMessage()) {
                        TextView textView = this.overText;
                        if (textView != null) {
                            textView.setTextColor(ContextCompat.getColor(CommonApplication.Companion.getApplication(), com.vivo.evmevik.common.R.color.cm_text_chat_color));
                        }
                    } else {
                        TextView textView = this.overText;
                        if (textView != null) {
                            textView.setTextColor(ContextCompat.getColor(CommonApplication.Companion.getApplication(), com.vivo.evmevik.common.R.color.cm_chat_message_wait_color));
                        }
                    }

                    TextView textView = this.overText;
                    if (textView != null) {
                        textView.setText(message.getMessage());
                    }
                    VButton shareButton = view.findViewById(R.id.btn_share);
                    VButton copyButton = view.findViewById(R.id.btn_copy);

                    // On supported devices both icons are rebuilt with the same colour, chosen by
                    // night mode, and a 16dp value, replacing whatever icons the layout defined.
                    if (CommonUtils.isAdvancedFeatureSupported()) {
                        int colorRes = EvmeVikHelper.isNightMode() ? R.color.input_chat_copy_text_color_night : R.color.input_chat_copy_text_color;
                        Context copyContext = copyButton.getContext();
                        Drawable copyDrawable = UiUtils.createRoundedDrawable(copyContext, 1061016, 400,
                                DensityUtils.dpToPx(16),
                                ContextCompat.getColor(CommonApplication.Companion.getApplication(), colorRes),
                                R.drawable.cm_icon_message_item_copy);

                        Context shareContext = shareButton.getContext();
                        Drawable shareDrawable = UiUtils.createRoundedDrawable(shareContext, 1060934, 400,
                                DensityUtils.dpToPx(16),
                                ContextCompat.getColor(CommonApplication.Companion.getApplication(), colorRes),
                                R.drawable.cm_ic_save);

                        copyButton.setIcon(copyDrawable);
                        shareButton.setIcon(shareDrawable);
                    }

                    // The menu, divider and tip show only for non-error answers flagged to show
                    // it. Otherwise the listeners are cleared, so a recycled row that once showed
                    // the menu stops reacting to share and copy.
                    if (!message.isErrorMessage() && message.getShowBottomMenu()) {
                        FeedbackUtils.setViewVisible(view.findViewById(R.id.llMenu), true, false);
                        FeedbackUtils.setViewVisible(view.findViewById(R.id.divider), true, false);
                        FeedbackUtils.setViewVisible(view.findViewById(R.id.tv_tip), true, false);
                        if (shareButton != null) {
                            shareButton.setOnClickListener(this);
                        }
                        if (copyButton != null) {
                            copyButton.setOnClickListener(this);
                        }
                        AccessibilityUtils.setAccessibilityLabel(shareButton, Button.class.getName());
                        AccessibilityUtils.setAccessibilityLabel(copyButton, Button.class.getName());

                    } else {
                        FeedbackUtils.setViewVisible(view.findViewById(R.id.llMenu), false, false);
                        FeedbackUtils.setViewVisible(view.findViewById(R.id.divider), false, false);
                        FeedbackUtils.setViewVisible(view.findViewById(R.id.tv_tip), false, false);
                        if (shareButton != null) {
                            shareButton.setOnClickListener(null);
                        }
                        if (copyButton != null) {
                            copyButton.setOnClickListener(null);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void resetDescription() {
        if (this.descView != null) {
            ViewGroup viewGroup = this.descView;
            viewGroup.setContentDescription(CommonApplication.Companion.getApplication().getResources().getString(com.vivo.evmevik.common.R.string.cm_generating));
        }
    }

    // Shows the given stub (inflating it on first use) and hides the others
    public final void showStub(ViewStub viewStub) {
        // Visits the stubs in the order over, accept, wait; the one equal to viewStub is shown and
        // each other inflated one is hidden.
        Iterator it = CollectionsKt.listOf(new ViewStub[]{this.overStub, this.acceptStub, this.waitStub}).iterator();

        // Focus is read before any stub changes visibility, so it reflects where the screen reader
        // was before the switch.
        boolean waitDescFocused = AccessibilityUtils.isAccessibilityFocused(this.waitDescView);
        boolean descFocused = AccessibilityUtils.isAccessibilityFocused(this.descView);

        while (it.hasNext()) {
            ViewStub candidate = (ViewStub) it.next();

            if (Objects.equals(candidate, viewStub)) {
                View view = this.stubViews.get(candidate);
                // First use: inflate, then capture the child views this holder updates later. Only
                // the matching fields are assigned, so fields of never-inflated layouts stay null.
                if (view == null) {
                    view = viewStub.inflate();
                    View inflatedView = (view);
                    if (Objects.equals(viewStub, this.overStub)) {
                        this.overText = view.findViewById(R.id.tv_message);
                    } else if (Objects.equals(viewStub, this.acceptStub)) {
                        this.acceptText = view.findViewById(R.id.tv_message);
                        this.descView = view.findViewById(R.id.fly_desc);
                    } else if (Objects.equals(viewStub, this.waitStub)) {
                        this.waitDescView = view.findViewById(R.id.lly_wait_desc);
                    }

                    this.stubViews.put(candidate, inflatedView);
                }

                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                // With TalkBack on, focus follows the content: from the accept description to the
                // final text when switching to over, and from the wait description to the accept
                // description when switching to accept.
                if (AccessibilityUtils.isTalkBackEnabled()) {
                    if (Objects.equals(candidate, this.overStub)) {
                        if (descFocused) {
                            AccessibilityUtils.sendFocusEvent(this.overText);
                        }
                    } else if (Objects.equals(candidate, this.acceptStub) && waitDescFocused) {
                        AccessibilityUtils.sendFocusEvent(this.descView);
                    }
                }

            } else {
                View view = this.stubViews.get(candidate);
                if (view == null) {
                    // Stubs never inflated have nothing to hide.
                    continue;
                }
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // A null view leaves valueOf null, which fails every id match, so nothing happens.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        int id = R.id.btn_share;
        if (valueOf == null || valueOf.intValue() != id) {
            int id2 = R.id.btn_copy;
            if (valueOf == null || valueOf.intValue() != id2) {

                int id3 = R.id.btn_stop_generate;
                if (valueOf == null || valueOf.intValue() != id3) {
                    int id4 = R.id.btn_wait_stop_generate;
                    if (valueOf != null && valueOf.intValue() == id4) {
                        ChatMessage msg = this.currentMessage;
                        if (msg != null) {
                            getAdapterPosition();
                            // The model is cast to InputChatModel; any other model type throws
                            // ClassCastException here.
                            InputChatModel mModel = (InputChatModel) this.businessListener.presenter.mModel;
                            mModel.stopGenerate(msg.getId());
                        }
                        // The event is reported even when no message is bound.
                        IdGenerator.reportDialogue("2", "stop_generate");
                    }
                } else {
                    ChatMessage msg2 = this.currentMessage;
                    if (msg2 != null) {
                        getAdapterPosition();
                        InputChatModel mModel2 = (InputChatModel) this.businessListener.presenter.mModel;
                        mModel2.stopGenerate(msg2.getId());
                    }
                    IdGenerator.reportDialogue("2", "stop_generate");
                }

            } else {
                // Copies the text currently shown in the over layout rather than the message
                // object, so it matches what the user sees.
                if (this.overText != null) {
                    TextView textView = this.overText;
                    CharSequence text = textView.getText();
                    if (text != null) {
                        CommonUtils.copyTextToClipboard(text.toString(), CommonApplication.Companion.getApplication().getResources().getString(com.vivo.evmevik.common.R.string.cm_text_copied));
                    }
                }
                IdGenerator.reportDialogue("2", "re_content_copy");
            }

        } else {
            if (this.overText != null) {
                TextView textView = this.overText;
                CharSequence text = textView.getText();
                if (text != null) {
                    // Shares the displayed over-layout text using the row's context.
                    Context context = this.itemView.getContext();
                    CommonUtils.shareMsg(context, text.toString());
                }
            }
            IdGenerator.reportDialogue("2", "re_content_share");
        }
    }
}
