package remote;

import android.os.IInterface;

/**
 * The caller's image source of the express-ability service (AIDL
 * com.vivo.vision.processcore.IImageGetInterface); transaction 1 returns the bitmap, read by hand
 * by ExpressAbilityStub.
 */
public interface ImageGetInterface extends IInterface {
}
