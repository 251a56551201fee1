/*
 * Coroutine body that saves a bitmap, with a rect, through FaceFileUtil.saveFile and reports back
 * through two shared refs: the saved path goes into pathRef and the success flag into successRef.
 * The caller reads the refs after the body has run. The bitmap is recycled once saveFile returns,
 * whether saving succeeded or not, so it must not be used afterwards.
 */
package app.camera.component;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.lazy.ErrorInfo;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Ref;

import app.compat.StringLogHelper;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.FaceFileUtil;

import kotlin.jvm.functions.Function2;

public final class SaveBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Bitmap bitmap;
    public final Rect rect;
    public final Ref.ObjectRef pathRef;
    public final Ref.BooleanRef successRef;

    public SaveBitmapCoroutine(Bitmap bitmap, Rect rect, Ref.ObjectRef actionHolder, Ref.BooleanRef booleanRef, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.rect = rect;
        this.pathRef = actionHolder;
        this.successRef = booleanRef;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveBitmapCoroutine(this.bitmap, this.rect, this.pathRef, this.successRef, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        SaveBitmapCoroutine coroutine = (SaveBitmapCoroutine) this.create(obj, (Continuation) obj1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bitmap bitmap = this.bitmap;
        StringLogHelper.logBoolean(new StringBuilder("mCurrentFacing = ").append(CommonUtils.currentFacing)
                .append("  mCurrentFacing == CameraCharacteristics.LENS_FACING_BACK -> "), CommonUtils.currentFacing == 1, "CommonUtils");
        // The mirror flag is true for any currentFacing other than 1, the same rule
        // isMirrorEnabled uses in FaceRecognitionCallback.
        ErrorInfo errorInfo = FaceFileUtil.saveFile(bitmap, !(CommonUtils.currentFacing == 1), null, this.rect, 4);
        // first and second are cast to Boolean and String, and the Boolean is unboxed, so a null
        // first throws here.
        boolean isSuccess = (Boolean) errorInfo.first;
        String path = (String) errorInfo.second;
        this.pathRef.element = path;
        this.successRef.element = isSuccess;
        BitmapUtils.recycleBitmap(bitmap);
        return Unit.INSTANCE;
    }

}
