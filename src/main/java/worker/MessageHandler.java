/*
 * A Handler on the given looper whose messages go to the callback first.
 */
package worker;

import android.os.Handler;
import android.os.Looper;

/** Handler of a worker thread. */
public final class MessageHandler extends Handler {
    public MessageHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
