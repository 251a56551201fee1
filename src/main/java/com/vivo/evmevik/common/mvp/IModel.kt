package com.vivo.evmevik.common.mvp

/** The model side of the common module's MVP; MVPInjector makes the presenter's model class that implements it. */
interface IModel
