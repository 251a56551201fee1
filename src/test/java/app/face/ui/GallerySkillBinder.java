package app.face.ui;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Test stand-in for the gallery app's skill provider service (com.vivo.gallery.SkillProviderService,
 * the agent side of IGptLinkService, which is outside this app). A call is answered at once: the
 * reply carries no request handle, and the caller's callback gets one final result whose
 * rspForUpstream is the JSON given here.
 */
public class GallerySkillBinder extends Binder {
    final String rspForUpstream;
    String lastRequest;
    /** More keys of the result, as a gallery on a newer skill framework sends them. */
    final Bundle extras = new Bundle();

    public GallerySkillBinder(String rspForUpstream) {
        this.rspForUpstream = rspForUpstream;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        data.enforceInterface("com.vivo.ai.gptlinksdk.IGptLinkService");
        data.readString();
        lastRequest = data.readString();
        if (data.readInt() != 0) {
            Bundle.CREATOR.createFromParcel(data);
        }
        IBinder callback = data.readStrongBinder();
        reply.writeNoException();
        reply.writeStrongBinder(null);

        Bundle result = new Bundle();
        result.putInt("retCode", 0);
        result.putString("rspForUpstream", rspForUpstream);
        result.putAll(extras);
        Parcel call = Parcel.obtain();
        Parcel answer = Parcel.obtain();
        try {
            call.writeInterfaceToken("com.vivo.ai.gptlinksdk.IGptLinkCallback");
            call.writeStrongBinder(null);
            call.writeInt(1);
            call.writeInt(1);
            result.writeToParcel(call, 0);
            callback.transact(1, call, answer, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            call.recycle();
            answer.recycle();
        }
        return true;
    }
}
