/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.vivo.modelsdk.impl;

public class SdkRoot {
}
