package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

/**
 * <p>Marker interface for chains</p>
 **/
public interface ChainMarker<T> {

}
