package com.alipay.ma.analyze.api;

import android.content.Context;

import com.alipay.ma.EngineType;
import com.alipay.ma.MaLogger;

/**
 * Stand-in for the scan engine's lifecycle (on a device it loads the native decoder library).
 * The decoding itself is ZXing's, in {@link com.alipay.ma.decode.MaDecode}, which needs nothing
 * loaded; this keeps the engine's loaded flag and scan mode for the scanner's logs.
 */
public class MaEngineAPI {
    public static volatile boolean sEngineSoLoaded;

    private EngineType subScanType = EngineType.DEFAULT;

    /** The second argument is the engine's optional configuration (null at every call). */
    public void init(Context context, Object config) {
        sEngineSoLoaded = true;
        MaLogger.i("MaEngineAPI", "init");
    }

    public void setSubScanType(EngineType type) {
        this.subScanType = type;
        MaLogger.d("MaEngineAPI", "setSubScanType " + type);
    }

    public void destroy() {
        sEngineSoLoaded = false;
        MaLogger.i("MaEngineAPI", "destroy");
    }
}
