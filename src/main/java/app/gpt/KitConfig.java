/*
 * Shared static maps: current kit parameters and handler pools by business name.
 */
package app.gpt;

import java.util.HashMap;

public final class KitConfig {
    public static HashMap kitParams = new HashMap();
    public static final HashMap handlersByName = new HashMap();
}
