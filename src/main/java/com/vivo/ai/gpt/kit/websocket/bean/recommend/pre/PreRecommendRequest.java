/*
 * Request bean pairing a scene string with a params payload typed as Object so any shape can be
 * carried; the nested RequestParam bundles the element list with page and package strings and can
 * be set as that payload.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre;

import java.util.ArrayList;

public class PreRecommendRequest {
    private String scene = "";
    /**
     * Defaults to a bare Object, which Gson writes as an empty JSON object, so an unset request
     * still sends params.
     */
    private Object params = new Object();

    public PreRecommendRequest() {
    }

    public final Object getParams() {
        return this.params;
    }

    public final String getScene() {
        return this.scene;
    }

    public final void setParams(Object params) {
        this.params = params;
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }

    public static final class RequestParam {
        /**
         * Typed by the base class so file and text elements can share one list; it starts empty,
         * not null.
         */
        private ArrayList<BasePreRecommendElement> elements = new ArrayList();
        private String page = "";
        private String pkg = "";

        public RequestParam() {
        }

        public final ArrayList<BasePreRecommendElement> getElements() {
            return this.elements;
        }

        public final String getPage() {
            return this.page;
        }

        public final String getPkg() {
            return this.pkg;
        }

        public final void setElements(ArrayList<BasePreRecommendElement> elements) {
            this.elements = elements;
        }

        public final void setPage(String page) {
            this.page = page;
        }

        public final void setPkg(String pkg) {
            this.pkg = pkg;
        }
    }
}
