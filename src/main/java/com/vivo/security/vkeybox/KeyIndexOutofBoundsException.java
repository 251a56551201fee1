/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package com.vivo.security.vkeybox;

/**
 * A key index at or past the number of keys in the key table.
 */
public class KeyIndexOutofBoundsException extends RuntimeException {

    public KeyIndexOutofBoundsException(String message) {
        super(message);
    }
}
