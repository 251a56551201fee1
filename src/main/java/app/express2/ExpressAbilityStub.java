/*
 * Binder stub that keeps the express ability service and registers itself under the given
 * interface descriptor through attachInterface.
 */
package app.express2;

import com.vivo.evmevik.processcore.ExpressAbilityService;

public final class ExpressAbilityStub extends remote.ExpressAbilityStub {
    public final ExpressAbilityService service;

    public ExpressAbilityStub(ExpressAbilityService service) {
        this.service = service;
        attachInterface(this, "com.vivo.vision.processcore.IExpressAbilityInterface");
    }
}
