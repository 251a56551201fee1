/*
 * Tension and friction for a Spring; defaultConfig uses 176 and 26. friction is mutable, so
 * changing it on a shared instance reaches every spring that uses it.
 */
package app.spring;

public final class SpringConfig {
    public static final SpringConfig defaultConfig;
    public final double tension;
    public double friction;

    static {
        defaultConfig = new SpringConfig(176.0d, 26.0d);
    }

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    @Override
    public final String toString() {
        return "tension,friction=[" + this.tension + "," + this.friction + "]stiffness,damping=[0.0,0.0]";
    }
}
