package app.remote;

import android.os.IInterface;

/**
 * AIDL interface of the GPT link service.
 */
public interface GptLinkService extends IInterface {
}
