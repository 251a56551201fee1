/*
 * Serializable callback that takes an int event and a long value and returns a boolean.
 */
package com.vivo.vcodeimpl.event.quality;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public interface IIncrementation extends Serializable {
    boolean onIncrease(int event, long value);
}
