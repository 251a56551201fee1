package speech;

import app.lazy.LazyValue2;
import helpers.FileUtils;

/**
 * Every value is lazy, so each provider, including the Bluetooth SCO start in recordConfig, runs
 * only on its first read.
 */
public final class SpeechConfig {

    public final LazyValue2 debugDir = FileUtils.lazyOf(DebugSettings.DEBUG_DIR);

    public final LazyValue2 sdkParams = FileUtils.lazyOf(new SdkParamsProvider(this));

    public final LazyValue2 asrConfig = FileUtils.lazyOf(new EngineConfigProvider(this, 0));

    public final LazyValue2 recordConfig = FileUtils.lazyOf(new EngineConfigProvider(this, 1));

    public final LazyValue2 ttsConfig = FileUtils.lazyOf(new EngineConfigProvider(this, 2));

    public final LazyValue2 ttsEngineConfig = FileUtils.lazyOf(new EngineConfigProvider(this, 3));

}
