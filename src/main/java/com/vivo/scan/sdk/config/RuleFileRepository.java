/*
 * Supplies the scan rule set, a version-numbered group of pattern lists, and keeps a downloaded
 * copy of it current. getRule parses once and caches: it reads the copy bundled in assets and the
 * copy in app-private storage, keeps the higher version, and falls back to a rule parsed from an
 * embedded JSON string. updateRuleFile checks a stored timestamp and whether the file exists. When
 * needed, it asks the rule service on a background handler for a file URL, downloads that file
 * into private storage, records the time and re-reads the cached rule.
 */
package com.vivo.scan.sdk.config;

import app.util2.SystemPropertyUtils;
import app.express.ExpressHttpUtils;
import app.io.FileUtils;
import app.scan3.HeavyWorker;
import app.scan3.ScanLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.appcompat.app.e_2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 获取配置文件， SDK本地的和云上更新的
 *
 */
@SuppressLint("all")
public class RuleFileRepository {

    private static final String TAG = "RuleFileRepository";

    /**
     * Preference key for the epoch milliseconds of the last completed download; it reads as 0
     * until one has finished.
     */
    private static final String LAST_UPDATE_RULE_TIME = "last_update_rule_time";
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, the window isNeedUpdate uses to skip a refresh.
     */
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000L;

    /**
     * The same name is used for the asset and for the private-storage file, so a download competes
     * with the bundled copy only by version number.
     */
    public static final String RULE_FILE_NAME = "ScanSdkRule.json";

    /**
     * Path appended to whichever host getBaseUrl returns.
     */
    private static final String RULE_BASE_URL = "/application/scanRule/resource/queries/query";

    private static final String RULE_FORMAL_URL = "https://resource-api.vendor.example"; // 正式环境

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static RuleFileRepository sInstance;

    /**
     * Holds the application context, so the singleton never keeps the caller's short-lived
     * component alive.
     */
    private Context mContext;

    //rule
    //如果内存中有规则，则读内存中的规则，如果没有，则穿透读取，如果文件中没有，读取本地包
    private ScanRule mScanRule = null;

    /**
     * Chooses between the bundled and downloaded rules and never returns null unless the embedded
     * default also fails to parse.
     */
    private ScanRule getRulesFromFile() {
        ScanRule dataRule;
        ScanRule assetRule = null;
        ScanRule ret;
        try {
            // The asset is opened first, so if opening it throws, the catch below also skips the
            // downloaded file and the default is used.
            assetRule = getRulesFromFile(mContext.getAssets().open(RULE_FILE_NAME));
            // Checking existence first avoids the exception openFileInput throws before anything
            // has been downloaded.
            if (!isRuleFileExist()) {
                dataRule = null;
            } else {
                dataRule = getRulesFromFile(mContext.openFileInput(RULE_FILE_NAME));
            }

            // When only one copy parsed, it is returned without looking at its version.
            if (assetRule == null || dataRule == null) {
                if (assetRule != null) {
                    ret = assetRule;
                    ScanLog.info(TAG, "getRulesFromFile.assetRule.version = " + assetRule.getVersion());
                } else if (dataRule != null) {
                    ret = dataRule;
                    ScanLog.info(TAG, "getRulesFromFile.dataRule.version = " + dataRule.getVersion());
                } else {
                    ret = null;
                    ScanLog.info(TAG, "getRulesFromFile.no null");
                }
            } else {
                //都有的时候，取大的
                Integer assetVer = assetRule.getVersion();
                Integer dataVer = dataRule.getVersion();
                // Ties go to the downloaded copy: asset 2 and data 2 pick dataRule, asset 3 and
                // data 2 pick assetRule.
                if (dataVer != null && assetVer != null) {
                    ret = dataVer >= assetVer ? dataRule : assetRule;
                    ScanLog.info(TAG, "getRulesFromFile.assetRule.version = " + assetRule.getVersion() + ", dataRule.version = " + dataRule.getVersion());
                } else {
                    // If both parsed but either lacks a version, neither is used and the default
                    // below takes over.
                    ret = null;
                    ScanLog.error(TAG, "dataVersion or assetVersion is null. dataVersion= "
                            + dataVer + ", assetVersion=" + assetVer);
                }
            }
        } catch (Exception e) {
            ret = null;
            ScanLog.error(TAG, "getRulesFromFile.exception = " + e);
        }
        // The default itself can be null if its parse fails, which is the one case where getRule
        // returns null.
        if (ret == null) { // 如果从本地没读到规则，则使用默认本地的规则
            ret = initDefaultScanRule();
            ScanLog.error(TAG, "ret is null, use default");
        }
        return ret;
    }

    /**
     * Reads the whole stream into one string, parses it, and closes the stream in all cases, so
     * callers must not reuse it.
     */
    private ScanRule getRulesFromFile(InputStream inputStream) {
        ScanRule bean = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            // No charset is given, so the platform default charset decodes the bytes.
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, which leaves valid JSON valid because line
                // breaks between tokens are only whitespace.
                sb.append(line);
            }
            ScanLog.verbose(TAG, "getRulesFromFile.string = " + sb.toString());
            // Gson's fromJson is called with the text and the class. Its result may be null for
            // empty input, and in that case the following log line throws and the last catch turns
            // it into a null return.
            bean = new Gson().fromJson(sb.toString(), ScanRule.class);
            ScanLog.verbose(TAG, "getRulesFromFile.bean.name = " + bean.getClass().getName() +", bean = "+ bean);
        } catch (IOException e) {
            ScanLog.error(TAG, "getRulesFromFile.Read rule file failed " + e);
        } catch (JsonSyntaxException e) {
            ScanLog.error(TAG, "getRulesFromFile.parse data exception = " + e);
        } catch (Exception e) {
            ScanLog.error(TAG, "getRulesFromFile.exception = " + e);
        }finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(inputStreamReader);
            FileUtils.closeQuietly(bufferedReader);
        }
        return bean;
    }

    private RuleFileRepository(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking creates one instance; only the first caller's context is kept and
     * later arguments are ignored.
     */
    public static RuleFileRepository getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RuleFileRepository.class) {
                if (sInstance == null) {
                    sInstance = new RuleFileRepository(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * A null result is not cached, so the next call reads storage again.
     */
    public ScanRule getRule() {
        if (mScanRule != null) {
            return mScanRule;
        }
        mScanRule = getRulesFromFile();
        return mScanRule;
    }

    /**
     * The embedded version is the string "2", which Gson converts to the Integer 2; keys absent
     * from the JSON, such as express, stay null.
     */
    private ScanRule initDefaultScanRule() {
        try {
            return new Gson().fromJson(
                    "{\"version\":\"2\",\"rule\":{\"mobike\":[\"www.mobike.com/download/app.html?b=\"],\"ofo\":[\"ofo.so/plate/\"],\"alipay\":[\"qr.alipay.com/\",\"http://c3x.me/\"],\"alipayment\":[\"^(28)[0-9]{16}$\"],\"fcbox\":[\"edms.fcbox.com\"],\"polymerCode\":[\"spay3.swiftpass.cn/spay/\",\"m.lehuipay.com/q\",\"i.55tuan.com/rq\",\"o2.qfpay.com/qr\",\"qr.shouqianba.com\",\"b.cmfspay.com\",\"yzg.zhongmakj.com\",\"order.duolabao.cn\",\"syb.allinpay.com\",\"epaysm.ebankunion.com\",\"qrcode.meituan.com/pay/\",\"https://qr.95516.com/\"],\"inside\":[\"d.alipay.com\"],\"wechat\":[\"wxp://f2f\",\"https://u.wechat.com\",\"https://weixin.qq.com/\",\"http://weixin.qq.com/\",\"https://pay.qcloud.com/cpay/\",\"https://payapp.weixin.qq.com\",\"weixin\",\"wx.tenpay.com\"],\"vchat\":[\"http://vchat.vendor.example/g/\",\"http://common.staging.example/\",\"http://vchat.vendor.example/pc/\",\"http://bpm.vendor-dev.example/l/\"],\"deeplink\":[],\"didibike\":[\"https://dc.tt/htw?id=\",\"https://z.didi.cn/htw?id=\"],\"browser\":[\"download\",\"appdl\",\"apk\",\"a.app.qq.com\",\"android\",\"xiazai\",\"down\"]},\"download\":{\"vchat\":\"https://vchat.vendor-dev.example:8443/vendor/down/down.html\"}}", ScanRule.class);
        } catch (Exception e) {
            ScanLog.debug(TAG, "initDefaultScanRule , " + e.getMessage());
            return null;
        }
    }

    /**
     * The 0 default makes a first run look older than THREE_DAYS, forcing an update.
     */
    private long getLastUpdateRuleTime() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sp.getLong(LAST_UPDATE_RULE_TIME, 0L);
    }

    private void setUpdateRuleTime(long time) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putLong(LAST_UPDATE_RULE_TIME, time);
        // apply commits to disk in the background while the in-memory value changes at once.
        preferences.apply();
    }

    /**
     * Expects a response shaped as data.resources[0].file.fileUrl; a missing level at any depth
     * ends the method quietly without changing the file or the timestamp.
     */
    private void updateRuleFileFromNetwork() {
        try {
            String result = ExpressHttpUtils.sendRequest(buildUrl());
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                JSONObject dataObject = object.optJSONObject("data");
                if (dataObject != null) {
                    JSONArray resourcsArray = dataObject.optJSONArray("resources");
                    if (resourcsArray != null) {
                        // Only the first resource is used; any others are ignored.
                        JSONObject rule = resourcsArray.optJSONObject(0);
                        if (rule != null) {
                            JSONObject beanObject = rule.optJSONObject("file");
                            if (beanObject != null) {
                                String urlStr = beanObject.optString("fileUrl");
                                ScanLog.debug(TAG, " updateRuleFileFromNetwork url = " + urlStr);
                                // An empty URL leaves the timestamp unset, so the next
                                // updateRuleFile call tries again.
                                if (!TextUtils.isEmpty(urlStr)) {
                                    downloadRuleFile(urlStr);
                                    ScanLog.info( TAG, "updateRuleFileFromNetwork finish");
                                }
                            }
                        }
                    }
                }
            } else {
                ScanLog.error(TAG, "updateRuleFileFromNetwork.obtain rule failure ... ");
            }
        } catch (JSONException e) {
            ScanLog.info(TAG, "updateRuleFileFromNetwork.JSONException = " + e);
        } catch (Exception e) {
            ScanLog.error(TAG, "updateRuleFileFromNetwork.exception = " + e);
        }
    }

    /**
     * An update is needed when the file is missing or the last download is at least THREE_DAYS
     * away from now.
     */
    private boolean isNeedUpdate() {
        long last = getLastUpdateRuleTime();
        long curr = System.currentTimeMillis();
        boolean needUpdate;
        // Math.abs makes a clock set backwards count as elapsed time. Example: last = 0 gives a
        // difference far above 259,200,000, so the result is true; a download one day ago with the
        // file present gives false.
        if (Math.abs(curr - last) < THREE_DAYS && isRuleFileExist()) {
            needUpdate = false;
        } else {
            needUpdate = true;
        }
        ScanLog.debug(TAG, "updateRuleFile " + curr + "  " + last + ", needUpdate: " + needUpdate);
        return needUpdate;
    }

    private boolean isRuleFileExist() {
        String filePath = mContext.getFilesDir() + File.separator + RULE_FILE_NAME;
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Runs synchronously on the calling thread and replaces the cached rule only after a full
     * successful copy.
     */
    private void downloadRuleFile(String urlStr) {
        Call call = ExpressHttpUtils.getClient().newCall(new Request.Builder().url(urlStr).build());
        File file = new File(mContext.getFilesDir() + File.separator + RULE_FILE_NAME);
        Response response = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            response = call.execute();
            // A failed or non-2xx response leaves the existing file and timestamp untouched.
            if (response != null && response.isSuccessful()) {
                byte[] bytes = new byte[2048];
                ResponseBody body = response.body();
                if (body != null) {
                    inputStream = body.byteStream();
                    // FileOutputStream truncates the existing file before writing, in 2048-byte
                    // chunks.
                    fileOutputStream = new FileOutputStream(file);
                    int len;
                    while ((len = inputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, len);
                    }
                    fileOutputStream.flush();
                    // The timestamp is saved only after the copy and flush finish, so an
                    // interrupted download is retried on the next check.
                    setUpdateRuleTime(System.currentTimeMillis());

                    //应该是最新的，所以重新读一个
                    mScanRule = getRulesFromFile();
                }
            }
        } catch (IOException e) {
            ScanLog.info(TAG, "downloadRuleFile.IOException = " + e);
        } catch (Exception e) {
            ScanLog.info(TAG, "downloadRuleFile.exception = " + e);
        } finally {
            // Streams and the response are closed whether the copy succeeded or not.
            FileUtils.closeQuietly(fileOutputStream);
            FileUtils.closeQuietly(inputStream);
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Reports the current rule version so the service can respond to it; with the bundled default
     * this yields "?version=2&app=…".
     */
    private String buildUrl() {
        int version = 1;
        ScanRule rule = getRule();
        // Versions of 1 or less leave the query at version=1.
        if (rule != null && rule.getVersion() > 1) {
            version = rule.getVersion().intValue();
        }
        String produncId = (String) e_2.f.c;
        String tempStr = getBaseUrl() + "?version=" + version + "&app=" + produncId;
        ScanLog.debug(TAG, "buildUrl.urlStr = " + tempStr);
        return tempStr;
    }

    public void updateRuleFile() {
        e_2.f.x();
        // isNeedUpdate runs on the caller's thread; the network request runs on
        // HeavyWorker.handler after a 500 ms delay.
        if (isNeedUpdate()) {
            HeavyWorker.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateRuleFileFromNetwork();
                }
            }, 500L);
        }
    }

    /**
     * The host can be overridden through the persist.scan.rule.debugUrl property read by
     * AgentUtils.getSystemProperty. The path is always appended to whichever host is used.
     */
    private String getBaseUrl() {
        return SystemPropertyUtils.getSystemProperty("persist.scan.rule.debugUrl", RULE_FORMAL_URL) + RULE_BASE_URL;
    }

    private static final String RULE_KEY = "persist.scan.rule.debugUrl";

}
