/*
 * Callback with a success signal and a data delivery tagged by an Integer key.
 */
package speech;

public interface ResultCallback {

    void onSuccess();

    void onData(Integer secretKey, Object result);
}
