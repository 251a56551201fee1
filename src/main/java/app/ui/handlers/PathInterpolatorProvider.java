/*
 * Singleton supplier of a cubic Bezier PathInterpolator. INSTANCE is built once in the static
 * initializer, and each invoke() call makes a new interpolator instead of sharing one.
 */
package app.ui.handlers;

import android.view.animation.PathInterpolator;

import app.functions.NoArgFunction;

import reflect.LambdaBase;

public final class PathInterpolatorProvider extends LambdaBase<PathInterpolator> implements NoArgFunction<PathInterpolator> {
    public static final PathInterpolatorProvider INSTANCE;

    public PathInterpolatorProvider() {
        super(0);
    }

    static {
        PathInterpolatorProvider pathInterpolatorProvider =
                new PathInterpolatorProvider();
        INSTANCE = pathInterpolatorProvider;
    }

    @Override
    public final PathInterpolator invoke() {
        // Control points (0.3, 0.977) and (0.32, 1.0): the output climbs steeply early and then
        // eases into 1.0 at the end.
        return new PathInterpolator(0.3f, 0.977f, 0.32f, 1.0f);
    }
}
