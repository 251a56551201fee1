/*
 * Holds DEFAULT_VALUE, assigned zero in the static initializer.
 */
package app.vibrancy;

public abstract class MathConstants {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // 25° 的余弦与正弦，结果未被使用
        Math.cos(0.4363323129985824);
        Math.sin(0.4363323129985824);
    }
}
