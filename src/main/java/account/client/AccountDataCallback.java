package account.client;

/**
 * The receiver of one account-data request (AccountHelper's prefetch): while one is set,
 * OpenidListener keeps the openid the account app answers with.
 */
public final class AccountDataCallback {
}
