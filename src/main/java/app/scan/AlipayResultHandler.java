/*
 * Decides whether a decoded code belongs to Alipay and turns it into a launch intent for the
 * Alipay package. matches first posts a job to the scan executor and waits on lock for at most 500
 * ms. A non-empty redirectUrl after that wait counts as a match; otherwise the code is checked
 * against the Alipay and Alipay-health substrings, then against the Alipayment regexes from the
 * scan rule. handleResult uses redirectUrl when set, or else wraps the code in an alipays route
 * URI, and reports through scanResult whether the intent can be started.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.collection.CollectionUtils;
import app.executor.ScanExecutors;
import app.scan3.ScanLog;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.net.URLEncoder;

import util.FileNameUtil;

import scan.ScanResult;

/**
 * Handles scanning results for Alipay-related barcodes and QR codes.
 */
public final class AlipayResultHandler extends ResultHandler {
    /**
     * Cleared at the start of each matches call and read after the wait. When non-empty it makes
     * matches succeed and becomes the base of the handleResult URL.
     */
    public volatile String redirectUrl;
    public final Object lock;
    public int resultType = 0;

    /**
     * Constructor for AlipayResultHandler.
     *
     * @param context  the application context
     * @param scanRule the parsed scan rules from the SDK
     */
    public AlipayResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        this.lock = new Object();
        this.tag = "AliResultHandler";
    }

    @Override
    public boolean matches(DecodeResult decodeResult) {
        this.redirectUrl = null;
        // The job is posted while lock is held, so anything that synchronizes on lock to notify
        // can only do so once wait has released it. The wait returns on notify or after 500 ms,
        // whichever comes first.
        synchronized (this.lock) {
            ScanExecutors.scanExecutor.execute(new androidx.appcompat.widget.PostedJob(this, 16, decodeResult));
            try {
                this.lock.wait(500L);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!TextUtils.isEmpty(this.redirectUrl)) {
            return true;
        }
        ScanRule.Rule rule = this.scanRule.getRule();
        if (rule == null) {
            return false;
        }
        String strCode = decodeResult.strCode;
        java.util.ArrayList<String> alist = new java.util.ArrayList();
        alist.addAll(rule.getAlipay());
        alist.addAll(rule.getAlipayHealth());
        int alistSize = alist.size();
        // When both substring lists are empty the method returns here, and the regex list is never
        // consulted.
        if (alistSize == 0) {
            return false;
        } else {
            // Patterns are compared against the lower-cased code, so an upper-case pattern never
            // matches.
            String code = strCode.toLowerCase();
            for (String pattern : alist) {
                if (code.contains(pattern)) {
                    this.resultType = 8006;
                    return true;
                }
            }
            java.util.ArrayList<String> ciplist = (java.util.ArrayList<String>) rule.getAlipayment();
            if (ciplist == null || ciplist.size() == 0) {
                return false;
            }
            for (String pattern : ciplist) {
                // String.matches needs the regex to cover the whole lower-cased code, not just a
                // part of it.
                if (code.matches(pattern)) {
                    this.resultType = 8006;
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void handleResult(DecodeResult decodeResult, ScanResult scanResult) {
        String code = decodeResult.strCode;
        Intent intent;
        if (!TextUtils.isEmpty(redirectUrl)) {
            String url = FileNameUtil.concat(redirectUrl, "&skipSplash=YES");
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setPackage("com.eg.android.AlipayGphone");
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent("android.intent.action.VIEW");
            // URLEncoder.encode(String) uses the platform default charset, so a code "a b&c" is
            // sent as qrcode=a+b%26c.
            Uri uri = Uri.parse("alipays://platformapi/startapp?appId=10000007&actionType=route&qrcode=" + URLEncoder.encode(code));
            ScanLog.info(this.tag, "url = " + uri);
            intent.setPackage("com.eg.android.AlipayGphone");
            intent.setData(uri);
            intent.putExtra("directly", true);
        }
        // Only rule matches set 8006. On a redirect match the type is whatever resultType already
        // held, which is 0 on a fresh handler.
        scanResult.type = resultType;
        scanResult.packageName = "com.eg.android.AlipayGphone";
        // Code 200 with the intent when something resolves it, 201 when Alipay is installed but
        // nothing resolves, and 202 when it is not installed. Only 200 carries an intent.
        if (CollectionUtils.canResolveIntent(appContext, intent)) {
            scanResult.code = 200;
            scanResult.intent = intent;
        } else if (CollectionUtils.isAppInstalled(appContext, -1, "com.eg.android.AlipayGphone")) {
            scanResult.code = 201;
        } else {
            scanResult.code = 202;
        }
    }
}
