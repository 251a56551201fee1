/*
 * Base for launch contracts: subclasses build the launch Intent from an input and map a result
 * code plus data Intent to an output, while the default synchronous result only checks context and
 * returns null.
 */
package activity.result.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import util.Checks;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

public abstract class ResultContract {
    public abstract Intent buildIntent(ComponentActivity context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    public SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        Checks.checkParameterNotNull(context, "context");
        return null;
    }
}
