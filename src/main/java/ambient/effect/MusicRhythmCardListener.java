/*
 * Receives animation callbacks for a music rhythm card. In mode 0 each progress value is passed to
 * advanceRhythm, and any other mode only logs it. When the animation ends, the card's groupMap
 * entry under sentinelKey is removed before updateState(1) runs.
 */
package ambient.effect;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect;

import app.lighteffect.FloatUpdateListener;

public final class MusicRhythmCardListener implements FloatUpdateListener, app.lighteffect.AnimationEndListener {
    public final MusicRhythmCardAmbientEffect card;
    public final int mode;

    public MusicRhythmCardListener(MusicRhythmCardAmbientEffect card, int mode) {
        this.mode = mode;
        this.card = card;
    }

    @Override
    public void onUpdate(float t) {
        switch (mode) {
            case 0:
                MusicRhythmCardAmbientEffect.advanceRhythm(card, t);
                break;
            default:
                MiscUtils.d("MusicRhythmCardAmbientEffect", "alpha animation t=" + t);
                break;
        }
    }

    @Override
    public void onEnd() {
        MiscUtils.d("MusicRhythmCardAmbientEffect", "alpha animation onEnd");
        card.groupMap.remove(Integer.valueOf(card.sentinelKey));
        card.updateState(1);
    }
}
