package app.option;

import java.io.File;
import java.io.IOException;

public class FileOperationException extends IOException {

    public FileOperationException(String message) {
        super(message);
    }

    public FileOperationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param source The source file for the operation.
     * @param dest   The destination file for the operation, may be {@code null} if the failure does
     *               not involve a destination file.
     * @param why    Any intermediate explanation of the failure, may be {@code null}.
     */
    public FileOperationException(File source, File dest, String why) {
        super(buildMessage(source, dest, why));
    }

    /**
     * Builds "source -> dest: why", e.g. "a.txt -> b.txt: exists". The arrow part is dropped when
     * dest is null and the colon part when why is null. A null source throws.
     */
    private static String buildMessage(File source, File dest, String why) {
        StringBuilder string = new StringBuilder(source.toString());
        if (dest != null) {
            string.append(" -> " + dest);
        }
        if (why != null) {
            string.append(": " + why);
        }
        return string.toString();
    }
}
