/*
 * Reads device identifiers from IdentifierManager by reflection, caching each Method on its first
 * lookup and invoking it statically with the stored context. init only stores that context, so it
 * must run before any getter, or the calls receive null. OAID, VAID and AAID come back only
 * outside the overseas case and only when isSupported reports true. GUID comes back only in the
 * overseas case and does not go through isSupported. Lookup or invocation failures are logged and
 * yield the default empty string or false.
 */
package com.vivo.vcodeimpl.identifier;

import android.content.Context;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.identifier.IdentifierManager;

public class VivoIdentifierImpl implements IIdentifier{

    private static final String REFLECT_CLASS = "com.vivo.identifier.IdentifierManager";
    private static final String TAG = RuleUtil.genTag(VivoIdentifierImpl.class);
    /**
     * While the class is still unset, calls seeing counts 0 to 3 proceed, and a call seeing 4
     * returns early.
     */
    public static final int MAX_REFLECT_COUNT = 3;

    /**
     * Set on the first isSupported or getGUID call and never cleared; the OAID, VAID and AAID
     * getters depend on isSupported having set it.
     */
    private Class<?> mIdentifierClass;
    /**
     * Looked up lazily on first use and reused afterwards; the other Method fields work the same
     * way.
     */
    private Method mGetOAID;
    private Method mGetVAID;
    private Method mGetAAID;
    private Method mGetGUID;
    private Method mIsSupport;
    /**
     * Counts attempts to set mIdentifierClass; once the class is set, the counter is no longer
     * touched.
     */
    private AtomicInteger sReflectCount = new AtomicInteger(0);

    private Context mContext;
    @Override
    public void setOAID(String ignore) {
        // unused
    }

    /**
     * Null in the overseas case, empty when unsupported or when reflection fails, otherwise the
     * invoked result; getVAID and getAAID follow the same rules.
     */
    @Override
    public String getOAID() {
        if (SystemUtil.isOversea()) {
            return null;
        }
        String oaid = "";
        if (!isSupported()) {
            return oaid;
        }
        try {
            if (mIdentifierClass != null) {
                if (mGetOAID == null) {
                    mGetOAID = mIdentifierClass.getMethod("getOAID", Context.class);
                }
                if (mGetOAID != null) {
                    // A null receiver invokes the method as a static one, passing the context
                    // stored by init.
                    oaid = (String) mGetOAID.invoke(null, mContext);
                }
            }
        } catch (Exception ex) {
            LogUtil.i(TAG, "get oaid failed " + ex);
        }
        return oaid;
    }

    @Override
    public void setVAID(String ignore) {
        // unused
    }

    @Override
    public String getVAID() {
        if (SystemUtil.isOversea()) {
            return null;
        }
        String vaid = "";
        if (!isSupported()) {
            return vaid;
        }
        try {
            if (mIdentifierClass != null) {
                if (mGetVAID == null) {
                    mGetVAID = mIdentifierClass.getMethod("getVAID", Context.class);
                }
                if (mGetVAID != null) {
                    vaid = (String) mGetVAID.invoke(null, mContext);
                }
            }
        } catch (Exception ex) {
            LogUtil.i(TAG, "get vaid failed " + ex);
        }
        return vaid;
    }

    @Override
    public void setAAID(String ignore) {
        // unused
    }

    @Override
    public String getAAID() {
        if (SystemUtil.isOversea()) {
            return null;
        }
        String aaid = "";
        if (!isSupported()) {
            return aaid;
        }
        try {
            if (mIdentifierClass != null) {
                if (mGetAAID == null) {
                    mGetAAID = mIdentifierClass.getMethod("getAAID", Context.class);
                }

                if (mGetAAID != null) {
                    aaid = (String) mGetAAID.invoke(null, mContext);
                }
            }
        } catch (Exception ex) {
            LogUtil.i(TAG, "get aaid failed " + ex);
        }
        return aaid;
    }

    @Override
    public void setGUID(String ignore) {
        //GUID 代码涉及到，方法体可以不需要实现
    }

    /**
     * Uses the opposite region rule to the other getters, so the result is null unless
     * SystemUtil.isOversea() is true. It sets up mIdentifierClass itself rather than calling
     * isSupported, so a GUID is read even when isSupported would report false.
     */
    @Override
    public String getGUID() {
        if (!SystemUtil.isOversea()) {
            return null;
        }
        String guid = "";
        try {
            if (mIdentifierClass == null) {
                if (sReflectCount.get() > MAX_REFLECT_COUNT) {
                    LogUtil.i(TAG, "not support identifier, because identifier not exsist");
                    return null;
                }
                sReflectCount.getAndIncrement();
                mIdentifierClass = IdentifierManager.class;
            }
            if (mIdentifierClass != null) {
                if (mGetGUID == null) {
                    mGetGUID = mIdentifierClass.getMethod("getGUID", Context.class);
                }

                if (mGetGUID != null) {
                    guid = (String) mGetGUID.invoke(null, mContext);
                }
            }
        } catch (Exception ex) {
            LogUtil.i(TAG, "get guid failed " + ex);
        }
        return guid;
    }

    @Override
    public void setSupport(boolean ignore) {
        // unused
    }

    @Override
    public void setGaid(String ignore) {
        // unused
    }

    @Override
    public boolean isSupported() {
        boolean isSupport = false;
        try {
            if (mIdentifierClass == null) {
                if (sReflectCount.get() > MAX_REFLECT_COUNT) {
                    LogUtil.i(TAG, "not support identifier, because identifier not exsist");
                    return false;
                }
                sReflectCount.getAndIncrement();
                mIdentifierClass = IdentifierManager.class;
            }
            if (mIdentifierClass != null) {
                if (mIsSupport == null) {
                    mIsSupport = mIdentifierClass.getMethod("isSupported", Context.class);
                }

                if (mIsSupport != null) {
                    // The cast unboxes the result, so a null result throws here, lands in the
                    // catch and leaves false.
                    isSupport = (boolean) mIsSupport.invoke(null, mContext);
                }
            }
        } catch (Exception ex) {
            LogUtil.i(TAG, "getIsSupport failed " + ex);
        }
        return isSupport;
    }

    /**
     * Only stores the context; no reflection happens until a getter or isSupported runs.
     */
    @Override
    public void init(Context context) {
        mContext = context;
    }

}
