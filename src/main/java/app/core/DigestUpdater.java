/*
 * Adds to KeyUpdater one call that feeds raw bytes plus a value into a MessageDigest the caller
 * supplies.
 */
package app.core;

import java.security.MessageDigest;

/** Adds an option's value to a cache key's digest (the option's bytes and value are handed in). */
public interface DigestUpdater extends app.option.KeyUpdater {
    void update(byte[] bytes, Object value, MessageDigest digest);
}
