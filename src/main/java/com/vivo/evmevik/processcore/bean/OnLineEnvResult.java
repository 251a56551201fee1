/*
 * Mutable holder for one environment result: a caption, a numeric code and message, a float score
 * and four boolean flags. Each value is read and written through its own getter and setter, and
 * toString renders all eight fields on one line for logging.
 */
package com.vivo.evmevik.processcore.bean;

import app.compat.StringLogHelper;

public final class OnLineEnvResult {

    /**
     * Fields stay at Java defaults (null strings, code 0, score 0.0f, false flags) until their
     * setters run, and nothing here validates or derives them.
     */
    private String caption;

    private int code;

    private String msg;

    private float score;

    private boolean is_bad;

    private boolean is_blur;

    private boolean is_low_score;

    private boolean is_too_long;

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final boolean is_bad() {
        return this.is_bad;
    }

    public final void set_bad(boolean is_bad) {
        this.is_bad = is_bad;
    }

    public final boolean is_blur() {
        return this.is_blur;
    }

    public final void set_blur(boolean is_blur) {
        this.is_blur = is_blur;
    }

    public final boolean is_low_score() {
        return this.is_low_score;
    }

    public final void set_low_score(boolean is_low_score) {
        this.is_low_score = is_low_score;
    }

    public final boolean is_too_long() {
        return this.is_too_long;
    }

    public final void set_too_long(boolean is_too_long) {
        this.is_too_long = is_too_long;
    }

    public final float getScore() {
        return this.score;
    }

    public final void setScore(float score) {
        this.score = score;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Produces text like "OnLineEnvResult: [caption=..., is_bad=false, ..., code=...]" in a
        // fixed field order. A null caption or msg prints as "null" because StringBuilder.append
        // accepts null strings. The helper receives the builder, the code and the closing ']' to
        // finish the text.
        return StringLogHelper.appendIntChar(new StringBuilder("OnLineEnvResult: [caption=").append(this.caption).append(", is_bad=").append(this.is_bad).append(", is_blur=").append(this.is_blur).append(", is_low_score=").append(this.is_low_score).append(", is_too_long=").append(this.is_too_long).append(", score=").append(this.score).append(", msg=").append(this.msg).append(", code="), this.code, ']');
    }
}
