/*
 * Receives detection output: a point array, a count and a StreamState.
 */
package com.vivo.evmevik.common.bean;

import app.ui.StreamState;

/**
 * @Description 检测结果回调
 */
public interface DetectDataCallback {
    void onDetectData(float[] points, int count, StreamState streamState);
}
