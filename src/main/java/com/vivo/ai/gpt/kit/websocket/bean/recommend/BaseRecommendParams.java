/*
 * Describes a recommendation item: three intention levels, the query and content text, a
 * recommendation id, an action type and an extra_data map. It stands alone rather than extending
 * BaseMessageExtents, so it carries none of the text or page fields and none of the defaults.
 * Every field starts as null, and Gson omits null fields by default, so only the values that were
 * set reach the JSON. Without setters being called first, every getter here returns null.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class BaseRecommendParams {
    @SerializedName("first_intention")
    private String firstIntention;
    @SerializedName("second_intention")
    private String secondIntention;
    @SerializedName("third_intention")
    private String thirdIntention;
    private String query;
    @SerializedName("extra_data")
    private Map<String, ? extends Object> extraData;
    private String content;
    @SerializedName("rec_id")
    private String recId;

    @SerializedName("action_type")
    private String actionType;

    public final String getActionType() {
        return this.actionType;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * The cast neither copies nor checks the map. It returns the same instance given to
     * setExtraData, so changes made through the result show up in this object, and the result is
     * null if the map was never set.
     */
    @SuppressWarnings("unchecked")
    public final Map<String, Object> getExtraData() {
        return (Map<String, Object>) this.extraData;
    }

    public final String getFirstIntention() {
        return this.firstIntention;
    }

    public final String getQuery() {
        return this.query;
    }

    public final String getRecId() {
        return this.recId;
    }

    public final String getSecondIntention() {
        return this.secondIntention;
    }

    public final String getThirdIntention() {
        return this.thirdIntention;
    }

    public final void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setExtraData(Map<String, ? extends Object> extraData) {
        this.extraData = extraData;
    }

    public final void setFirstIntention(String firstIntention) {
        this.firstIntention = firstIntention;
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    public final void setRecId(String recId) {
        this.recId = recId;
    }

    public final void setSecondIntention(String secondIntention) {
        this.secondIntention = secondIntention;
    }

    public final void setThirdIntention(String thirdIntention) {
        this.thirdIntention = thirdIntention;
    }
}
