/*
 * Plain result holder for an error code, a DocPoint array and an autoShot flag.
 */
package com.dorrador.doc.jni;

public class RetDetectSync {
    public int errorCode;
    public DocPoint[] docPoints;
    public boolean autoShot;
}
