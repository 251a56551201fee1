/*
 * Turns a JSON logistics response into a serializable delivery record. It reads the top-level
 * code, msg and totalStat, then carrier, tracking number, link and status fields from the "data"
 * object, and builds one DeliveryStatusBean per "logisticsStatus" entry. Each bean parses its own
 * time string, so the list can be sorted newest first. The newest event's time is then copied into
 * the entry's time field. Setters let callers replace these values after parsing.
 */
package com.vivo.scan.sdk.entry;

import app.scan3.ScanLog;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物流
 */
public class DeliveryEntry extends BaseEntry {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "DeliveryEntry";

    /**
     * One tracking event: its text plus a time string that updateTime turns into epoch
     * milliseconds for ordering and into short date and time strings for display.
     */
    public static class DeliveryStatusBean implements Serializable, Comparable<DeliveryStatusBean> {
        private static final long serialVersionUID = 1L;

        String mDetail;
        String mOnlyDate;
        String mOnlyTime;
        /**
         * Epoch milliseconds of mTime; it stays 0 while mTime has not parsed, so such events sort
         * as the oldest.
         */
        long mRawTime = 0;
        String mTime;

        public DeliveryStatusBean(String detail, String time) {
            this.mDetail = detail;
            this.mTime = time;

            updateTime();
        }

        // 比较时间，排序用
        @Override
        public int compareTo(DeliveryStatusBean other) {
            // Orders by parsed time only, so two events with equal or unparsed times compare
            // equal.
            return Long.compare(mRawTime, other.mRawTime);
        }

        public String getDetail() {
            return mDetail;
        }

        public String getOnlyDate() {
            return mOnlyDate;
        }

        public String getOnlyTime() {
            return mOnlyTime;
        }

        public String getTime() {
            return mTime;
        }

        public void setDetail(String detail) {
            this.mDetail = detail;
        }

        public void setTime(String time) {
            this.mTime = time;
            updateTime();
        }

        /**
         * Strict parsing rejects out-of-range parts such as month 13 instead of rolling them over.
         * On any failure (null, empty or another layout) the exception is swallowed, and mRawTime,
         * mOnlyDate and mOnlyTime keep their previous values, which for a new bean are 0 and null.
         */
        public void updateTime() {
            String time = mTime;
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            Date date = null;
            try {
                format.setLenient(false);
                date = format.parse(time);
            } catch (Exception e) {
            }

            if (null != date) {
                mRawTime = date.getTime();
                // Drops year and seconds: a value in yyyy-MM-dd HH:mm:ss form splits into MM-dd
                // and HH:mm.
                mOnlyDate = new SimpleDateFormat("MM-dd", Locale.US).format(date);
                mOnlyTime = new SimpleDateFormat("HH:mm", Locale.US).format(date);
            }
        }
    }

    private String mCourier = "";
    private String mCpCode = "";
    private String mDetailToApp = "";
    private String mDetailToFastApp = "";
    private String mDetailToH5 = "";
    private String mExpressNo = "";
    private int mRetcode = 0;
    private String mShowJovi = "";
    private String mSource = "";
    private String mStatus = "";
    private String mStatusDesc = "";
    private List<DeliveryStatusBean> mStatuses = new ArrayList<>();

    private String mPackageName = "";
    private int mCode = 0;
    private String mMsg = "";
    private String mTotalStat = "";

    private String mTypeId = "";

    // 物流详情url
    private String mDetailUrl = "";

    // 时间
    private String mTime = "";

    @Override
    public boolean dataParse(String text) {
        // Stores the raw text first, so getRawData returns it even when JSON parsing fails.
        super.dataParse(text);

        // Stays false unless the data object exists and parsing reaches its end without an
        // exception.
        boolean result = false;
        try {
            JSONObject topObj = new JSONObject(text);
            // optInt and optString give 0 and the empty string for missing keys, so absent fields
            // overwrite earlier values.
            mCode = topObj.optInt("code");
            mMsg = topObj.optString("msg");
            // An absent "totalStat" leaves mTotalStat at its previous value.
            JSONObject totalStatObj = topObj.optJSONObject("totalStat");
            if (null != totalStatObj) {
                mTotalStat = totalStatObj.toString();
            }

            JSONObject dataObj = topObj.optJSONObject("data");
            // Without a data object, only code, msg and totalStat change and the result is false.
            if (null != dataObj) {
                mTypeId = dataObj.optString("typeId");
                mCpCode = dataObj.optString("cpCode");
                mExpressNo = dataObj.optString("expressNo");
                mCourier = dataObj.optString("courier");
                mDetailToH5 = dataObj.optString("detailToH5");
                mDetailToApp = dataObj.optString("detailToApp");
                mDetailToFastApp = dataObj.optString("detailToFastApplication");
                mPackageName = dataObj.optString("packageName");
                mShowJovi = dataObj.optString("showJovi");
                mStatus = dataObj.optString("statusId");
                mRetcode = dataObj.optInt("retcode");

                JSONArray listObj = dataObj.optJSONArray("logisticsStatus");
                // A missing "logisticsStatus" array makes listObj null and adds no statuses.
                for (int i = 0; null != listObj && i < listObj.length(); i++) {
                    JSONObject obj = listObj.optJSONObject(i);
                    // isNull is true for a missing key or a JSON null, and either case gives an
                    // empty string. A list element that is not an object makes obj null, so this
                    // call throws and parsing ends in the catch below.
                    String detail = obj.isNull("status") ? "" : obj.optString("status", "");

                    obj = listObj.optJSONObject(i);
                    String time = obj.isNull("time") ? "" : obj.optString("time", "");

                    // Beans are appended to the existing list, so a second dataParse on the same
                    // entry adds to the events from the first.
                    mStatuses.add(new DeliveryStatusBean(detail, time));
                }

                if (null != mStatuses && mStatuses.size() > 0) {
                    // 排序
                    Collections.sort(mStatuses, Collections.<DeliveryStatusBean>reverseOrder());
                    // Copies the newest event's original time string, not a reformatted one.
                    mTime = mStatuses.get(0).mTime;
                }

                // A retcode of 28 reports failure although the fields above are already filled.
                // Any other value reports success, including a missing one read as 0.
                result = mRetcode == 28 ? false : true;
            }
        } catch (Exception e) {
            // Fields assigned before the exception keep their new values, and the result stays
            // false.
            ScanLog.error(TAG, "dataParse.exception = " + e);
        }
        return result;
    }

    public String getCourier() {
        return mCourier;
    }

    public String getCpCode() {
        return mCpCode;
    }

    public String getDetailToApp() {
        return mDetailToApp;
    }

    public String getDetailToFastApp() {
        return mDetailToFastApp;
    }

    public String getDetailToH5() {
        return mDetailToH5;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public String getExpressNo() {
        return mExpressNo;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getRetcode() {
        return mRetcode;
    }

    public String getShowJovi() {
        return mShowJovi;
    }

    public String getSource() {
        return mSource;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getStatusDesc() {
        return mStatusDesc;
    }

    public List<DeliveryStatusBean> getStatuses() {
        // Returns the live list, so changes made by the caller alter this entry's statuses.
        return mStatuses;
    }

    public String getTime() {
        return mTime;
    }

    public String getTypeId() {
        return mTypeId;
    }

    public void setCourier(String Courier) {
        this.mCourier = Courier;
    }

    public void setExpressNo(String ExpressNo) {
        this.mExpressNo = ExpressNo;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setRetcode(int retcode) {
        this.mRetcode = retcode;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setStatusDesc(String mStatusDesc) {
        this.mStatusDesc = mStatusDesc;
    }

    public void setStatuses(List<DeliveryStatusBean> mStatuses) {
        this.mStatuses = mStatuses;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

}
