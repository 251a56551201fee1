/*
 * Base of the chat list's row holders. Subclasses fill bind for their kind of message and may
 * override recycle to drop loads, while resetDescription stays the adapter's single entry point on
 * recycling.
 */
package chat.message;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.evmevik.common.bean.ChatMessage;

/**
 * A row of the chat list (MessageAdapter): binds one message. When the row is recycled the adapter
 * calls resetDescription, which by default lets the holder release what it loaded (recycle).
 */
public abstract class MessageHolder extends RecyclerView.ViewHolder {
    /** The sender's avatar, when the row's layout has one (the adapter loads it); else null. */
    public ImageView headView;
    /** The row's content, whose night mode the adapter sets on each bind. */
    public final View contentView;

    public MessageHolder(View itemView) {
        super(itemView);
        // contentView is the whole item view, not a child, so the night mode set on it covers the
        // entire row.
        this.contentView = itemView;
    }

    public abstract void bind(ChatMessage message);

    /** Releases what the row loaded (an image request); nothing by default. */
    public void recycle() {
    }

    /** Called by the adapter when the row is recycled. */
    public void resetDescription() {
        // A subclass that overrides resetDescription without calling super or recycle keeps
        // whatever it loaded.
        recycle();
    }
}
