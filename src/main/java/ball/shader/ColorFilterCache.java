/*
 * A raw HashMap subtype that adds no fields or methods.
 */
package ball.shader;

import java.util.HashMap;

public final class ColorFilterCache extends HashMap {}
