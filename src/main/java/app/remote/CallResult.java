package app.remote;

import android.os.IInterface;

/** The handle of one GPT-link request (AIDL), which its result callbacks name. */
public interface CallResult extends IInterface {
}
