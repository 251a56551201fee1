/*
 * Exposes an OpacityDrawable's integer alpha field under the name "alpha", so an int animator can
 * read and write it.
 */
package app.beldedex;

import android.util.Property;

/**
 * The animated alpha of an opacity click effect; each set redraws the owning drawable.
 */
public final class OpacityProperty extends Property<OpacityDrawable, Integer> {

    public OpacityProperty() {
        super(Integer.class, "alpha");
    }

    @Override
    public Integer get(OpacityDrawable effect) {
        return effect.alpha;
    }

    @Override
    public void set(OpacityDrawable effect, Integer value) {
        effect.alpha = value;
        // Each set redraws at once, so every animation frame shows.
        effect.owner.invalidateNow();
    }
}
