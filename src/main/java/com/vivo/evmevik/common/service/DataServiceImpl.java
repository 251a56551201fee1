/*
 * Implements the data provider as an in-memory ConcurrentHashMap that lasts as long as this
 * provider instance.
 */
package com.vivo.evmevik.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.evmevik.common.provider.IDataService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The data service behind "/service/data": keeps the values that modules put, by key.
 */
@Route(path = "/service/data")
public final class DataServiceImpl implements IDataService {
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void put(Object value, String key) {
        // A repeated key replaces the earlier value; ConcurrentHashMap rejects null, so a null key
        // or a null value throws NullPointerException.
        values.put(key, value);
    }
}
