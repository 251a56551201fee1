/*
 * Reads OAID, VAID and AAID through the MSA SDK, choosing in init between the old API, when the
 * JLibrary class loads, and the new API reached through the Utils wrapper. Initialization only
 * records whether the returned code counts as success. The supplier objects arrive separately
 * through the inner listener callbacks, which write the shared supplier or newE field. Every
 * getter first asks isSupported, which needs both a success code and a delivered supplier, and
 * otherwise returns an empty string.
 */
package com.vivo.vcodeimpl.identifier;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.netease.nis.sdkwrapper.Utils;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

/**
 * Msa获取oaid实现类
 *
 */
public class MsaIdentifierImpl implements IIdentifier {

    /**
     * Init codes listed as failures below; INIT_ERROR_RESULT_DELAY is in neither list, so it
     * counts as success.
     */
    private static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;
    private static final int INIT_ERROR_RESULT_DELAY = 1008614;
    private static final int INIT_HELPER_CALL_ERROR = 1008615;
    private static final String TAG = RuleUtil.genTag(MsaIdentifierImpl.class);


    /**
     * Old-SDK supplier set by IdentifierCallbackImpl; when non-null it wins over newE in every
     * getter.
     */
    private IdSupplier supplier;
    /**
     * Written only by the init methods from the SDK's return code, so it stays false until init
     * runs.
     */
    private boolean isInitSuccess = false;
    /**
     * New-SDK supplier set by NewIdentifierCallbackImpl; read only when supplier is null.
     */
    private com.bun.miitmdid.interfaces.IdSupplier newE;

    /**
     * 通过 SDK 包装器初始化新版 MSA SDK
     *
     * @param context context
     */
    private void initNewVersion(Context context) {
        // Stays -1 if the wrapper call throws, and -1 is treated as failure below.
        int errCode = -1;
        try {
            LogUtil.i(TAG, "init new msa sdk");
            errCode = (Integer) Utils.rL(new Object[]{null, context, Boolean.TRUE,
                    new MsaIdentifierImpl.NewIdentifierCallbackImpl(), 28, 1606976968500L});
        } catch (Throwable e) {
            LogUtil.e(TAG, e.toString());
        }
        LogUtil.i(TAG, "init new msa code: " + errCode);
        // 根据返回码判断，是否可以认为MSA初始化成功
        if (errCode == -1 || errCode == INIT_ERROR_MANUFACTURER_NOSUPPORT
                || errCode == INIT_ERROR_DEVICE_NOSUPPORT
                || errCode == INIT_ERROR_LOAD_CONFIGFILE
                || errCode == INIT_HELPER_CALL_ERROR) {
            isInitSuccess = false;
        } else {
            // Success here is not enough for the getters: isSupported still returns false until a
            // callback has delivered a supplier.
            isInitSuccess = true;
        }
    }

    /**
     * 初始化旧版 MSA SDK
     *
     * @param context context
     */
    private void initOldVersion(Context context) {
        try {
            // A failure here is only logged; InitSdk is still attempted, and its code alone
            // decides success.
            JLibrary.InitEntry(context);
        } catch (Throwable e) {
            LogUtil.e(TAG, e.toString());
        }
        int errCode = -1;
        try {
            LogUtil.i(TAG, "init msa sdk");
            errCode = MdidSdkHelper.InitSdk(context, true, new IdentifierCallbackImpl());
        } catch (Throwable e) {
            LogUtil.e(TAG, e.toString());
        }
        LogUtil.i(TAG, "init msa code: " + errCode);
        // 根据返回码判断，是否可以认为MSA初始化成功
        if (errCode == -1 || errCode == INIT_ERROR_MANUFACTURER_NOSUPPORT
                || errCode == INIT_ERROR_DEVICE_NOSUPPORT
                || errCode == INIT_ERROR_LOAD_CONFIGFILE
                || errCode == INIT_HELPER_CALL_ERROR) {
            isInitSuccess = false;
        } else {
            isInitSuccess = true;
        }
    }

    @Override
    public void setOAID(String ignore) {
        // unused
    }

    /**
     * Empty when unsupported, otherwise read from the old-SDK supplier first and newE second;
     * getVAID and getAAID follow the same order.
     */
    @Override
    public String getOAID() {
        String oaid = "";
        if (!isSupported()) {
            return oaid;
        }
        if (supplier != null) {
            oaid = supplier.getOAID();
        } else if (newE != null) {
            oaid = newE.getOAID();
        }
        return oaid;
    }

    @Override
    public void setVAID(String ignore) {
        // unused
    }

    @Override
    public String getVAID() {
        String vaid = "";
        if (!isSupported()) {
            return vaid;
        }
        if (supplier != null) {
            vaid = supplier.getVAID();
        } else if (newE != null) {
            vaid = newE.getVAID();
        }
        return vaid;
    }

    @Override
    public void setAAID(String ignore) {
        // unused
    }

    @Override
    public String getAAID() {
        String aaid = "";
        if (!isSupported()) {
            return aaid;
        }
        if (supplier != null) {
            aaid = supplier.getAAID();
        } else if (newE != null) {
            aaid = newE.getAAID();
        }
        return aaid;
    }

    @Override
    public void setGUID(String ignore) {
        //GUID 代码不涉及到，方法体可以不需要实现
    }

    /**
     * Always null; no GUID source exists in this implementation.
     */
    @Override
    public String getGUID() {
        return null;
    }

    @Override
    public void setSupport(boolean ignore) {
        // unused
    }

    @Override
    public void setGaid(String ignore) {
        // unused
    }

    /**
     * Needs a success code and a delivered supplier together; the old-SDK supplier is asked first.
     */
    @Override
    public boolean isSupported() {
        if (supplier != null && isInitSuccess) {
            return supplier.isSupported();
        }
        if (newE != null && isInitSuccess) {
            return newE.isSupported();
        }
        return false;
    }

    /**
     * If Class.forName throws, clazz stays null and the new SDK path runs; otherwise the old path
     * runs, never both.
     */
    @Override
    public void init(Context context) {
        Class clazz = null;
        try {
            clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
        } catch (Exception e) {
            LogUtil.e(TAG, "JLibrary class not found");
        }
        if (clazz == null) {
            initNewVersion(context);
        } else {
            initOldVersion(context);
        }
    }

    /**
     * Old-SDK listener; the stored supplier may be null, in which case the getters fall back to
     * newE or return empty.
     */
    public class IdentifierCallbackImpl implements IIdentifierListener {
        @Override
        public void OnSupport(boolean b, IdSupplier idSupplier) {
            supplier = idSupplier;
            if (supplier != null) {
                supplier.shutDown();
            }
        }
    }

    /**
     * New-SDK listener; stores the delivered supplier for isSupported and the getters.
     */
    public class NewIdentifierCallbackImpl implements com.bun.miitmdid.interfaces.IIdentifierListener {
        @Override
        public void OnSupport(boolean b, com.bun.miitmdid.interfaces.IdSupplier idSupplier) {
            newE = idSupplier;
        }
    }

}
