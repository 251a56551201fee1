/*
 * Plain result holder for an error code plus outBitmap, typed as Object.
 */
package com.dorrador.doc.jni;

public class RetDocRectify {
    public int errorCode;
    public Object outBitmap;
}
