/*
 * Declares only a write: put takes the value first and the key second, the reverse of Map.put.
 */
package com.vivo.evmevik.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Shared key/value store that modules reach through the ARouter provider route "/service/data".
 */
public interface IDataService extends IProvider {
    void put(Object value, String key);
}
