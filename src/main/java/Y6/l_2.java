/*
 * Eight constants whose ordinals follow the listed order, from BOOLEAN at 0 to DOUBLE at 7.
 */
package Y6;

/** Kotlin's primitive types (the minified build's name of PrimitiveType). */
public enum l_2 {
    BOOLEAN, CHAR, BYTE, SHORT, INT, FLOAT, LONG, DOUBLE
}
