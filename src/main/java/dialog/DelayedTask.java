/*
 * Runs one of two deferred jobs, chosen by kind, with target and value fixed at construction.
 */
package dialog;

import com.google.android.material.textfield.TextInputLayout;
import com.torviria.core.utils.RefreshRateRequester;
import utils.Utils;

/**
 * Runnable whose kind picks the action; 0 to 2 pass value to RefreshRateRequester.release, any other kind treats target
 * as a date input validator.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final long value;

    public DelayedTask(Object target, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1 and 2 do the same thing; target is ignored for them.
                RefreshRateRequester.release(this.value);
                break;
            case 1:
                RefreshRateRequester.release(this.value);
                break;
            case 2:
                RefreshRateRequester.release(this.value);
                break;
            default:
                // The cast throws ClassCastException if target is not that validator type. The
                // value is formatted as a date and inserted into the validator's format string d,
                // and the result is shown as the error on its input layout before a() is called.
                com.google.android.material.datepicker.i_2 inputValidator = (com.google.android.material.datepicker.i_2) this.target;
                TextInputLayout textInputLayout = inputValidator.a;
                String dateString = Utils.formatDate(this.value);
                textInputLayout.setError(String.format(inputValidator.d, dateString));
                inputValidator.a();
                break;
        }
    }
}
