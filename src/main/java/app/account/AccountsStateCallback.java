/*
 * A callback with no arguments, so implementers query the account state themselves.
 */
package app.account;

/**
 * Told when the signed-in account changes: the account SDK calls it for each registered listener
 * after an update (LoginStateTask refreshes the chat screens from it).
 */
public interface AccountsStateCallback {
    void run();
}
