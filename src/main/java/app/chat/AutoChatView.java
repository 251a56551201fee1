package app.chat;

import com.vivo.evmevik.common.mvp.IView;

/**
 * Marker view type for the auto chat screen; callers cast it to AutoChatActivity.
 */
public interface AutoChatView extends IView {
}
