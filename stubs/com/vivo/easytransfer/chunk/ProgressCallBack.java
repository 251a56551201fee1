package com.vivo.easytransfer.chunk;

/**
 * Stand-in for the transfer SDK's progress callback (not in the tree): what a chunk reports
 * while it backs up or restores, as the binder forwards it to the transfer app.
 */
public interface ProgressCallBack {
    void onStart(int resultCode);

    void onProgressCount(long totalCount, long currentCount);

    void onProgressSize(long totalSize, long currentSize);

    void onFinish(int resultCode);
}
