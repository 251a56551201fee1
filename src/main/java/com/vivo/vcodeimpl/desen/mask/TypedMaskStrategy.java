/*
 * Masks text by a rule chosen from the type name given at construction. Phone numbers keep four
 * leading digits, emails keep the part from the at sign, credit cards keep six leading characters,
 * and ID cards of length 15 or 18 keep fixed positions. Every other type masks all characters.
 * Null or empty input is returned unchanged before any rule runs.
 */
package com.vivo.vcodeimpl.desen.mask;

import android.text.TextUtils;

/**
 * 类型规则
 * 根据特定的类型定制脱敏策略
 */
public class TypedMaskStrategy extends MaskStrategy {
    // 脱敏类型，如 phoneNum、idCard、creditCard、email，其余类型全部脱敏
    private String maskType;

    public TypedMaskStrategy(String maskType) {
        super();
        this.maskType = maskType;
    }

    @Override
    public String mask(String originText) {
        if (TextUtils.isEmpty(originText)) {
            return originText;
        }
        String result;
        // maskType must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (maskType) {
            case "phoneNum":
                String value = originText;
                // A leading plus is stripped, and when the unmodified text starts with 86, three
                // more leading characters are dropped. At least four characters must remain, or
                // substring throws.
                if (value.startsWith("+")) {
                    value = value.substring(1, value.length());
                }
                if (originText.startsWith("86")) {
                    value = value.substring(3, value.length());
                }
                result = value.substring(0, 4) + "********";
                break;
            case "email":
                // 邮箱保留@以后内容
                result = originText;
                int index = result.indexOf("@");
                if (index != -1) {
                    result = "***" + result.substring(index, result.length());
                }
                break;
            case "creditCard":
                // 银行卡保留前六位
                int length = originText.length();
                if (length > 6) {
                    // Example: a 16-character card keeps its first 6 characters and gets 10
                    // asterisks. Input of six or fewer characters passes through as it is.
                    result = originText.substring(0, 6) + maskChars(length - 6);
                } else {
                    result = originText;
                }
                break;
            case "idCard":
                // 身份证脱敏规则：十五位保留前12位和最后一位，十八位保留前14位和第17位，其他长度不处理
                // 十五位身份证号
                if (originText.length() == 15) {
                    result = originText.substring(0, 12) +
                            "**" + originText.charAt(14);
                    break;
                }
                // 十八位身份证号
                if (originText.length() == 18) {
                    // Positions 14, 15 and 17 become asterisks, so the result stays 18 characters
                    // long. For 15 characters, positions 12 and 13 are masked in the same way.
                    result = originText.substring(0, 14) +
                            "**" + originText.charAt(16) + "*";
                    break;
                }
                result = originText;
                break;
            default:
                // Unknown types, including ones differing only in case, fall here and are fully
                // masked.
                result = maskChars(originText.length());
        }
        return result;
    }

    /**
     * 产生指定位数的“*”
     *
     * @param count 指定的个数
     * @return 字符串
     */
    private String maskChars(int count) {
        // A count of zero or less gives an empty string.
        String result = "";
        for (int i = 0; i < count; i++) {
            result += "*";
        }
        return result;
    }
}
