/*
 * Writes an option's key bytes and value into a digest; Options2.updateDiskCacheKey calls it for
 * each stored option.
 */
package app.option;

import java.security.MessageDigest;

public interface KeyUpdater {
    void update(byte[] keyBytes, Object object,
        MessageDigest messageDigest);
}
