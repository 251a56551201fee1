/*
 * Shares one scan engine across the package, plus a flag, false at start, that records whether it
 * is initialised.
 */
package app.scan3;

import com.alipay.ma.analyze.api.MaEngineAPI;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EngineHolder {
    public static final MaEngineAPI engine = new MaEngineAPI();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
