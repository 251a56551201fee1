/*
 * Plain result holder pairing an error code with a long handle.
 */
package com.dorrador.doc.jni;

public class RetInit {
    public int errorCode;
    public long handle;
}
