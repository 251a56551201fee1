/*
 * Injects route extras into a FAQActivity: it fetches ARouter's serialization service, then reads
 * the "fromFindGoods" boolean extra, using the field's current value as the default when the extra
 * is absent.
 */
package com.vivo.evmevik.settings.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FAQActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        this.serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val target = `object` as FAQActivity
        target.fromFindGoods = target.getIntent().getBooleanExtra(
            "fromFindGoods",
            target.fromFindGoods
        )
    }
}
