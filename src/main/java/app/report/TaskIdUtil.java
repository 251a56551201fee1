/*
 * Builds random lowercase alphanumeric ids of a requested length from one shared SecureRandom.
 */
package app.report;

import java.security.SecureRandom;

/** Random ids that tell the fingerprint SDK's tasks apart in its reports. */
public final class TaskIdUtil {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private TaskIdUtil() {
    }

    public static String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(36) gives 0 to 35, so each of the length characters is one of the 36 symbols
            // with equal chance. A negative length throws when the builder is sized.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
