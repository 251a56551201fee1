/*
 * Forms the default message payload placed in BaseGptParams.data, carrying the user text, page
 * path and a few generation and status flags. Intention and recommend request classes extend it,
 * so these fields always appear alongside their own.
 */
package com.vivo.ai.gpt.kit.websocket.bean.base;

import com.google.gson.annotations.SerializedName;

public class BaseMessageExtents {
    /**
     * The strings start empty rather than null, so they are present in the serialized JSON even
     * when never set.
     */
    private String text = "";
    @SerializedName("page_path")
    private String pagePath = "";

    @SerializedName("gpt_generate")
    private int gptGenerate;

    /**
     * multiround is a string, so it is written as the quoted value "0", not as a number;
     * gptGenerate and userStatus default to 0.
     */
    private String multiround = "0";
    @SerializedName("user_status")
    private int userStatus;

    public final int getGptGenerate() {
        return this.gptGenerate;
    }

    public final String getMultiround() {
        return this.multiround;
    }

    public final String getPagePath() {
        return this.pagePath;
    }

    public final String getText() {
        return this.text;
    }

    public final int getUserStatus() {
        return this.userStatus;
    }

    public final void setGptGenerate(int gptGenerate) {
        this.gptGenerate = gptGenerate;
    }

    public final void setMultiround(String multiround) {
        this.multiround = multiround;
    }

    public final void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
