/*
 * Placeholder row whose bind does nothing; the adapter uses it for hidden messages and any
 * unlisted view type.
 */
package chat.message;

import android.view.View;

import com.vivo.evmevik.common.bean.ChatMessage;

public final class EmptyHolder extends MessageHolder {
    @Override
    public final void bind(ChatMessage message) {
    }

    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
