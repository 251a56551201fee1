/*
 * State of one particle, linked through next into its ParticleSystem's live list or its reuse
 * pool; the system sets it at birth and rewrites it on each update.
 */
package render;

public final class Particle {
    public final ParticleSystem owner;
    public Particle next = null;
    public float x;
    public float y;
    public float dirX;
    public float dirY;
    public float speed;
    public float age;
    public float life;
    public float sizeX;
    public float sizeY;
    public float startX, startY;
    public float endX, endY;
    public float startAlpha = 1, endAlpha = 1;
    /**
     * Share of life at which the colour fade-in peaks and the fade-out begins.
     */
    public float midPos = 0.33333f;
    public float[] color;
    public float[] startColor, endColor;
    public float alpha = 1, baseAlpha = 1;
    /**
     * Share of its size the particle has at the end of its life.
     */
    public float endScale = 1;

    public Particle(ParticleSystem owner) {
        this.owner = owner;
    }
}
