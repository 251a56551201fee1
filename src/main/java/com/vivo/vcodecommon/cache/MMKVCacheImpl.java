/*
 * Persists one object of type T as JSON in a named MMKV store through MmkvSlimWrapper. Only
 * QualityInfo (key "quality") and DiscardDetailInfo (key "discard") are handled. write serializes
 * and stores the value and keeps it as the last known copy. read reloads it from the store. clear
 * drops the in-memory cache and deletes the store file and its .crc companion. Direct access to
 * the wrapper's mmkv object is synchronized on the wrapper instance.
 */
package com.vivo.vcodecommon.cache;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

import mmkv.MmkvSlimWrapper;

public class MMKVCacheImpl<T> implements ICache<T> {
    private static final String TAG = RuleUtil.genTag(MMKVCacheImpl.class);
    private static final String MMKV_SUFFIX_CRC = ".crc";
    private final Class<T> mClass;
    private final String mFileName;
    private MmkvSlimWrapper mMmkvSlim;

    private T mSerializedData;
    private final String mTag;

    public MMKVCacheImpl(Class<T> clazz, String fileContext) {
        mClass = clazz;
        mTag = RuleUtil.genTag(mClass);
        mFileName = fileContext;
        // clear, read and write dereference the wrapper, so they require a non-empty name.
        if (TextUtils.isEmpty(fileContext)) {
            return;
        }
        mMmkvSlim = new MmkvSlimWrapper(fileContext);
        // An invalid store keeps the wrapper but leaves the cached value null instead of a fresh
        // instance.
        if (!MMKV.isFileValid(fileContext, null)) {
            LogUtil.e(TAG, "CacheImpl invalid params");
            return;
        }
        try {
            // This needs an accessible no-argument constructor; on failure the error is logged and
            // the cached value stays null.
            mSerializedData = mClass.newInstance();
        } catch (Exception e) {
            LogUtil.e(mTag, "Error:", e);
        }
    }

    @Override
    public void clear() {
        MmkvSlimWrapper mmkvSlim = mMmkvSlim;
        synchronized (mmkvSlim) {
            mmkvSlim.mmkv.clearMemoryCache(); // clear cache in memory
        }

        // But you may want this, and remove all the files COMPLETELY
        if (!TextUtils.isEmpty(mFileName) && !TextUtils.isEmpty(MMKV.e)) {
            FileUtil.deleteFile(MMKV.e + "/" + mFileName);
            FileUtil.deleteFile(MMKV.e + "/" + mFileName + MMKV_SUFFIX_CRC);
        }
    }

    @Override
    public T read() {
        // Only the two supported types are loaded; for any other class read returns whatever was
        // last cached.
        if (QualityInfo.class.isAssignableFrom(mClass)) {
            String data = mMmkvSlim.getString("quality", null);
            mSerializedData = (T) JsonUtil.json2qualityInfo(data);
        } else if (DiscardDetailInfo.class.isAssignableFrom(mClass)) {
            String data = mMmkvSlim.getString("discard", null);
            mSerializedData = (T) JsonUtil.json2discardDetailInfo(data);
        }

        return mSerializedData;
    }

    @Override
    public void write(T data) {
        String key = null;
        String content = null;
        if (QualityInfo.class.isAssignableFrom(mClass)) {
            key = "quality";
            QualityInfo serializedData = (QualityInfo) data;
            content = JsonUtil.qualityInfo2json(serializedData);
        } else if (DiscardDetailInfo.class.isAssignableFrom(mClass)) {
            key = "discard";
            DiscardDetailInfo serializedData = (DiscardDetailInfo) data;
            content = JsonUtil.discardDetailInfo2json(serializedData);
        }

        // Types other than the two supported ones are ignored without storing anything.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        MmkvSlimWrapper mmkvSlim = mMmkvSlim;
        long curSize;
        synchronized (mmkvSlim) {
            curSize = mmkvSlim.mmkv.s();
            mmkvSlim.afterOperation(false);
        }

        // When the value read under the lock exceeds 122880, the wrapper's clear runs before the
        // new entry is put.
        if (curSize > 122880L) {
            mMmkvSlim.clear();
        }
        mMmkvSlim.putString(key, content);
        mSerializedData = data;
    }
}
