package com.vivo.easytransfer.chunk;

/**
 * Stand-in for the transfer SDK's progress callback of the encrypted modes (not in the tree):
 * the progress of the data kept out of and kept in encryption.
 */
public interface ProgressCallBackWithEncrypt {
    void onStart(int resultCode);

    void onProgressEncryptNot(long totalCount, long currentCount);

    void onProgressEncryptOnly(long totalSize, long currentSize);

    void onFinish(int resultCode);
}
