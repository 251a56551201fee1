/*
 * Hashes each signing certificate with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters. It compares that string against one fixed fingerprint and returns false for a null
 * or empty array.
 */
package app.scan3;

import android.content.pm.Signature;

import java.security.MessageDigest;

public abstract class SignatureUtils {
    public static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // True if any of the signatures has the expected MD5 fingerprint
    public static boolean isTrustedSignature(Signature[] signatures) {
        if (signatures != null) {
            for (Signature signature : signatures) {
                byte[] byteArray = signature.toByteArray();
                String md5String = null;
                try {
                    MessageDigest instance = MessageDigest.getInstance("MD5");
                    instance.update(byteArray);
                    byte[] digest = instance.digest();
                    char[] chars = new char[32];
                    int index = 0;
                    for (int i = 0; i < 16; i++) {
                        byte b = digest[i];
                        // The byte is widened to a signed int, so the mask keeps only the high
                        // nibble. (byte)0xA3 is -93, which shifts to 0x0FFFFFFA and masks to 0xA,
                        // giving 'a', and the low nibble then gives '3'.
                        chars[index++] = hexDigits[(b >>> 4) & 0xf];
                        chars[index++] = hexDigits[b & 0xf];
                    }
                    md5String = new String(chars);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If hashing threw, md5String is still null, equals is false and the next
                // signature is tried.
                if ("4cfe3e45043998bc925e398689ef6b4f".equals(md5String)) {
                    return true;
                }
            }
        }
        return false;
    }
}
