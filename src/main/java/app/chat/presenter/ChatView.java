package app.chat.presenter;

import com.vivo.evmevik.common.mvp.IView;

/**
 * Marker view type for the chat presenter; it adds no members.
 */
public interface ChatView extends IView {
}
