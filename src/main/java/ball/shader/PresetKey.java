/*
 * A plain value key: the same three fields decide both equality and hashing, and toString prints
 * them in constructor order.
 */
package ball.shader;

/**
 * Key of a preset colour filter: the variant (0, 1000, 2000, 3000; 0 is the fallback a lookup
 * retries with), the colour plate id and whether night mode is on. Keys with equal parts are
 * equal, so the presets map finds them.
 */
public final class PresetKey {
    /**
     * Not final, but it feeds equals and hashCode, so it must not change while the key is stored
     * in a hash map.
     */
    public int variant;
    public final int plateId;
    public final boolean night;

    public PresetKey(int variant, int plateId, boolean night) {
        this.variant = variant;
        this.plateId = plateId;
        this.night = night;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PresetKey)) {
            return false;
        }
        PresetKey k = (PresetKey) o;
        return variant == k.variant && plateId == k.plateId && night == k.night;
    }

    @Override
    public String toString() {
        return "PresetKey(" + variant + ", " + plateId + ", " + night + ")";
    }

    @Override
    public int hashCode() {
        // Example: variant 1000, plate 5, night true gives (31000 + 5) * 2 + 1 = 62011; the lowest
        // bit carries night.
        return (variant * 31 + plateId) * 2 + (night ? 1 : 0);
    }
}
