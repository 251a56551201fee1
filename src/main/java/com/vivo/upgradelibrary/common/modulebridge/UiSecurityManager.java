/*
 * Implements SecurityProvider by passing URL parameters and strings to the com.vivo.security
 * SecurityCipher, but only when a static check has found that class loadable. Each call builds a
 * new cipher from the given context. Every failure becomes a SecurityError that is rethrown as is,
 * even though neither method declares it.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SecurityProvider;

import java.util.Map;

/**
 * Description: 安全加密管理类
 */
public final class UiSecurityManager implements SecurityProvider {

    /**
     * Set by the static block when the class loads; both methods refuse to work while it is false.
     */
    protected static boolean sIsSecurityInit;

    @Override
    public String encryptParams(Context context, Map<String, String> params) {
        try {
            if (context == null) {
                throw new SecurityError("encrypt context is null");
            } else if (!sIsSecurityInit) {
                throw new SecurityError("encrypt : no com.vivo.security.SecurityCipher");
            } else {
                SecurityCipher mSecurityCipher = new SecurityCipher(context);
                Map<String, String> encryptMap;
                try {
                    encryptMap = mSecurityCipher.encodeUrlParams(params);
                    // The encoded map must be non-empty and contain a jvq entry, or the call
                    // fails. A valid map is joined as key=value pairs separated by &, in the map's
                    // iteration order, so {jvq=x, a=1} could give jvq=x&a=1. Values are appended
                    // as returned, with no further encoding.
                    if (encryptMap == null || encryptMap.size() == 0 || !encryptMap.containsKey("jvq")) {
                        throw new SecurityError("encrypt failed, return original url");
                    } else {
                        StringBuilder urlString = new StringBuilder();
                        for (Map.Entry<String, String> entry : encryptMap.entrySet()) {
                            if (urlString.length() != 0) {
                                urlString.append('&');
                            }
                            String key = entry.getKey();
                            String value = entry.getValue();
                            urlString.append(key);
                            urlString.append('=');
                            urlString.append(value);
                        }
                        return urlString.toString();
                    }
                } catch (Throwable throwable) {
                    throw new SecurityError("encrypt failed, return original url \n" + throwable);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String decryptString(Context context, String data) {
        try {
            if (context == null) {
                throw new SecurityError("parseDecode context is null");
            } else if (!sIsSecurityInit) {
                throw new SecurityError("parseDecode : no com.vivo.security.SecurityCipher");
            } else {
                // Uses the application context here, while encryptParams passes the given context
                // straight to the cipher.
                SecurityCipher mSecurityCipher = new SecurityCipher(context.getApplicationContext());
                try {
                    String decodeString = mSecurityCipher.decodeString(data);
                    return decodeString;
                } catch (JVQException e) {
                    throw new SecurityError("no com.vivo.security.SecurityCipher" + e);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 接口方法未声明受检异常，这里原样抛出 SecurityError
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception escapes unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public static class SecurityError extends Exception {
        public SecurityError(String errmsg) {
            super(errmsg);
        }
    }

    static {
        try {
            // Referring to the class forces it to load; if the library is absent, the resulting
            // NoClassDefFoundError lands in the catch and the flag stays false.
            SecurityCipher.class.getSimpleName().equals("");
            sIsSecurityInit = true;
        } catch (Throwable throwable) {
            sIsSecurityInit = false;
            UpgradeLog.error("SecurityManager", "SecurityCipher error " + throwable);
        }
        UpgradeLog.info("SecurityManager", "sIsSecurityInit is " + sIsSecurityInit);
    }

}
