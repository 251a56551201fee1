package com.vivo.vcodeimpl.desen.mask;

/**
 * The mask rule|方案: the result is empty string
 */
public class EmptyMask extends MaskStrategy {

    /**
     * Returns an empty string for any input, null included.
     */
    @Override
    public String mask(String value) {
        return "";
    }
}
