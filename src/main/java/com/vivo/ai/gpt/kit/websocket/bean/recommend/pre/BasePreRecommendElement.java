/*
 * Base Gson bean for one element of a pre-recommendation request, holding the source and
 * element_type strings shared by both element subclasses; both start as empty strings rather than
 * null.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre;

import com.google.gson.annotations.SerializedName;

public class BasePreRecommendElement {
    private String source = "";
    @SerializedName("element_type")
    private String elementType = "";

    public BasePreRecommendElement() {
    }

    public final String getElementType() {
        return this.elementType;
    }

    public final String getSource() {
        return this.source;
    }

    public final void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public final void setSource(String source) {
        this.source = source;
    }
}
