package com.alipay.ma;

/**
 * Stand-in for the scan engine's usage records ("burying points"): a code that was found but
 * gave no text is written to the engine log.
 */
public final class MaBuryRecord {
    private MaBuryRecord() {
    }

    public static void recodeDecodeFailedMaInfo(String maType) {
        MaLogger.i("MaBuryRecord", "decode failed, maType = " + maType);
    }
}
