/*
 * Estimates settle time for the two non-critical spring cases. Mode 0 models c1·e^(r1·t) +
 * c2·e^(r2·t), and mode 1 models (c1·cos(ω·t) + c2·sin(ω·t))·e^(σ·t). The constructor stores the
 * coefficients and immediately runs doEstimateDuration, which fills solution for getDuration and
 * writes a velocity into the estimator's currentVelocity. Mode 0 refines a guess with Newton's
 * method. Mode 1 steps through half periods until the velocity at a zero crossing is small, then
 * hands a bracket to the base class's solveRoot.
 */
package app.estimator;

import logging.Logger;

public final class SpringModeSolver extends SpringSolverBase {
    public final float c2;
    public final float initialValue; // c1
    public final float r1;
    public final float r2;
    public final SpringEstimator estimator2;
    public final int mode; // 0: solution2, 1: solution3

    public SpringModeSolver(SpringEstimator estimator, float c1, float c2, float r1, float r2, int mode) {
        super(estimator);
        this.mode = mode;
        this.estimator2 = estimator;
        if (mode != 1) {
            //solution2: c1*e^(r1*t) + c2*e^(r2*t)
            Logger.log("SpringEstimateUtils", "Solution2 c1=" + c1 + " , c2=" + c2 + " , r1=" + r1 + " , r2=" + r2);
            this.initialValue = c1;
            this.c2 = c2;
            this.r1 = r1;
            this.r2 = r2;
            doEstimateDuration();
            return;
        }
        //solution3: (c1*cos(r2*t) + c2*sin(r2*t)) * e^(r1*t)
        this.initialValue = c1;
        this.c2 = c2;
        // The caller passes omega as r1 and sigma as r2; swapping leaves r1 holding the decay rate
        // and r2 the angular frequency, as positionAt and velocityAt read them.
        this.r2 = r1;
        this.r1 = r2;
        doEstimateDuration();
    }

    @Override
    public final float getDuration() {
        return this.solution;
    }

    @Override
    public final float positionAt(float time) {
        switch (this.mode) {
            case 0:
                return this.initialValue * ((float) Math.pow(2.718281828459045d, this.r1 * time)) +
                       this.c2 * ((float) Math.pow(2.718281828459045d, this.r2 * time));
            default:
                float omega = this.r2;
                float decay = this.r1;
                float cosPart = this.initialValue * ((float) Math.cos(omega * time));
                float sinPart = this.c2 * ((float) Math.sin(omega * time));
                return (cosPart + sinPart) * ((float) Math.pow(2.718281828459045d, decay * time));
        }
    }

    @Override
    public final float velocityAt(float time) {
        switch (this.mode) {
            case 0:
                float firstTerm = this.initialValue * this.r1 * ((float) Math.pow(2.718281828459045d, this.r1 * time));
                float secondTerm = this.c2 * this.r2 * ((float) Math.pow(2.718281828459045d, this.r2 * time));
                return firstTerm + secondTerm;
            default:
                float decay = this.r1;
                float omega = this.r2;
                // Product rule: the oscillation term is the derivative of the bracket times
                // e^(σt), and decayFactor is σ·e^(σt), which multiplies the bracket itself.
                float decayFactor = this.r1 * ((float) Math.pow(2.718281828459045d, decay * time));
                float cosTerm = (this.initialValue * ((float) Math.cos(omega * time))) + (this.c2 * ((float) Math.sin(omega * time)));
                float oscillation = (this.c2 * omega * ((float) Math.cos(omega * time))) - ((this.initialValue * omega) * ((float) Math.sin(omega * time)));
                float expTerm = (float) Math.pow(2.718281828459045d, decay * time);
                return (oscillation * expTerm) + (cosTerm * decayFactor);
        }
    }

    public final void doEstimateDuration() {
        switch (this.mode) {
            case 0:
                Logger.log("SpringEstimateUtils", "Solution2 doEstimateDuration");
                // The guess solves c1·r1²·e^(r1·t) = -c2·r2²·e^(r2·t), where the second derivative
                // is zero; with c1 ≈ -0.33, r1 = -20, c2 ≈ 1.33, r2 = -5 it is ln(133.3/33.3)/15 ≈
                // 0.092.
                float logTerm1 = (float) Math.log(Math.abs(this.initialValue * this.r1 * this.r1));
                float logTerm2 = (float) Math.log(Math.abs((-this.c2) * this.r2 * this.r2));
                float candidate = (logTerm1 - logTerm2) / (this.r2 - this.r1);
                if (!(candidate < 0.0f) && !Float.isInfinite(candidate) && !Float.isNaN(candidate)) {
                    float value = positionAt(candidate);
                    int count = 0;
                    // A guess already inside the threshold is halved toward zero; if it stays
                    // inside after 999 halvings, it becomes the result.
                    while (Math.abs(value) < this.estimator2.valueThreshold - 0.0f) {
                        count++;
                        if (count > 999) {
                            break;
                        }
                        candidate = (candidate + 0.0f) / 2.0f;
                        value = positionAt(candidate);
                    }
                    if (count > 999) {
                        this.solution = candidate;
                        return;
                    }
                } else {
                    candidate = 0.0f;
                }
                float value = positionAt(candidate);
                float velAtCandidate = velocityAt(candidate);
                this.estimator2.currentVelocity = velAtCandidate;
                Logger.log("SpringEstimateUtils", "Solution2 curVelocity=" + this.estimator2.currentVelocity);
                int innerCount = 0;
                // Newton's method; a negative or non-finite step ends with 0, and more than 999
                // steps end with -1.
                while (Math.abs(value) > this.estimator2.valueThreshold - 0.0f) {
                    innerCount++;
                    if (innerCount > 999) {
                        break;
                    }
                    candidate -= (value / velAtCandidate);
                    if (candidate < 0.0f || Float.isNaN(candidate) || Float.isInfinite(candidate)) {
                        this.solution = 0.0f;
                        return;
                    }
                    value = positionAt(candidate);
                    velAtCandidate = velocityAt(candidate);
                }
                if (innerCount > 999) {
                    this.solution = -1.0f;
                } else {
                    this.solution = candidate;
                }
                break;
            default:
                Logger.log("SpringEstimateUtils", "Solution3 doEstimateDuration");
                // With mass 1, ωd = ωn·√(1-ζ²) equals the stored r2, and π/ωd is the half period
                // between successive zero crossings.
                float dampingRatio = (float) Math.sqrt((this.estimator2.damping * this.estimator2.damping) / (4.0f * this.estimator2.mass * this.estimator2.stiffness));
                float naturalFreq = (float) Math.sqrt(this.estimator2.stiffness / this.estimator2.mass);
                float dampedFreq = naturalFreq * ((float) Math.sqrt(1.0f - (dampingRatio * dampingRatio)));
                float maxInterval = 3.1415927f / dampedFreq;
                // The position equals A·e^(σt)·cos(ωt - φ) with tan φ = c2/c1; φ is NaN when c2/c1
                // is, for example with distance 0 and velocity 0, and the duration is then 0.
                float phaseShift = (float) Math.atan(this.c2 / this.initialValue);
                if (!Float.isNaN(phaseShift)) {
                    // Since π/2 + φ lies in (0, π), this is the first time where cos(ωt - φ) = 0,
                    // a zero crossing of the position.
                    float nextCrossing = ((((float) Math.acos(0.0d)) + phaseShift) % 3.1415927f) / this.r2;
                    float velAtCrossing = velocityAt(nextCrossing);
                    this.estimator2.currentVelocity = velAtCrossing;
                    Logger.log("SpringEstimateUtils", "Solution3 curVelocity=" + this.estimator2.currentVelocity);
                    // A velocity zero, which is a peak of the position: π/2 + atan(ωd/(ζωn))
                    // equals π - atan(ζωn/ωd), which satisfies tan(ωt - φ) = σ/ω modulo π.
                    float critialPoint = ((((float) Math.acos(0.0d)) + ((float) Math.atan(dampedFreq / (dampingRatio * naturalFreq))) + phaseShift) % 3.1415927f) / dampedFreq;
                    float totalTime = 0.0f;
                    int loopCount = 0;
                    // Crossing and peak move forward together by half periods until the velocity
                    // at the crossing is within velocityThreshold; totalTime records the shift,
                    // and 999 steps give -1.
                    while (!(Math.abs(velAtCrossing) <= this.estimator2.velocityThreshold)) {
                        int i2 = loopCount + 1;
                        if (loopCount >= 999) {
                            break;
                        }
                        nextCrossing += maxInterval;
                        float velAtNextCrossing = velocityAt(nextCrossing);
                        totalTime += maxInterval;
                        critialPoint += maxInterval;
                        loopCount = i2;
                        velAtCrossing = velAtNextCrossing;
                    }
                    if (loopCount >= 999) {
                        this.solution = -1.0f;
                    } else if (totalTime <= critialPoint && critialPoint < nextCrossing || totalTime == nextCrossing) {
                        float sol = solveRoot(critialPoint, critialPoint + maxInterval);
                        Logger.log("SpringEstimateUtils", "res=" + sol);
                        this.solution = sol;
                    } else if (totalTime < nextCrossing && nextCrossing < critialPoint) {
                        this.solution = solveRoot(Math.max(0.0f, critialPoint - maxInterval), critialPoint);
                    } else {
                        this.solution = -1.0f;
                    }
                } else {
                    this.solution = 0.0f;
                }
                break;
        }
    }
}
