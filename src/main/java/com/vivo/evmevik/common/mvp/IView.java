package com.vivo.evmevik.common.mvp;

/**
 * Marks the view side of a screen's MVP triple; MVPInjector hands the activity itself to the
 * presenter as the type argument that extends this.
 */
public interface IView {
}
