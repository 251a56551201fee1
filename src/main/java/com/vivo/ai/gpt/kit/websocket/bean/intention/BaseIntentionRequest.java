/*
 * Extends the message payload with three levels of intention and a free-form extra_data value. It
 * inherits text, page_path, gpt_generate, multiround and user_status from BaseMessageExtents, so
 * one instance serializes to a single flat JSON object holding all of them.
 */
package com.vivo.ai.gpt.kit.websocket.bean.intention;

import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents;

import com.google.gson.annotations.SerializedName;

public class BaseIntentionRequest extends BaseMessageExtents {
    @SerializedName("first_intention")
    private String firstIntention = "";
    @SerializedName("second_intention")
    private String secondIntention = "";
    @SerializedName("third_intention")
    private String thirdIntention = "";
    /**
     * extraData is a Java String, so Gson writes it as a quoted JSON string. The default "{}" goes
     * out as the text "{}", not as a nested object, and any JSON placed here must already be
     * encoded by the caller.
     */
    @SerializedName("extra_data")
    private String extraData = "{}";

    public final String getExtraData() {
        return this.extraData;
    }

    public final String getFirstIntention() {
        return this.firstIntention;
    }

    public final String getSecondIntention() {
        return this.secondIntention;
    }

    public final String getThirdIntention() {
        return this.thirdIntention;
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public final void setFirstIntention(String firstIntention) {
        this.firstIntention = firstIntention;
    }

    public final void setSecondIntention(String secondIntention) {
        this.secondIntention = secondIntention;
    }

    public final void setThirdIntention(String thirdIntention) {
        this.thirdIntention = thirdIntention;
    }
}
