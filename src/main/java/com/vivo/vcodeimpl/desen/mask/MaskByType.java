/*
 * Masks a value by the rule named in type, which is fixed at construction. Phone numbers, emails,
 * ID cards and card numbers each keep a different visible part, and any other type gets one star
 * per character. Null or empty values are returned unchanged before the type is read.
 */
package com.vivo.vcodeimpl.desen.mask;

import android.text.TextUtils;

public class MaskByType extends MaskStrategy {
    private String type;

    public MaskByType(String type) {
        this.type = type;
    }

    /**
     * Builds a run of count stars; zero or a negative count gives an empty string.
     */
    private String repeatStars(int count) {
        String stars = "";
        for (int i = 0; i < count; i++) {
            stars += "*";
        }
        return stars;
    }

    @Override
    public String mask(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        switch (type) {
            case "phoneNum":
                String mask8 = value;
                // start with '+'
                if (mask8.startsWith("+")) {
                    mask8 = mask8.substring(1, mask8.length());
                }
                // country code is '86' (checked on the unstripped value)
                if (value.startsWith("86")) {
                    mask8 = mask8.substring(3, mask8.length());
                }
                // Eight stars always follow the four kept characters whatever the length, so
                // 13812345678 becomes 1381********.
                mask8 = mask8.substring(0, 4) + "********"; // only show the first four characters
                value = mask8;
                break;
            case "email":
                int index = value.indexOf("@");
                if (index != -1) {
                    // Everything before the first '@' becomes three stars, whatever its length;
                    // with no '@' the value stays as it is.
                    value = "***" + value.substring(index, value.length());
                }
                break;
            case "idCard":
                String mask18 = value;
                // Lengths other than 15 or 18 are left unmasked, and both branches keep the
                // original length.
                if (mask18.length() == 15) {
                    // show the front 12 characters and the sex(14) character
                    mask18 = mask18.substring(0, 12) + "**" + mask18.charAt(14);
                } else if (mask18.length() == 18) {
                    // show the front 14 characters and the sex(16) character
                    mask18 = mask18.substring(0, 14) + "**" + mask18.charAt(16) + "*";
                }
                value = mask18;
                break;
            case "creditCard":
                String mask6 = value;
                int len = mask6.length();
                // A 16-digit number keeps six digits and gets ten stars; six characters or fewer
                // are not masked.
                if (len > 6) {
                    // only show the first six characters
                    mask6 = mask6.substring(0, 6) + repeatStars(len - 6);
                }
                value = mask6;
                break;
            default:
                value = repeatStars(value.length());
        }
        return value;
    }
}
