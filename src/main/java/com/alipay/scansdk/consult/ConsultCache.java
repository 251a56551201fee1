/*
 * Decides whether a scanned QR text can be answered on the device and, if so, builds the route
 * scheme itself. Two built-in patterns always apply. Server-supplied patterns are loaded from
 * saved settings and apply only until their expiry time. The pattern lists and the expiry are
 * static, so every instance sees the same state; refreshExtraCachesRegex and isClientMatch are
 * synchronized.
 */
package com.alipay.scansdk.consult;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.scansdk.comm.AlipayScanSdkLogger;
import com.alipay.scansdk.comm.SDKSettingsConfig;
import com.alipay.scansdk.config.ProductConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultCache {

  private static final String TAG = "ConsultCache";

  /**
   * KEY1 is replaced with the URL-encoded scan text and KEY2 with the SDK product id.
   */
  private static final String SCHEME_FORMAT = "alipays://platformapi/startapp?appId=10000007&actionType=route&qrcode="
          + "{{KEY1}}" + "&sourceId=" + "{{KEY2}}";

  private static final List<String> LOCAL_CACHES_REGS = new ArrayList<String>();
  static {
    LOCAL_CACHES_REGS.add("^https?://qr\\.alipay\\.com/(.*)(\\?.*)?$");
    LOCAL_CACHES_REGS.add("^HTTPS?://QR\\.ALIPAY\\.COM/(.*)(\\?.*)?$");
  }

  /**
   * Epoch milliseconds. The initial 0 keeps server patterns out of matching until a refresh stores
   * a later time.
   */
  private static long extraCachesExpireTime = 0;
  private static List<String> EXTRA_CACHES_REGS = new ArrayList<String>();

  // 从本地配置刷新服务端下发的二维码缓存规则
  public synchronized void refreshExtraCachesRegex() {
    // A missing or non-numeric expiry makes parseLong throw before the private overload runs,
    // which leaves the current patterns and expiry unchanged.
    String expireTimeStr = SDKSettingsConfig.get("caches_expire_time");
    String cachesMacher = SDKSettingsConfig.get("caches_regex");
    try {
      refreshExtraCachesRegex(Long.parseLong(expireTimeStr), cachesMacher);
    } catch (Throwable e) {
      AlipayScanSdkLogger.e(TAG, "refreshExtraCachesRegex error:" + e.getMessage());
    }
  }

  /**
   * Expects a JSON array such as [{"maType":"qrCode","regex":["^x.*$"]}]. Only qrCode entries
   * count, and empty or duplicate patterns are skipped.
   */
  private void refreshExtraCachesRegex(long expireTime, String matchers) {
    try {
    // The list is cleared first, so invalid JSON leaves no server patterns, while the expiry below
    // is still updated. An entry lacking a regex array throws and stops the parse, but keeps the
    // patterns added before it.
    EXTRA_CACHES_REGS.clear();
    if (!TextUtils.isEmpty(matchers)) {
        JSONArray categoryArray = new JSONArray(matchers);
        if (categoryArray.length() > 0) {
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject cObj = categoryArray.optJSONObject(i);
                if (cObj != null) {
                  String category = cObj.optString("maType");
                  if (!TextUtils.isEmpty(category) && "qrCode".equalsIgnoreCase(category)) {
                    JSONArray regexArray = cObj.getJSONArray("regex");
                    if (regexArray != null && regexArray.length() > 0) {
                      for (int j = 0; j < regexArray.length(); j++) {
                        String mTmp = regexArray.getString(j);
                        if (!TextUtils.isEmpty(mTmp) && !EXTRA_CACHES_REGS.contains(mTmp)) {
                          EXTRA_CACHES_REGS.add(mTmp);
                        }
                      }
                    }
                  }
              }
            }
        }
    }
    } catch (JSONException e) {
      AlipayScanSdkLogger.e(TAG, "refreshExtraCachesRegex error:" + e.getMessage());
    }
    extraCachesExpireTime = expireTime;
  }

  private String parseSchemeParams(String maText, String maType, String typeName) {
    String scheme = SCHEME_FORMAT;
    scheme = scheme.replace("{{KEY1}}", Uri.encode(maText));
    scheme = scheme.replace("{{KEY2}}", ProductConfig.SDK_PRODUCT_ID);

    // For example, maType QR and typeName T append &scanType=QR and then &extInfo= followed by the
    // encoded {"typeName":"T"}.
    if (!TextUtils.isEmpty(maType)) {
      scheme = scheme + "&scanType=" + maType;
    }
    if (!TextUtils.isEmpty(typeName)) {
      try {
        JSONObject typeNameObj = new JSONObject();
        typeNameObj.put("typeName",typeName);
        scheme = scheme + "&extInfo=" + Uri.encode(typeNameObj.toString());
      } catch (Throwable error) {
          AlipayScanSdkLogger.e(TAG, "parseSchemeParams error:" + error.getMessage());
      }
    }
    return scheme;
  }

  /**
   * Returns a fixed success response with resultCode 100, the built scheme and empty cache data,
   * so no server reply is needed. A null request gives null.
   */
  public CodeConsultResponse buildClientResult(CodeConsultRequest request) {

    if (request != null) {
      CodeConsultResponse response = new CodeConsultResponse();

      String scheme = parseSchemeParams(request.maText, request.maType, request.typeName);
      response.alipayRouteScheme = scheme;
      response.success = true;
      response.resultCode = 100;
      response.routeSupport = true;
      response.routeHasRisk = false;
      response.memo = "";
      response.cacheExpireTime = 0;
      response.cache = "";
      return response;
    }
    return null;
  }

  public synchronized boolean isClientMatch(String text) {
    // A fresh list is built on each call, so server patterns drop out as soon as the expiry
    // passes, without any refresh.
    List<String> regexes = new ArrayList<String>();
    regexes.addAll(LOCAL_CACHES_REGS);
    if (System.currentTimeMillis() < extraCachesExpireTime) {
      regexes.addAll(EXTRA_CACHES_REGS);
    }
    boolean match = false;
    for (int i = 0; i < regexes.size(); i++) {
      // Patterns are compiled on each call, and an invalid server pattern is logged and skipped.
      try {
        match = Pattern.compile(regexes.get(i)).matcher(text).matches();
      } catch (PatternSyntaxException e) {
        AlipayScanSdkLogger.e(TAG, "isClientMatch error:" + e.getMessage());
        match = false;
      }
      // Stops at the first matching pattern. If no pattern matches, or all are invalid, the result
      // is false.
      if (match) {
          break;
      }
    }
    return match;
  }

}
