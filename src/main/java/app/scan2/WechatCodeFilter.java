/*
 * Decides whether a decoded code belongs to the chat handler. It rejects codes that match any
 * blacklist regex. It then accepts codes whose lowercased, trimmed text contains any keyword from
 * the scan rule's three keyword lists.
 */
package app.scan2;

import app.scan.WechatResultHandler;

import android.content.Context;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.ArrayList;
import java.util.Iterator;

public final class WechatCodeFilter extends WechatResultHandler {
    @Override
    public final boolean matches(DecodeResult result) {
        ScanRule.Rule rule = this.scanRule.getRule();
        if (rule == null) {
            return false;
        }
        ArrayList keywords = new ArrayList();
        keywords.addAll(rule.getWechat());
        keywords.addAll(rule.getWechatHealth());
        keywords.addAll(rule.getWechatPayment());
        // Blacklist entries are regular expressions tested with String.matches, so an entry must
        // match the whole raw code, not just a substring.
        ArrayList blackList = (ArrayList) rule.getWechatBlackList();
        String lowerCase = result.strCode;
        if (blackList != null && blackList.size() > 0) {
            Iterator it = blackList.iterator();
            while (it.hasNext()) {
                if (lowerCase.matches((String) it.next())) {
                    return false;
                }
            }
        }
        if (keywords.size() <= 0) {
            return false;
        }
        Iterator it2 = keywords.iterator();
        while (it2.hasNext()) {
            // The text is lowercased before the contains test, so a keyword holding uppercase
            // letters would not match.
            if (lowerCase.toLowerCase().trim().contains((String) it2.next())) {
                return true;
            }
        }
        return false;
    }

    public WechatCodeFilter(Context context, ScanRule scanRule) {
        super(context, scanRule);
    }
}
