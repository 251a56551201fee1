/*
 * Declares native entry points for a detection and tracking library, which is loaded when the
 * class is initialized. It also holds a helper that reads the CPU hardware name from
 * /proc/cpuinfo, and a table of class labels. Detection and tracking calls take a long handle, the
 * same type createVivoKJHandle returns. Results come back through caller-supplied float and int
 * arrays or a returned float array.
 */
package com.vivo.visionaid.recognize.algorithm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.util.VisionLog;

public class VAGDetCls {

    public static native void TrackClear();
    public static native long createVivoKJHandle();
    public static native int initDetectvivoKJ(long handle, String config1, String config2, String config3, String config4, String config5, String config6, String config7, String config8, String config9, int option1, int option2);
    public static native void releaseDetectvivoKJ(long handle);
    public static native int runDetectionvivoKJ(byte[] image, long handle, int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10, int value11, int value12, float factor1, float factor2, int value13, float[] floatResults, int[] intResults, int value14);


    public static native float[] runTrack(byte[] image, long handle, int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10, int value11, int value12, float factor1, float factor2, float[] floatInput, boolean flag, long longValue);

    public static native boolean initTrack(long handle);

    public static native void releaseTrack(long handle);

    /**
     * Returns an empty string when /proc/cpuinfo is absent, unreadable or has no matching line.
     * The value is not trimmed, so "Hardware\t: X" yields " X".
     */
    public static String getCpuHardware() {
        String hardware = "";
        File file = new File("/proc/cpuinfo");
        if (!file.exists()) {
            return hardware;
        }
        BufferedReader localBufferedReader = null;
        FileReader fr = null;
        try {
            fr = new FileReader(file);
            localBufferedReader = new BufferedReader(fr);
            // keeps reading, so the last matching line wins
            while (true) {
                String line = localBufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (line.contains("Hardware") && line.contains(":")) {
                    String[] parts = line.split(":");
                    // A line with more than one colon splits into three or more parts and is
                    // skipped, leaving any earlier match in place.
                    if (parts != null && parts.length == 2) {
                        hardware = parts[1];
                    }
                }
            }
        } catch (IOException e) {
            VisionLog.error("VAGDetCls", "read cpu hardward fail!");
        } finally {
            // Each reader is closed in its own try, so a failure closing one still lets the other
            // close.
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    VisionLog.error("VAGDetCls", "localBufferedReader close fail!");
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ex) {
                    VisionLog.error("VAGDetCls", "fr close fail!");
                }
            }
        }
        return hardware;
    }

    public static final String[] CLASS_LABELS = {"人脸", "身份证", "社保卡", "银行卡", "二维码", "条形码", "负类"};

    static {
        // Runs once at class initialization, so the library is loaded before any native method
        // here can be called.
        System.loadLibrary("vivoKanJianSDK_VAG_v0.1.2_20221008");
    }
}
