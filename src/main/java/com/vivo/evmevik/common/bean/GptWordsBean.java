/*
 * Payload of a GptKitBean: a text string, an optional GptFaceRecord extra and a showBottomMenu
 * flag.
 */
package com.vivo.evmevik.common.bean;

public final class GptWordsBean {
    private String text;
    private GptFaceRecord extra;
    /**
     * A boxed Boolean, so it has three states; null means unset, and unboxing it without a null
     * check throws.
     */
    private Boolean showBottomMenu;
    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final GptFaceRecord getExtra() {
        return this.extra;
    }

    public final void setExtra(GptFaceRecord extra) {
        this.extra = extra;
    }

    public final Boolean getShowBottomMenu() {
        return this.showBottomMenu;
    }

    public final void setShowBottomMenu(Boolean showBottomMenu) {
        this.showBottomMenu = showBottomMenu;
    }
}
