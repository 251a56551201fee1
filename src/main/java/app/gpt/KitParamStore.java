/*
 * Process-wide parameters that getFileUpload reads for ids, keys and tokens.
 */
package app.gpt;

import java.util.HashMap;

public abstract class KitParamStore {
    public static final HashMap<String, String> globalParams = new HashMap<>();
}
