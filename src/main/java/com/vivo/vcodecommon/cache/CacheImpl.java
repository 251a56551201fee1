/*
 * Persists one object of type T as JSON in a single file and keeps the last value read or written
 * in memory. The constructor seeds that value with a fresh instance, read reloads it when the file
 * exists, write saves to the file and then updates it, and clear deletes only the file.
 */
package com.vivo.vcodecommon.cache;

import com.vivo.vcodecommon.FastJsonUtils;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.File;

public class CacheImpl<T> implements ICache<T> {

  private static final String TAG = RuleUtil.genTag(CacheImpl.class);
  private final Class<T> mClass;
  private final String mTag;
  private final File mSaveFile;

  private T mSerializedData;

  @Override
  public void clear() {
    if (mSaveFile != null && mSaveFile.exists()) {
      try {
        if (!mSaveFile.delete()) {
          LogUtil.e(mTag, "delete error:" + mSaveFile.getAbsolutePath());
        }
      } catch (Exception e) {
        LogUtil.e(mTag, "delete error:" + mSaveFile.getAbsolutePath(), e);
      }
    }
  }

  @Override
  public T read() {
    if (mSaveFile != null && mSaveFile.exists()) {
      String content = FileUtil.readFile(mSaveFile);
      if (content != null) {
        try {
          mSerializedData = FastJsonUtils.parseObject(content, mClass);
        } catch (Throwable e) {
          // Deleting the unparseable file stops later reads from retrying it, and the in-memory
          // value stays as it was.
          clear();

          LogUtil.e(
              mTag, StringUtil.concat("parse ", mSaveFile.getAbsolutePath(), " content error:", content));
        }
      } else {
        LogUtil.e(mTag, "read content is null: " + mSaveFile.getAbsolutePath());
      }
    }
    return mSerializedData;
  }

  @Override
  public void write(T serializedData) {
    if (mSaveFile == null || serializedData == null) {
      return;
    }

    String jsonString = FastJsonUtils.toJsonString(serializedData);
    if (!FileUtil.writeFile(mSaveFile, jsonString)) {
      LogUtil.e(mTag, "write error: " + mSaveFile.getAbsolutePath());
    } else {
      // Memory changes only after the file write succeeds, so both hold the same value.
      mSerializedData = serializedData;
    }
  }

  public CacheImpl(Class<T> cls, File saveFile) {
    mClass = cls;
    mTag = RuleUtil.genTag(mClass);
    mSaveFile = saveFile;
    if (mSaveFile == null) {
      LogUtil.e(TAG, "CacheImpl invalid params");
    } else {
      try {
        // This needs an accessible no-argument constructor; if that fails, the value stays null
        // until a file is read or written.
        mSerializedData = cls.newInstance();
      } catch (Exception e) {
        LogUtil.e(mTag, "Error:", e);
      }
    }
  }
}
