/*
 * Has the same payload shape as BaseIntentionRequest, with three intention levels over the
 * inherited BaseMessageExtents fields. The difference is that extra_data holds an arbitrary
 * object, which Gson serializes according to its runtime type. A map, for example, becomes a
 * nested JSON object instead of a quoted string.
 */
package com.vivo.ai.gpt.kit.websocket.bean.intention;

import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents;

import com.google.gson.annotations.SerializedName;

public class BaseIntentionRequestLocal extends BaseMessageExtents {
    @SerializedName("first_intention")
    private String firstIntention = "";
    @SerializedName("second_intention")
    private String secondIntention = "";
    @SerializedName("third_intention")
    private String thirdIntention = "";
    /**
     * This starts as null, and Gson omits null fields by default, so extra_data is absent from the
     * JSON until setExtraData supplies a value.
     */
    @SerializedName("extra_data")
    private Object extraData;

    public final Object getExtraData() {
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

    public final void setExtraData(Object extraData) {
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
