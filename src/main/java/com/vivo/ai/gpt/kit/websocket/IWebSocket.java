/*
 * Contract for the kit's websocket client, extending KitEngine. A caller initializes it with
 * params, a TaskClient host and an EngineInitListener, then registers one ClientCallback. It then
 * sends chat, intention, pre-recommend, recommend and event requests; the request methods come in
 * pairs, one of which takes an extra BaseGptParams. resetConfig and unInit have default bodies
 * that forward to DefaultImpls, mirroring how Kotlin compiles interface defaults.
 */
package com.vivo.ai.gpt.kit.websocket;

import app.gpt.KitEngine;

import app.engine.EngineInitListener;

import app.task.TaskClient;

import app.gpt.ClientCallback;

import kotlin.jvm.internal.Intrinsics;

import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams;
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams;
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents;
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant;
import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest;
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest;
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecommendRequest;

import java.util.ArrayList;
import java.util.HashMap;

public interface IWebSocket extends KitEngine {

    /**
     * 初始化
     */
    @Override
    void init(HashMap<String, String> params, TaskClient host, EngineInitListener listener);

    /**
     * 动态的更新 HashMap<String,String> params 的配置
     */
    @Override
    default void resetConfig(HashMap<String, String> params) {
        // Without an override this only checks that params is non-null; the new values are not
        // stored anywhere.
        DefaultImpls.resetConfig(this, params);
    }

    /**
     * 反初始化
     */
    default void unInit() {
        // The default is a no-op, so an implementation that holds resources has to override it to
        // release them.
        DefaultImpls.unInit(this);
    }

    /**
     * 是否处于初始化的状态
     */
    @Override
    boolean isInit();

    /**
     * 添加感兴趣的 FLowType
     */
    void addFlowSubTypes(ArrayList<String> subTypes);

    /**
     * 注册回调
     */
    void registerListener(ClientCallback callback);

    /**
     * 注销回调
     */
    void unregisterListener();

    /**
     * 停止当前的对话请求
     */
    void cancelChat();

    /**
     * 重置当前的会话状态
     */
    void resetChat();

    /**
     * 对话接口
     */
    void sendChat(String params);

    /**
     * 对话接口
     */
    void sendChat(BaseMessageExtents textInfo);


    /**
     * 对话接口
     */
    void sendChat(BaseRequestParams requestParams);

    /**
     * 意图识别接口
     */
    void sendIntention(BaseIntentionRequest sendParam, BaseGptParams initGptParams);

    /**
     * 意图识别接口
     */
    void sendIntention(BaseIntentionRequest sendParam);

    /**
     * 预推荐接口
     */
    void requestPreRecommend(PreRecommendRequest sendParam, BaseGptParams initGptParams);

    /**
     * 预推荐接口
     */
    void requestPreRecommend(PreRecommendRequest sendParam);

    /**
     * 推荐接口
     */
    void sendRecommend(BaseRecommendRequest sendParam, BaseGptParams initGptParams);

    /**
     * 推荐接口
     */
    void sendRecommend(BaseRecommendRequest sendParam);




    /**
     * 事件上报接口
     */
    void sendEvent(EventConstant.ClientToServer event, String content);


    /**
     * 重置连接
     */
    void resetConnect();

    /**
     * Static bodies for the interface defaults; each takes the receiving socket as its first
     * argument.
     */
    public static final class DefaultImpls {
        public DefaultImpls() {
        }

        public static void unInit(IWebSocket socket) {
        }

        /**
         * Throws through Kotlin's parameter check when map is null; otherwise it returns without
         * using socket or map.
         */
        public static void resetConfig(IWebSocket socket, HashMap<String, String> map) {
            Intrinsics.checkNotNullParameter(map, "map");
        }
    }
}
