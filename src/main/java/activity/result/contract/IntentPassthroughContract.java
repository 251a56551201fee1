/*
 * Passes a caller-built Intent through unchanged as the launch intent, and wraps the returned code
 * and data Intent in an ActivityResult.
 */
package activity.result.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

import util.Checks;

public final class IntentPassthroughContract extends ResultContract {
    @Override // activity.result.contract.ResultContract
    public final Intent buildIntent(ComponentActivity context, Object input) {
        // The cast runs before the null checks, so a non-Intent input fails with
        // ClassCastException.
        Intent intent = (Intent) input;
        Checks.checkParameterNotNull(context, "context");
        Checks.checkParameterNotNull(intent, "input");
        return intent;
    }

    @Override // activity.result.contract.ResultContract
    public final Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
