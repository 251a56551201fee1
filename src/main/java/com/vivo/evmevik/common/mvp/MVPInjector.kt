/*
 * Builds an activity's presenter by reflection from generic type arguments. The activity's direct
 * superclass names the presenter class, and that class's own superclass names a model class and a
 * view class. The model is created with its no-argument constructor, the activity itself serves as
 * the view, and presenter, model and activity are then linked to each other.
 */
package com.vivo.evmevik.common.mvp

import app.util.VisionLog
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * MVP 注入器
 */
object MVPInjector {
    private const val TAG = "MVPInjector"

    // 自定义异常
    class InjectPresenterException(errorMsg: String) : Exception(errorMsg)

    fun <P : MVPPresenter<*, *>> inject(activity: MVPActivity<P>) {
        /**
         * Throws ClassCastException if the activity's direct superclass is not parameterized, for
         * example when it extends a subclass of a generic activity.
         */
        val genericSuperclass =
            activity.javaClass.genericSuperclass as ParameterizedType
        val actualTypeArguments: Array<Type> = genericSuperclass.actualTypeArguments
        var model: MVPModel<*>? = null
        var presenter: MVPPresenter<*, *>? = null
        // 遍历模板参数, 查找Presenter类
        for (actualTypeArgument in actualTypeArguments) {
            // Type variables and parameterized types are skipped; only concrete classes are
            // checked.
            if (actualTypeArgument !is Class<*>) continue
            val type: Class<*> = Class.forName(actualTypeArgument.name)
            if (MVPPresenter::class.java.isAssignableFrom(type)) {
                // 如果是一个Presenter类, 那么这就是目标类型
                VisionLog.debug(TAG, "is presenter:$type")
                val genericSuperclass1 = type.genericSuperclass as ParameterizedType
                val actualTypeArguments1 = genericSuperclass1.actualTypeArguments
                var view: IView? = null
                var modelClz: Class<*>? = null
                var viewClz: Class<*>? = null
                // If several arguments match IModel or IView, the last match of each overwrites
                // earlier ones.
                for (a in actualTypeArguments1) {
                    if (a is Class<*>) {
                        val clz: Class<*> = Class.forName(a.name)
                        if (IModel::class.java.isAssignableFrom(clz)) {
                            // 模板参数为Model类
                            VisionLog.debug(TAG, "find model class $clz")
                            // Needs a public or accessible no-argument constructor; this instance
                            // later receives the presenter.
                            model = clz.getDeclaredConstructor().newInstance() as MVPModel<*>
                            modelClz = clz
                        } else if (IView::class.java.isAssignableFrom(clz)) {
                            // 模板参数为View类
                            VisionLog.debug(TAG, "find view class $clz")
                            // The view argument is always the activity; the class only selects the
                            // presenter constructor.
                            view = activity
                            viewClz = clz
                        }
                    }
                }
                // 实例化Presenter
                presenter = type.getDeclaredConstructor(modelClz, viewClz)
                    .newInstance(model, view) as MVPPresenter<*, *>?
                // 退出模板类型遍历
                break
            } else {
                // 如果是一个普通类, 那么忽略该模板参数
                VisionLog.verbose(TAG, "filter generics:${actualTypeArgument.name}")
                continue
            }
        }
        /**
         * Reached when no type argument of the activity is a presenter class.
         */
        if (presenter == null) {
            throw InjectPresenterException("presenter inject to view error")
        }
        /**
         * Skipped when the presenter declares no model type.
         */
        model?.setPresenter(presenter)
        activity.setPresenter(presenter)
    }
}
