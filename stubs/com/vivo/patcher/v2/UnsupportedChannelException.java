package com.vivo.patcher.v2;

/** Stand-in for the maker's patch SDK: the old APK carries a channel the patch cannot keep. */
public class UnsupportedChannelException extends Exception {
    public UnsupportedChannelException(String message) {
        super(message);
    }
}
