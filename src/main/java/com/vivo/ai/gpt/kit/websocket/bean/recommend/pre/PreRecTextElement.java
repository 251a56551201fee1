/*
 * Element variant whose content is a list of arbitrary objects under element_content; Gson reads
 * untyped entries into its default types such as maps, strings and doubles.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class PreRecTextElement extends BasePreRecommendElement {
    @SerializedName("element_content")
    private ArrayList<Object> elementContent = new ArrayList();

    public PreRecTextElement() {
    }

    public final ArrayList<Object> getElementContent() {
        return this.elementContent;
    }

    public final void setElementContent(ArrayList<Object> elementContent) {
        this.elementContent = elementContent;
    }
}
