/*
 * Binds both PaipaiFacade calls to their RPC operation types for use outside Alipay; route is
 * marked @SignCheck, while consultRoute is not.
 */
package com.alipay.android.phone.inside.scan.rpc;

import com.alipay.android.phone.inside.scan.rpc.req.ConsultRoutePbReqPB;
import com.alipay.android.phone.inside.scan.rpc.res.ConsultRoutePbResPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface PaipaiFacadeForSdk extends PaipaiFacade {

    @Override
    @SignCheck
    @OperationType("alipay.mobilecodec.route")
    RouteRes route(RouteCommandReq req);

    @Override
    @OperationType("alipay.mobilecodec.consultRoute.pb")
    ConsultRoutePbResPB consultRoute(ConsultRoutePbReqPB consultRouteReq);
}
