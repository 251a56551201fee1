/*
 * Recognized text and box coordinates for a single word inside a line.
 */
package com.example.vivo;

/**
 保存单个文字的识别结果
 */
public class WordResult {
    public String wRec;

    public int[] wDet;

    public WordResult() {
    }

}
