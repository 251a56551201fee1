package com.vivo.evmevik.common.mvp

/** The view side of the common module's MVP: the screen (an MVPActivity) a presenter drives. */
interface IView
