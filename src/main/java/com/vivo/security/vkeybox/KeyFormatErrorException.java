/*
 * Unchecked, so callers need not declare it; it carries only a message.
 */
package com.vivo.security.vkeybox;

/**
 * A key table whose lengths run past its end.
 */
public class KeyFormatErrorException extends RuntimeException {

    public KeyFormatErrorException(String message) {
        super(message);
    }
}
