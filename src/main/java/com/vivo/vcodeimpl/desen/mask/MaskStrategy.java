/*
 * Base type for masking rules; each subclass turns a value into its masked text.
 */
package com.vivo.vcodeimpl.desen.mask;

public abstract class MaskStrategy {

    public abstract String mask(String value);
}
