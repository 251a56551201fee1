package com.example.vivo;

/*
检测和裁切的结果
errorCode：    错误码，0：成功
recResult：    保存检测和裁切后的识别结果
*/

public class SaveCropResults {
    /**
     * 0 means success.
     */
    public  int errorCode;
    public String[] recResult;
}
