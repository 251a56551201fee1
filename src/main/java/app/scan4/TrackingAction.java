/*
 * A parameterless callback whose work is chosen by kind. Kind 0 reports a surround recognition for
 * a ScanProcessor and updates its frame counter. Any other kind runs a query through a QueryRunner
 * and returns the matches as a list.
 */
package app.scan4;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.model.ModelUtils;
import app.event.IdGenerator;

import app.lazy.Unit;

import app.query.QueryRunner;
import app.query.QueryHandle;
import app.query.QueryEngine;
import app.key.QueryKey;
import app.live.LiveRecognizeFragment;

import app.collections.CollectionUtils;
import kotlin.collections.EmptyList;

import java.io.Serializable;
import java.util.List;

public final class TrackingAction extends Lambda implements Function0 {
    public final int kind;
    public final Object receiver;
    public final boolean flag;
    public final Serializable payload;

    public TrackingAction(Object obj, boolean flag, Serializable serializable, int kind) {
        super(0);
        this.kind = kind;
        this.receiver = obj;
        this.flag = flag;
        this.payload = serializable;
    }

    @Override
    public final Object invoke() {
        List list;
        switch (this.kind) {
            case 0:
                ScanProcessor scanProcessor = (ScanProcessor) this.receiver;
                boolean z = this.flag;
                Serializable serializable = this.payload;
                int i = scanProcessor.frameCounter;
                // This holds for any non-negative counter, so the report runs on each call; a
                // negative counter skips it. Example: 5 reports, resets to 0 and ends at 1, while
                // -2 only becomes -1.
                if (i == 0 || i > 0) {
                    if (z) {
                        ModelUtils modelUtils = ModelUtils.INSTANCE;
                        IdGenerator.reportRecognition("surround", "", null, false);
                    } else {
                        ModelUtils modelUtils2 = ModelUtils.INSTANCE;
                        // When flag is false the payload must be a String, or the cast throws
                        // ClassCastException.
                        IdGenerator.reportRecognition("surround", (String) serializable, null, true);
                    }
                    scanProcessor.frameCounter = 0;
                }
                scanProcessor.frameCounter++;
                return Unit.INSTANCE;
            default:
                QueryRunner queryRunner = (QueryRunner) this.receiver;
                boolean z2 = this.flag;
                Serializable serializable2 = this.payload;
                QueryHandle handle = queryRunner.resolve((QueryKey) queryRunner.config.key);
                // With no handle for the configured key, the result is EmptyList rather than null.
                if (handle == null) {
                    list = null;
                } else if (z2) {
                    list = CollectionUtils.toList((Iterable) ((QueryEngine) queryRunner.config.engine).store.lookupAll(handle, (LiveRecognizeFragment) serializable2));
                } else {
                    list = CollectionUtils.toList((Iterable) ((QueryEngine) queryRunner.config.engine).store.lookup(handle, (LiveRecognizeFragment) serializable2));
                }
                if (list == null) {
                    return EmptyList.INSTANCE;
                }
                return list;
        }
    }
}
