/*
 * Resolves the device identifiers VAID, OAID, AAID, GUID and GAID for a calling package through
 * one shared instance. init picks an IIdentifier backend once and seeds the cached fields from
 * CommonPrefs. Each getter then asks the backend, stores a new non-empty value in its field and in
 * CommonPrefs, and returns the cached field. It returns null instead when the region or a
 * per-package stop rule rules that identifier out. setCustomIdentifier swaps in caller-supplied
 * values; otherwise GAID comes from advertising-ID lookups paced by static time and failure state.
 */
package com.vivo.vcodeimpl.identifier;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.prefs.CommonPrefs;

import java.util.concurrent.atomic.AtomicInteger;

public class IdentifierManager {
    private static final String TAG = RuleUtil.genTag(IdentifierManager.class);
    /**
     * One hour: 3600 * 1000 = 3,600,000 ms must pass between advertising-ID lookups in getAdInfo.
     */
    private static final long GET_GAID_INTERVAL = 3600 * 1000L;
    private static final int GET_GAID_FAIL_COUNT = 3;
    /**
     * Set on each successful lookup and on the third failure in a row; starting at 0 means the
     * first getAdInfo call always attempts a lookup.
     */
    private static long sLastTime = 0L;

    private static AtomicInteger getGaidFailCount = new AtomicInteger(0);
    /**
     * Last AdInfo fetched successfully; it is returned unchanged while lookups are paused or
     * failing, and stays null until one succeeds.
     */
    private static AdInfo sAdInfo;
    /**
     * Cached identifiers, seeded from CommonPrefs by init and refreshed by the getters; a getter
     * returns its field even when the backend gives nothing new.
     */
    private String mVaid = "";
    private String mOaid = "";
    private String mAaid = "";
    private String mGuid = "";
    private Context mContext;
    private IIdentifier mIdentifier;

    private IdentifierManager() {
    }

    private void getGaidFail() {
        //如果失败次数达到3，则将时间自增，之后1个小时再尝试获取gaid。否则失败次数自增
        if (getGaidFailCount.incrementAndGet() >= GET_GAID_FAIL_COUNT) {
            sLastTime = System.currentTimeMillis();
            getGaidFailCount.set(0);
        }
    }

    public static IdentifierManager getInstance() {
        return Holder.INSTANCE;
    }

    private static boolean isBunIdentifier() {
        try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "JLibrary class not found");
            return false;
        }
    }

    /**
     * Domestic only: returns null overseas, for a barred pkg, or before any backend exists. An
     * empty or unchanged backend value leaves mAaid as it was, so a value seeded from prefs is
     * still returned, and CommonPrefs is written only on change; getOAID and getVAID follow the
     * same pattern.
     */
    public String getAAID(String pkg) {
        String aaid;
        if (mIdentifier != null && !SystemUtil.isStopAaid(pkg) && !SystemUtil.isOversea()) {
            aaid = mIdentifier.getAAID();
            if (aaid != null && !TextUtils.isEmpty(aaid) && !mAaid.equals(aaid)) {
                mAaid = aaid;
                CommonPrefs.CommonParamsPrefs.setAaid(aaid);
            }

            return mAaid;
        } else {
            return null;
        }
    }

    public AdInfo getAdInfo() {
        // Math.abs also triggers a lookup when the clock has moved back by more than an hour.
        // Example: 30 minutes (1,800,000 ms) after sLastTime the lookup is skipped and the cached
        // sAdInfo is returned.
        if (Math.abs(System.currentTimeMillis() - sLastTime) > GET_GAID_INTERVAL) {
            try {
                final AdInfo adInfo = AdvertisingIdManager.getAdvertisingIdInfo(mContext);
                if (adInfo != null) {
                    sAdInfo = adInfo;
                    sLastTime = System.currentTimeMillis();
                } else {
                    getGaidFail();
                }
            } catch (Exception e) {
              LogUtil.e(TAG, "get gaid error! " + e);
                getGaidFail();
            }
        }
        return sAdInfo;
    }

    public String getGUID(String pkg) {
        String guid;
        // Unlike the other backend getters, GUID is read only overseas.
        if (mIdentifier != null && SystemUtil.isOversea() && !SystemUtil.isStopGuid(pkg)) {
            guid = mIdentifier.getGUID();
            if (guid != null && !TextUtils.isEmpty(guid) && !mGuid.equals(guid)) {
                mGuid = guid;
                CommonPrefs.CommonParamsPrefs.setGuid(guid);
            }

            return mGuid;
        } else {
            return null;
        }
    }

    public String getGaid(String pkg) {
        if (SystemUtil.isOversea() && !SystemUtil.isStopAndrInfo(pkg)) {
            // A custom backend answers directly, without the hourly pacing that getAdInfo applies.
            if (mIdentifier != null && mIdentifier instanceof CustomIdentifierImpl) {
                return ((CustomIdentifierImpl) mIdentifier).getGaid();
            } else {
                final AdInfo adInfo = IdentifierManager.getInstance().getAdInfo();
                if (adInfo != null) {
                    return adInfo.getGaid();
                }
                return null;
            }

        } else {
            return null;
        }
    }

    public String getOAID(String pkg) {
        String oaid;
        if (mIdentifier != null && !SystemUtil.isStopOaid(pkg) && !SystemUtil.isOversea()) {
            oaid = mIdentifier.getOAID();
            if (oaid != null && !TextUtils.isEmpty(oaid) && !mOaid.equals(oaid)) {
                mOaid = oaid;
                CommonPrefs.CommonParamsPrefs.setOaid(oaid);
            }

            return mOaid;
        } else {
            return null;
        }
    }

    public String getVAID(String packageName) {
        String vaid;
        if (mIdentifier != null && !SystemUtil.isStopVaid(packageName) && !SystemUtil.isOversea()) {
            vaid = mIdentifier.getVAID();
            if (vaid != null && !TextUtils.isEmpty(vaid) && !mVaid.equals(vaid)) {
                mVaid = vaid;
                CommonPrefs.CommonParamsPrefs.setVaid(vaid);
            }

            return mVaid;
        } else {
            return null;
        }
    }

    public void init(Context context) {
        mContext = context;
        // Only the first call builds a backend; later calls just replace mContext. If
        // setCustomIdentifier ran first, this block is skipped, so the cached fields are never
        // seeded from prefs.
        if (mIdentifier == null) {
            mVaid = CommonPrefs.CommonParamsPrefs.getVaid();
            mOaid = CommonPrefs.CommonParamsPrefs.getOaid();
            mAaid = CommonPrefs.CommonParamsPrefs.getAaid();
            mGuid = CommonPrefs.CommonParamsPrefs.getGuid();
            // The MSA backend is chosen only when its helper class loads, the device is not
            // overseas and SystemUtil does not ask for the default backend.
            if (isBunIdentifier() && !SystemUtil.isOversea() && !SystemUtil.isDefaultVivoIdentifier()) {
                mIdentifier = new MsaIdentifierImpl();
            } else {
                mIdentifier = new VivoIdentifierImpl();
            }
            mIdentifier.init(context);

        }

    }

    public void setCustomIdentifier(boolean support, String vaid, String oaid, String aaid, String guid, String gaid) {
        mIdentifier = new CustomIdentifierImpl();
        mIdentifier.setSupport(support);
        mIdentifier.setVAID(vaid);
        mIdentifier.setOAID(oaid);
        mIdentifier.setAAID(aaid);
        mIdentifier.setGUID(guid);
        mIdentifier.setGaid(gaid);
    }

    public static class Holder {
        private static final IdentifierManager INSTANCE = new IdentifierManager();

        private Holder() {
        }
    }
}
