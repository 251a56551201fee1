package com.vivo.evmevik.common.mvp;

/**
 * Marks the model side of a screen's MVP triple; MVPInjector creates the type argument that
 * extends this with its no-argument constructor.
 */
public interface IModel {
}
