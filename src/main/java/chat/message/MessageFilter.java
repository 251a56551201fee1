/*
 * Predicate used by MessageAdapter.filterMessages: each of the four shared instances keeps a
 * message unless its input mode is one of two vision-aid modes. The mode number selects a switch
 * case, but every case returns the same result.
 */
package chat.message;

import com.vivo.evmevik.common.bean.ChatMessage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class MessageFilter extends Lambda implements Function1 {
    public static final MessageFilter MODE_ZERO = new MessageFilter(0);
    public static final MessageFilter MODE_ONE = new MessageFilter(1);
    public static final MessageFilter MODE_TWO = new MessageFilter(2);
    public static final MessageFilter MODE_THREE = new MessageFilter(3);
    public final int mode;

    public MessageFilter(int i) {
        super(1);
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
            // Bridges the Kotlin Function1 call used by filterMessages; the argument must be a
            // ChatMessage or the cast throws.
            return Boolean.valueOf(matches((ChatMessage) obj));
    }

    // Excludes messages that belong to the video and image description modes
    public final Boolean matches(ChatMessage chatMessage) {
        switch (this.mode) {
            case 0:
                // Objects.equals is null-safe, so a message with no input mode is kept.
                return Boolean.valueOf((Objects.equals(chatMessage.getInputmode(), "vision_aid_video") || Objects.equals(chatMessage.getInputmode(), "vision_aid_image_desc")) ? false : true);
            case 1:
                return Boolean.valueOf((Objects.equals(chatMessage.getInputmode(), "vision_aid_video") || Objects.equals(chatMessage.getInputmode(), "vision_aid_image_desc")) ? false : true);
            case 2:
                    return Boolean.valueOf((Objects.equals(chatMessage.getInputmode(), "vision_aid_video") || Objects.equals(chatMessage.getInputmode(), "vision_aid_image_desc")) ? false : true);
            default:
                return Boolean.valueOf((Objects.equals(chatMessage.getInputmode(), "vision_aid_video") || Objects.equals(chatMessage.getInputmode(), "vision_aid_image_desc")) ? false : true);
        }

    }
}
