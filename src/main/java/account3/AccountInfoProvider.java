package account3;

import android.app.Activity;

/**
 * Account source; getters taking encrypt return the encrypted (or masked) form when it is set.
 */
public interface AccountInfoProvider {
    String getOpenid();
    
    String getEmail(boolean encrypt);

    String getUserName(boolean encrypt);

    String getPhonenum(boolean encrypt);

    String getvivoToken();

    String getvivoTokenNew();

    boolean isLogin();

    void removeAccount();

    void login(String account, String password, String loginType, Activity activity);
}
