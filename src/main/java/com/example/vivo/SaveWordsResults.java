/*
 * One recognized line: its error code, box, text, rotation, and word-level results.
 */
package com.example.vivo;

/**
 保存所有结果
 */
public class SaveWordsResults {
    public int errorCode;

    public int[] mDet;

    public String mRec;

    public float mRot;

    public WordResult[] mWords;

}
