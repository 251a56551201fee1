package account3;

import android.app.Activity;

/**
 * Account source; getters taking silence accept that flag on each call.
 */
public interface AccountInfoProvider {
    String getOpenid();
    
    String getEmail(boolean silence);

    String getUserName(boolean silence);

    String getPhonenum(boolean silence);

    String getvivoToken();

    String getvivoTokenNew();

    boolean isLogin();

    void removeAccount();

    void login(String account, String password, String loginType, Activity activity);
}
