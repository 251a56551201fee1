package permission;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.activity.result.ActivityResultLauncher;

import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import camera.CameraState;
import camera.InputChatModelCompanion;

import collections.CollectionUtils;

import config.ConfigState;

import core.Pair;
import core.Unit;

import descriptors.FieldDescriptor;

import fields.FieldElement;

import kotlin.jvm.functions.Function0;

import ui.actionmode.JobHolder;

import java.util.Collection;
import java.util.List;

import jobs.DownloadJob;
import jobs.OwnerDescriptor;

import lambda.ActionHolder;
import kotlin.jvm.internal.Lambda;

import loading.Components;
import loading.ConstantLoader;
import loading.Container;
import loading.MemberLoader;

import app.processor.CommonProcessor;

import proto.ClassData;
import proto.PropertyData;

import service.ServiceDownloadJob;

import app.ixvibex.ListTransform;

import types.TypeRef;

import values.Value;

/**
 * One Function0 whose fields mean different things for each kind. Kinds 0 to 2 run side effects
 * and return Unit, kinds 3 and 4 compute a Value, and any other kind loads a list.
 */
public final class DeferredAction extends Lambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredAction(Object first, Object second, Object third, int kind) {
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final Value computeResult() {
        switch (this.kind) {
            // Only validates its arguments and always returns null.
            case 3: {
                InputChatModelCompanion companion = ((ServiceDownloadJob) this.first).context.components.inputChatModelCompanion;
                FieldElement field = (FieldElement) this.second;
                FieldDescriptor descriptor = (FieldDescriptor) this.third;
                ((CameraState) companion).getClass();
                Intrinsics.checkParameterIsNotNull(field, "field");
                Intrinsics.checkParameterIsNotNull(descriptor, "descriptor");
                return null;
            }
            // Kind 4. A null container throws through Intrinsics.throwNpe, so the throw null after
            // it is never reached.
            default: {
                MemberLoader memberLoader = (MemberLoader) this.first;
                Container container = memberLoader.containerOf((ConfigState) memberLoader.context.owner);
                if (container == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                ConstantLoader loader = ((Components) memberLoader.context.components).loader;
                PropertyData property = (PropertyData) this.second;
                // The third field must be a DownloadJob, and its return type is used to load the
                // property constant.
                TypeRef returnType = ((DownloadJob) this.third).getReturnType();
                Intrinsics.checkNotNullExpressionValue(returnType, "property.returnType");
                return (Value) loader.loadPropertyValue(container, property, returnType);
            }
        }
    }

    public final void runAction() {
        switch (this.kind) {
            case 0: {
                Activity activity = (Activity) this.first;
                // The permission request only launches on an activity that is still alive. A null
                // launcher is skipped without logging.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ActivityResultLauncher launcher = (ActivityResultLauncher) this.second;
                    if (launcher != null) {
                        // The third field must be a List of permission strings, which is converted
                        // to the String[] the launcher expects.
                        launcher.launch(((Collection) (List) this.third).toArray(new String[0]));
                    }
                } else {
                    VisionLog.debug("PermissionChecker",
                            "requestPermission: activity is not alive, show permission dialog fail.");
                }
                return;
            }
            case 1: {
                CommonProcessor processor = (CommonProcessor) this.first;
                Pair pair = (Pair) this.second;
                // The pair carries the flag first and the text second. A null flag would throw
                // when it is unboxed.
                boolean flag = (Boolean) pair.first;
                String text = (String) pair.second;
                processor.processBitmap((Bitmap) this.third, text, flag);
                return;
            }
            // Kind 2 always passes false as the flag.
            default: {
                CommonProcessor processor = (CommonProcessor) this.first;
                String text = (String) ((ActionHolder) this.second).value;
                processor.processBitmap((Bitmap) this.third, text, false);
                return;
            }
        }
    }

    @Override // function.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                runAction();
                return unit;
            case 1:
                runAction();
                return unit;
            case 2:
                runAction();
                return unit;
            case 3:
                return computeResult();
            case 4:
                return computeResult();
            // Kinds 5 and above treat the first field as ClassData and the second as a
            // ListTransform. The loaded items are copied into a list.
            default: {
                OwnerDescriptor owner = (OwnerDescriptor) ((JobHolder) ((ListTransform) this.second).source).job;
                return CollectionUtils.toList((Iterable) ((Components) owner.context.components).loader.loadItems(owner.container, (ClassData) this.first));
            }
        }
    }
}
