/*
 * Plugs the NLP module into the router. createFrame returns a new NLPFrame on each call, initFrame
 * logs and initializes the IPC client and then the version manager, and releaseFrame releases only
 * the IPC client.
 */
package com.vivo.aisdk.nlp;

import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.router.IRouter;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.nlp.api.connection.NlpIpcClient;

public class NLPRouter implements IRouter {

    @Override
    public IFrame createFrame() {
        return new NLPFrame();
    }

    @Override
    public void initFrame() {
        LogUtils.i("init nlp version = 1.5.9.0");
        NlpIpcClient.getInstance().init();
        NlpVersionManager.getInstance().init();
    }

    @Override
    public void releaseFrame() {
        NlpIpcClient.getInstance().release();
    }
}
