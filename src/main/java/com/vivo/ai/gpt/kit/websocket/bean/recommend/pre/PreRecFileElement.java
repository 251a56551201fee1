/*
 * Element variant whose content is a single string, serialized by Gson under the element_content
 * key next to the inherited source and element_type fields.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre;

import com.google.gson.annotations.SerializedName;

public final class PreRecFileElement extends BasePreRecommendElement {
    @SerializedName("element_content")
    private String elementContent = "";

    public PreRecFileElement() {
    }

    public final String getElementContent() {
        return this.elementContent;
    }

    public final void setElementContent(String elementContent) {
        this.elementContent = elementContent;
    }
}
