package speech;

import app.lazy.LazyValue2;
import support.FileUtils;

/**
 * Every value is lazy, so each provider, including the Bluetooth SCO start in recordConfig, runs
 * only on its first read.
 */
public final class SpeechConfig {

    public final LazyValue2 debugDir = FileUtils.lazy(DebugSettings.DEBUG_DIR);

    public final LazyValue2 sdkParams = FileUtils.lazy(new SdkParamsProvider(this));

    public final LazyValue2 asrConfig = FileUtils.lazy(new EngineConfigProvider(this, 0));

    public final LazyValue2 recordConfig = FileUtils.lazy(new EngineConfigProvider(this, 1));

    public final LazyValue2 ttsConfig = FileUtils.lazy(new EngineConfigProvider(this, 2));

    public final LazyValue2 ttsEngineConfig = FileUtils.lazy(new EngineConfigProvider(this, 3));

}
