/*
 * Binder entry point for image detection requests. Transaction 1 unpacks an optional Bundle and a
 * callback binder, then pulls a bitmap synchronously from the image-getter binder named in the
 * bundle. It hands the bitmap, the callback, an empty result Bundle, the view description and the
 * OCR filter flag to an OcrDetectTask launched on the IO dispatcher, and replies before that task
 * finishes. The descriptor query is answered directly, and every other code goes to Binder's
 * default handling.
 */
package remote;

import kotlin.jvm.internal.Ref.BooleanRef;

import app.util.VisionLog;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.evmevik.processcore.ExpressAbilityService;

import coroutine.CoroutineLauncher;

import kotlinx.coroutines.Dispatchers;

public abstract class ExpressAbilityStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IExpressAbilityCallback expressAbilityCallback;
        Bundle bundle;
        ImageGetInterface imageGetInterface;
        // Codes 1 through 0xFFFFFF form the app-defined transaction range. Only those codes must
        // carry the matching interface token, which enforceInterface checks before any data is
        // read.
        if (1 <= code && code < 16777216) {
            data.enforceInterface("com.vivo.vision.processcore.IExpressAbilityInterface");
        }
        // interface descriptor query
        if (code == 1598968902) {
            reply.writeString("com.vivo.vision.processcore.IExpressAbilityInterface");
            return true;
        } else if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        } else {
            // A non-zero int flag means a Bundle follows in the parcel; zero means the caller sent
            // null.
            if (data.readInt() != 0) {
                bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
            } else {
                bundle = null;
            }
            IBinder callbackBinder = data.readStrongBinder();
            if (callbackBinder == null) {
                expressAbilityCallback = null;
            } else {
                // A local object comes back only when the callback lives in this process;
                // otherwise the raw binder is wrapped in a CallbackProxy.
                IInterface localInterface = callbackBinder.queryLocalInterface("com.vivo.vision.processcore.IExpressAbilityCallback");
                if (localInterface == null || !(localInterface instanceof IExpressAbilityCallback)) {
                    CallbackProxy callbackProxy = new CallbackProxy();
                    callbackProxy.remote = callbackBinder;
                    expressAbilityCallback = callbackProxy;
                } else {
                    expressAbilityCallback = (IExpressAbilityCallback) localInterface;
                }
            }
            // Requires this stub to be an app.express2.ExpressAbilityStub, whose service scopes
            // the coroutine and is also passed to the task.
            ExpressAbilityService expressAbilityService = ((app.express2.ExpressAbilityStub) this).service;
            VisionLog.debug("ExpressAbilityService", "detectImage");
            Bundle resultBundle = new Bundle();
            IBinder imageBinder = bundle != null ? bundle.getBinder("server_bitmap_binder") : null;
            String viewDesc = bundle != null ? bundle.getString("server_view_desc") : null;
            // Without a bundle, filterOcr stays null; with a bundle, a missing key reads as false.
            Boolean filterOcr = bundle != null ? Boolean.valueOf(bundle.getBoolean("filter_ocr")) : null;
            if (imageBinder == null) {
                imageGetInterface = null;
            } else {
                IInterface localImageInterface = imageBinder.queryLocalInterface("com.vivo.vision.processcore.IImageGetInterface");
                if (localImageInterface == null || !(localImageInterface instanceof ImageGetInterface)) {
                    ImageGetProxy imageGetProxy = new ImageGetProxy();
                    imageGetProxy.remote = imageBinder;
                    imageGetInterface = imageGetProxy;
                } else {
                    imageGetInterface = (ImageGetInterface) localImageInterface;
                }
            }
            ImageGetProxy imageGetter = (ImageGetProxy) imageGetInterface;
            // Acts as a null check, so a request whose bundle lacks the image binder fails here.
            imageGetter.getClass();
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();
            Bitmap bitmap;
            try {
                request.writeInterfaceToken("com.vivo.vision.processcore.IImageGetInterface");
                // Outgoing synchronous call with code 1. readException rethrows a remote failure,
                // the bitmap follows the same non-zero flag convention, and the finally block
                // recycles both parcels on every path.
                imageGetter.remote.transact(1, request, response, 0);
                response.readException();
                bitmap = response.readInt() != 0 ? (Bitmap) Bitmap.CREATOR.createFromParcel(response) : null;
            } finally {
                response.recycle();
                request.recycle();
            }
            BooleanRef booleanRef = new BooleanRef();
            kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getIO();
            CoroutineLauncher.launch(expressAbilityService, dispatcher, new OcrDetectTask(bitmap, expressAbilityService, booleanRef, resultBundle, expressAbilityCallback, viewDesc, filterOcr, null), 2);
            // The caller is answered before detection runs, and the task keeps the callback and
            // the result Bundle.
            reply.writeNoException();
            return true;
        }
    }
}
