/*
 * Callback contract for the listeners that AccountAidlManager's shared list dispatches to.
 */
package account.client;

public interface AccountListener {

    public void onAccountInfoResult(String result, String openid, String token, boolean isVerified);

    public void onAccountsChange(int statusCode, String statusMsg, String fromContext);

    public void onServiceDisconnected();
}
