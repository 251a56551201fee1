/*
 * Encodes data into a file under the given Options2 and returns a boolean result.
 */
package app.option;

import java.io.File;

public interface TypeHandler {

    boolean encode(
        Object data, File file, Options2 options);
}
