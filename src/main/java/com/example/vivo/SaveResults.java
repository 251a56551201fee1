/*
 * Public holder pairing a detection box array with its recognized text.
 */
package com.example.vivo;

/**
 保存所有结果
 */
public class SaveResults {
    public int[] mDet;

    public String mRec;

    public SaveResults() {
    }

}
