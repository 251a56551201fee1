/*
 * Suspension state for the static ExpressAbilityService.recognizeImage, bound to serviceRef. label
 * holds the resume point, while bitmap, extras, flag, service and result survive a suspension. The
 * resumed value goes to result2, not result, before invokeSuspend re-enters recognizeImage with
 * this object as its continuation.
 */
package app.express2;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.vivo.evmevik.processcore.ExpressAbilityService;

public final class ExpressServiceContinuation extends H6.c_2 {
    public Object result2;
    public int label;
    public Bitmap bitmap;
    public Bundle extras;
    public boolean flag;
    public ExpressAbilityService service;
    public Object result;

    public final ExpressAbilityService serviceRef;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return ExpressAbilityService.recognizeImage(this.serviceRef, null, null, null, false, this);
    }

    public ExpressServiceContinuation(ExpressAbilityService serviceRef, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.serviceRef = serviceRef;
    }
}
