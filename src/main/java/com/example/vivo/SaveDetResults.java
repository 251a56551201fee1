package com.example.vivo;

/**
检测的结果
 errorCode：     错误码，0：成功
detResults：    保存检测结果
*/
public class SaveDetResults {
    /**
     * 0 means success; detResults is read only then.
     */
    public int errorCode;
    public int[] detResults;
}
