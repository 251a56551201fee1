package account2;

import color.AccountResponse;

import app.compat2.AgentUtils;

import app.util.VisionLog;

import android.os.Bundle;

import androidx.appcompat.widget.StringFormatter;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

// Receives the account SDK's small avatar response and resumes the waiting coroutine
public final class AvatarCallback {
    public final CancellableContinuation continuation;

    /**
     * @param continuation the coroutine waiting for the avatar
     */
    public AvatarCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    /**
     * Handles the account SDK response for the user's small avatar
     * @param accountSDKRsp account sdk response
     * @param bundle account sdk response data
     */
    public final void onAvatarResponse(AccountResponse accountSDKRsp, Bundle bundle) {
        VisionLog.debug("AccountManager", "getUserSmallAvatar accountSDKRspCode:" + accountSDKRsp.errorCode);
        // Code -4 is logged as "account not login", so that branch skips reading the bundle.
        if (accountSDKRsp.errorCode != -4) {
            String small = bundle.getString("smallAvatar");
            StringFormatter.logConcat("getUserSmallAvatar head: ", small, "AccountManager");
            // An empty avatar string resumes with null, just like a missing one, so the waiter
            // sees a single "no avatar" value.
            if (small == null || small.length() == 0) {
                AgentUtils.resumeWithAvatar(null, continuation);
            } else {
                AgentUtils.resumeWithAvatar(small, continuation);
            }
        } else {
            VisionLog.info("AccountManager", "getUserSmallAvatar: account not login, code: " + accountSDKRsp.errorCode);
            AgentUtils.resumeWithAvatar(null, continuation);
        }
    }
}
