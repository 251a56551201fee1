package com.xiaojinzi.component.support

import androidx.annotation.UiThread

import com.xiaojinzi.component.impl.RouterResult

/**
 * 路由跳转成功的回调
 */
interface OnRouterSuccess {
    /**
     * @param result 结果
     */
    @UiThread
    fun onSuccess(result: RouterResult)
}
