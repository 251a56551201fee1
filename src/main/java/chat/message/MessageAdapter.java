/*
 * RecyclerView adapter over a shared list of chat messages. Every count, type and bind call
 * re-runs filterMessages on the whole list, which rewrites network error texts in place and marks
 * repeated disconnect tips GONE, so positions index the same filtered list. getItemViewType maps
 * questions to 1002, visible other messages to 1003 and hidden ones to 1004, and
 * onCreateViewHolder builds AskHolder, AnswerHolder or EmptyHolder for them. onBindViewHolder
 * loads the head image through Glide before handing the message to the holder's bind, and
 * onViewRecycled clears per-row state.
 */
package chat.message;

import app.compat.StringLogHelper;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.bean.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import findgoods.adapter.ItemClickListener;
import app.chat.presenter.ChatActivityRef;
import app.chat.presenter.PresenterHolder;

public final class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
    public String avatarUrl;
    /**
     * Held by reference rather than copied, so changes made elsewhere show up on the next count or
     * bind; filterMessages also mutates its elements.
     */
    public final List messages;
    public ChatActivityRef askActionListener;
    public ChatActivityRef answerActionListener;
    public final PresenterHolder businessListener;
    /**
     * Tip texts are loaded once here and compared with message text by equality in filterMessages.
     */
    public final String disconnectTip;
    public final String netErrorTip;
    public final String networkErrorTip;
    public final String retryTip;

    public MessageAdapter(List messages, PresenterHolder businessListener) {
        super();
        this.messages = messages;
        this.businessListener = businessListener;
        this.disconnectTip = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_disconnect_please_check, "getString(...)");
        this.netErrorTip = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.net_error, "getString(...)");
        this.networkErrorTip = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_network_error_tips, "getString(...)");
        this.retryTip = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_network_error_to_retry, "getString(...)");
    }

    @Override
    public final int getItemCount() {
        // Counts the filtered list, so hidden GONE rows are still counted and become EmptyHolder
        // rows.
        return this.filterMessages(this.messages, MessageFilter.MODE_ZERO).size();
    }

    @Override
    public final int getItemViewType(int position) {
        MessageFilter messageFilter = MessageFilter.MODE_ONE;
        // Every MessageFilter mode excludes the same messages, so this position matches the one
        // counted in getItemCount.
        ArrayList messagesToFilter = this.filterMessages(this.messages, messageFilter);

        ChatMessage chatMessage = (ChatMessage) messagesToFilter.get(position);
        switch (chatMessage.getRoleType()) {
            case Ask:
                return 1002;
            default:
                ChatMessage message = (ChatMessage) (messagesToFilter.get(position));
                // Non-question messages hidden as repeated disconnect tips get 1004 and so an
                // EmptyHolder.
                return message.getVisibility() == View.VISIBLE ? 1003 : 1004;
        }
    }

    @Override
    public final void onBindViewHolder(MessageHolder holder, int position) {
        MessageHolder messageHolder = holder;
        MessageFilter messageFilter = MessageFilter.MODE_THREE;
        ArrayList messagesToFilter = this.filterMessages(this.messages, messageFilter);

        Object head;
        // Answers show the built-in head; questions show avatarUrl when it is non-empty, else the
        // same drawable. Glide receives either a resource id or a URL string.
        if (((ChatMessage) (messagesToFilter.get(position))).getRoleType() == ChatMessage.RoleType.Answer) {
            head = com.vivo.evmevik.common.R.drawable.cm_img_answer_head;
        } else if (TextUtils.isEmpty(this.avatarUrl)) {
            head = com.vivo.evmevik.common.R.drawable.cm_img_answer_head;
        } else {
            head = this.avatarUrl;
        }
        VisionLog.verbose("MessageAdapter", "position:" + messageHolder.getAdapterPosition() + " head:" + head);

        ImageView headView = messageHolder.headView;
        if (headView != null) {
            ImageView imageView = headView;
            Glide.with(imageView).as(Drawable.class).load(head).into(imageView);
        }

        if (messageHolder instanceof AskHolder && headView != null) {
            // Only question rows get a click listener on the head image.
            ItemClickListener listener = new ItemClickListener(1, this);
            ImageView imageView = headView;
            imageView.setOnClickListener(listener);
        }

        EvmeVikHelper.setNightMode(0, messageHolder.contentView);
        // bind runs last, so the holder sees the message after filterMessages has rewritten it.
        messageHolder.bind((ChatMessage) (messagesToFilter.get(position)));
    }

    @Override
    public final MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1002:
                View askView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_ask, parent, false);
                EvmeVikHelper.setNightMode(1, askView);
                AskHolder askHolder = new AskHolder(askView);
                // Both listeners are copied in at creation, so they must be set on the adapter
                // before rows are created, and later changes do not reach existing holders.
                askHolder.longClickListener = this.askActionListener;
                askHolder.resendListener = this.answerActionListener;
                return askHolder;
            case 1003:
                View answerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_answer, parent, false);
                EvmeVikHelper.setNightMode(1, answerView);
                return new AnswerHolder(answerView, this.businessListener);
            // 1004 and any other type get a bare empty View.
            default:
                Context context = parent.getContext();
                View emptyView = new View(context);
                return new EmptyHolder(emptyView);
        }
    }

    /** Redraws every row, e.g. once the user's avatar (avatarUrl) has been loaded. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final void onViewRecycled(MessageHolder holder) {
        MessageHolder messageHolder = holder;
        // Clearing the tag and description keeps a reused row from carrying state from its
        // previous message.
        messageHolder.itemView.setTag(com.vivo.evmevik.common.R.id.message_item_image_tag, null);
        messageHolder.resetDescription();
    }

    // Replaces network error texts with the disconnect tip and hides a disconnect tip that repeats the previous one
    public final ArrayList<ChatMessage> filterMessages(List chatMessageList, MessageFilter filter) {
        ArrayList<ChatMessage> filteredList = new ArrayList<>();
        ChatMessage previousMessage = null;

        Iterator chatMessageIterator = chatMessageList.iterator();

        while (chatMessageIterator.hasNext()) {
            ChatMessage message = (ChatMessage) chatMessageIterator.next();
            // Visibility is reset first, so a tip hidden on an earlier pass becomes visible again
            // if it no longer repeats.
            message.setVisibility(View.VISIBLE);

            // Error texts are rewritten to the disconnect tip before the next check, so they are
            // then treated as disconnect tips too.
            if (java.util.Objects.equals(message.getMessage(), this.netErrorTip)) {
                message.setErrorMessage(true);
                message.setShowBottomMenu(false);
                message.setMessage(this.disconnectTip);
            }

            if (java.util.Objects.equals(message.getMessage(), this.networkErrorTip) || java.util.Objects.equals(message.getMessage(), this.retryTip)) {
                message.setErrorMessage(true);
                message.setShowBottomMenu(false);
                message.setMessage(this.disconnectTip);
            }

            if (java.util.Objects.equals(message.getMessage(), this.disconnectTip)) {
                message.setErrorMessage(true);
                message.setShowBottomMenu(false);
                // previousMessage is the last message kept by the filter, already rewritten, so
                // [answer, net error, net error] leaves the first tip visible and hides the
                // second.
                if (previousMessage != null && java.util.Objects.equals(previousMessage.getMessage(), this.disconnectTip)) {
                    message.setVisibility(View.GONE);
                }
            }

            // Rejected messages are skipped and do not become previousMessage, though the error
            // rewrite above has already been applied to them.
            if (!((Boolean) filter.invoke(message)).booleanValue()) {
                continue;
            }

            filteredList.add(message);
            previousMessage = message;
        }

        return filteredList;
    }
}
