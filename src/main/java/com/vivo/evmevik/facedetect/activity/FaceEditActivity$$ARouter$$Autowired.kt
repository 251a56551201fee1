/*
 * Copies launch extras into a FaceEditActivity when ARouter injection runs on it, which that
 * activity does in onCreate. Each extra key matches a field name, and a missing extra keeps the
 * field's current value, so pageFrom stays -1 and the strings stay empty.
 */
package com.vivo.evmevik.facedetect.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FaceEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FaceEditActivity
        substitute.pageFrom = substitute.intent.getIntExtra("pageFrom", substitute.pageFrom)
        substitute.pageMode = substitute.intent.getIntExtra("pageMode", substitute.pageMode)
        substitute.faceId = substitute.intent.getIntExtra("faceId", substitute.faceId)
        // getString with a default only covers a missing key; the elvis also keeps the field when
        // the intent has no extras bundle at all.
        substitute.faceAvatarUrl = (substitute.intent.extras?.getString("faceAvatarUrl", substitute.faceAvatarUrl) ?: substitute.faceAvatarUrl)
        substitute.faceNickname = (substitute.intent.extras?.getString("faceNickname", substitute.faceNickname) ?: substitute.faceNickname)
        substitute.faceRoleName = (substitute.intent.extras?.getString("faceRoleName", substitute.faceRoleName) ?: substitute.faceRoleName)
    }
}
