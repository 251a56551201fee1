/*
 * Holds the speech module's lazily built settings: the debug directory path, the SDK parameters
 * and four engine bundles, each computed on first getValue and then kept. Each provider gets this
 * instance, which lets SdkParamsProvider read debugDir.
 */
package speech;

import app.lazy.SynchronizedLazy;
import support.FileUtils;

public final class SpeechConfig {

    public final SynchronizedLazy debugDir = FileUtils.lazy(DebugSettings.DEBUG_DIR);

    /**
     * Passing this during field initialisation is sound only because the providers just store the
     * reference until their lazy runs; debugDir is declared first, so it is already set by then.
     */
    public final SynchronizedLazy sdkParams = FileUtils.lazy(new SdkParamsProvider(this));

    public final SynchronizedLazy asrConfig = FileUtils.lazy(new EngineConfigProvider(this, 0));

    public final SynchronizedLazy recordConfig = FileUtils.lazy(new EngineConfigProvider(this, 1));

    public final SynchronizedLazy ttsConfig = FileUtils.lazy(new EngineConfigProvider(this, 2));

    public final SynchronizedLazy ttsEngineConfig = FileUtils.lazy(new EngineConfigProvider(this, 3));

}
