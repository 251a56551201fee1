/*
 * Initialises ARouter on the Robolectric application and resolves the /service/data path. The
 * result must be a DataServiceImpl. A lookup by the IDataService interface must return that very
 * same object, so the path and the interface share one instance.
 */
package com.vivo.evmevik.common.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.evmevik.common.provider.IDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataServiceImplTest {
    @Test
    public void dataRouteGivesOneDataService() {
        ARouter.init(RuntimeEnvironment.getApplication());
        Object provider = ARouter.getInstance().build("/service/data").navigation();
        assertTrue(provider instanceof DataServiceImpl);
        assertSame(provider, ARouter.getInstance().navigation(IDataService.class));
    }
}
