/*
 * Estimates how long a critically damped spring takes to settle, modelling the position as (c1 +
 * c2·t)·e^(r·t) and searching for the time where its magnitude drops to the estimator's value
 * threshold. All the work runs in the constructor, which stores the result in solution for
 * getDuration and also writes the velocity at the starting guess into the estimator's
 * currentVelocity.
 */
package app.estimator;

import logging.Logger;

public final class CriticallyDampedSolver extends SpringSolverBase {
    public final float c1; // 常数项，对应公式中的A
    public final float c2; // 常数项，对应公式中的B
    public final float r;  // 阻尼系数（通常为负数）

    public CriticallyDampedSolver(SpringEstimator estimator,float c1,float c2,float r) {
        super(estimator);
        Logger.log("SpringEstimateUtils","Solution3 c1="+c1+" , c2="+c2+" , r="+r);
        this.c1 = c1;
        this.c2 = c2;
        this.r = r;
        SpringEstimator springEstimator = this.estimator;
        float f = 0.0f;
        // The starting guess t = -2/r - c1/c2 is where the position's second derivative is zero;
        // with c1 = 1, c2 = 10, r = -10 it is 0.1, where the position is 2·e^-1 ≈ 0.74. A
        // negative, infinite or NaN guess falls back to 0.
        float translatedE = -(((2.0f * this.c2)/this.r + this.c1)/this.c2);
        if (!(translatedE < 0.0f) && !Float.isInfinite(translatedE) && !Float.isNaN(translatedE)) {
            float value = positionAt(translatedE);
            int i = 0;
            // While the position at the guess is already inside the threshold, the guess is halved
            // toward zero so that Newton's method starts outside it; after 999 halvings that guess
            // becomes the result.
            while (Math.abs(value) < springEstimator.valueThreshold - f) {
                i++;
                if (i > 999) {
                    break;
                }
                translatedE = (translatedE + f) / 2.0f;
                value = positionAt(translatedE);
            }
            if (i > 999) {
                this.solution = translatedE;
                return;
            }
        } else {
            translatedE = 0.0f;
        }
        float value = positionAt(translatedE);
        float velAtRoot = velocityAt(translatedE);
        springEstimator.currentVelocity = velAtRoot;
        Logger.log("SpringEstimateUtils", "Solution1 curVelocity=" + springEstimator.currentVelocity);
        // 牛顿迭代法求解
        int count = 0;
        // Newton's method t -= x/v; a step that makes t negative or non-finite ends with 0, and
        // more than 999 steps store -1, which getDurationMs turns into 500 ms.
        while (Math.abs(value) > springEstimator.valueThreshold - f) {
            count++;
            if (count > 999) break;
            translatedE -= (value / velAtRoot);
            if (translatedE < 0.0f || Float.isNaN(translatedE) || Float.isInfinite(translatedE)) {
                this.solution = 0.0f;
                return;
            }
            value = positionAt(translatedE);
            velAtRoot = velocityAt(translatedE);
        }
        if (count > 999) {
            this.solution = -1.0f;
        } else {
            this.solution = translatedE;
        }
    }

    @Override
    public final float getDuration() {
        return this.solution;
    }

    @Override
    public final float positionAt(float time) {
        double coeff = (double)(this.c2 * time + this.c1);
        double expArg = Math.pow(2.718281828459045d, (double)(this.r * time));
        return(float)(expArg * coeff);
    }

    @Override
    public final float velocityAt(float time) {
        float expPart = (float)Math.pow(2.718281828459045d, (double)(this.r * time));
        return this.c2 * expPart + (time * this.c2 + this.c1) * this.r * expPart;
    }
}
