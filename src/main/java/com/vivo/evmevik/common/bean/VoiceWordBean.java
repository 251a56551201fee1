/*
 * Holds one text result with a result_id, a reformation number and an is_last flag. The text is
 * fixed at construction and may be null. The other three fields can be changed later through their
 * setters.
 */
package com.vivo.evmevik.common.bean;

public final class VoiceWordBean {
    private final String text;
    private int result_id;
    private boolean is_last;
    private int reformation;

    /**
     * Arguments come in the order result_id, reformation, is_last, text.
     */
    public VoiceWordBean(int result_id, int reformation, boolean is_last, String text) {
        this.result_id = result_id;
        this.reformation = reformation;
        this.is_last = is_last;
        this.text = text;
    }

    public final int getReformation() {
        return this.reformation;
    }

    public final int getResult_id() {
        return this.result_id;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean is_last() {
        return this.is_last;
    }

    public final void setReformation(int reformation) {
        this.reformation = reformation;
    }

    public final void setResult_id(int result_id) {
        this.result_id = result_id;
    }

    public final void set_last(boolean is_last) {
        this.is_last = is_last;
    }
}
