/*
 * Serializable marker interface with no methods; any class may implement it.
 */
package com.vivo.vcodeimpl.event.quality;

import java.io.Serializable;

public interface IIncrementationDetail extends Serializable {
}
