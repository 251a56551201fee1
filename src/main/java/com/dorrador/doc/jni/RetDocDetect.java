/*
 * Plain result holder pairing an error code with a DocPoint array.
 */
package com.dorrador.doc.jni;

public class RetDocDetect {
    public int errorCode;
    public DocPoint[] docPoints;
}
