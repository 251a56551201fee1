/*
 * Carries one extra string, contextInform, on top of the shared request fields from BaseGptParams;
 * it starts empty rather than null.
 */
package com.vivo.ai.gpt.kit.websocket.bean;

import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams;

public class BaseRequestParams extends BaseGptParams {
    private String contextInform = "";

    public final String getContextInform() {
        return contextInform;
    }

    public final void setContextInform(String contextInform) {
        this.contextInform = contextInform;
    }
}
