package app.ambientlight;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

/**
 * 关闭沉浸式效果并设置内容类型
 */
public final class VibrancyFlagsAction implements Consumer<AmbientLightEffect> {

    /**
     * Both values are fixed, so accepting always turns vibrancy off and sets content type 1.
     */
    public final boolean vibrancyEnabled = false;
    public final int contentType = 1;

    @Override // java.util.function.Consumer
    public final void accept(AmbientLightEffect ambientLightEffect) {
        boolean enabled = this.vibrancyEnabled;
        int type = this.contentType;
        ambientLightEffect.vibrancyEnabled = enabled;
        ambientLightEffect.vibrancyType = type;
    }
}
