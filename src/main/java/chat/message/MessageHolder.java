package chat.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.evmevik.common.bean.ChatMessage;

/**
 * A row of the chat list (MessageAdapter): binds one message. When the row is recycled the adapter
 * calls resetDescription, which by default lets the holder release what it loaded (recycle).
 */
public abstract class MessageHolder extends RecyclerView.ViewHolder {

    public MessageHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ChatMessage message);

    /** Releases what the row loaded (an image request); nothing by default. */
    public void recycle() {
    }

    /** Called by the adapter when the row is recycled. */
    public void resetDescription() {
        recycle();
    }
}
