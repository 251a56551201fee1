/*
 * BaseEvent subtype holding a fixed event id and the key names for a setting item and its content,
 * with toString rendering all three.
 */
package app.event;

import app.compat.StringLogHelper;

/**
 * 设置项事件参数
 */
public final class SettingEvent extends BaseEvent {
    public final String eventId;
    public final String itemKey;
    public final String contentKey;

    /**
     * All three values are fixed here, and no constructor argument changes them.
     */
    public SettingEvent() {
        eventId = "A678|10018";
        itemKey = "set_item";
        contentKey = "set_content";
    }

    @Override
    public final String toString() {
        return StringLogHelper.appendStrings(new StringBuilder()
                .append("Setting(EVENT_ID_FIND='").append(eventId)
                .append("', SET_ITEM_Key='").append(itemKey)
                .append("', SET_CONTENT_Key='"), contentKey, "')");
    }
}
