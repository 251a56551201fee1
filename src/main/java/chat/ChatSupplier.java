/*
 * Singleton suppliers chosen by kind. Kind 0 builds a new ChatManager, kinds 1 to 3 give an empty
 * string, and kind 4 gives the path of tempScale.png in the img cache subdirectory. Any other kind
 * builds a new MessageRepository on each call.
 */
package chat;

import app.compat.StringLogHelper;

import app.util.UiUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class ChatSupplier extends Lambda implements Function0 {
    public static final ChatSupplier CHAT_MANAGER_FACTORY = new ChatSupplier(0);
    public static final ChatSupplier EMPTY_TEXT_1 = new ChatSupplier(1);
    public static final ChatSupplier EMPTY_TEXT_2 = new ChatSupplier(2);
    public static final ChatSupplier EMPTY_TEXT_3 = new ChatSupplier(3);
    public static final ChatSupplier TEMP_SCALE_IMAGE_PATH = new ChatSupplier(4);
    public static final ChatSupplier MESSAGE_REPOSITORY_FACTORY = new ChatSupplier(5);
    public final int kind;


    public ChatSupplier(int i) {
        super(0);
        this.kind = i;
    }

    /**
     * Kinds 1 to 3 return empty text. Any other kind builds the path as the img cache directory,
     * then a separator, then tempScale.png. If a file exists there, it is deleted first. Each
     * outcome returns what createFileIfNotExists gives for that path.
     */
    public final String prepareTempImagePath() {
        switch (kind) {
            case 1:
            case 2:
            case 3:
                return "";
            default:
                String path = StringLogHelper.appendStrings(StringLogHelper.newBuilderWith(UiUtils.getCacheSubDir("img")), File.separator, "tempScale.png");
                File file = new File(path);
                return (!file.exists()) ? UiUtils.createFileIfNotExists(path) : file.delete() ? UiUtils.createFileIfNotExists(path) : UiUtils.createFileIfNotExists(path);
        }
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ChatManager();
            case 1:
                return prepareTempImagePath();
            case 2:
                return prepareTempImagePath();
            case 3:
                return prepareTempImagePath();
            case 4:
                return prepareTempImagePath();
            default:
                return new MessageRepository();
        }
    }
}
