/*
 * Returns a StringBuilder that StringLogHelper creates from the given message header.
 */
package com.vivo.upgradelibrary;

import app.compat.StringLogHelper;

public final class MessageBuilder {
    public static StringBuilder newStringBuilder(String messageHeader) {
        return StringLogHelper.newBuilderWith(messageHeader);
    }
}
