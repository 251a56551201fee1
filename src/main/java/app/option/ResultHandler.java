/*
 * A TypeHandler that also derives a quality value from the given Options2.
 */
package app.option;

public interface ResultHandler extends TypeHandler {
    int getQuality(Options2 options);
}
