package remote;

import android.os.IInterface;

/**
 * The caller's result callback of the express-ability service (AIDL
 * com.vivo.vision.processcore.IExpressAbilityCallback); transaction 1 carries the result bundle,
 * written by hand by OcrDetectContinuation.
 */
public interface IExpressAbilityCallback extends IInterface {
}
