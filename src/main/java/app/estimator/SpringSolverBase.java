/*
 * Holds the root search shared by the solvers and declares the position, velocity and duration
 * each one supplies. solveRoot samples the position at 17 times and finds a pair straddling plus
 * or minus valueThreshold. findCrossing interpolates the crossing time; the interval then narrows
 * while that time is still inside the threshold, and Newton's method polishes the result.
 * findCrossing reads samples, so it depends on solveRoot having just filled them with the same
 * start and step.
 */
package app.estimator;

import logging.Logger;

public abstract class SpringSolverBase {
    public final float[] samples;
    public final SpringEstimator estimator;
    public float solution;

    public SpringSolverBase(SpringEstimator estimator) {
        this.estimator = estimator;
        this.solution = 0.0f;
        this.samples = new float[17];
    }

    public abstract float getDuration();

    public abstract float positionAt(float time);

    public abstract float velocityAt(float time);

    public final float solveRoot(float startTime,float endTime) {
        // The 17 samples span 16 steps, so they end exactly at endTime only when deltaTimeSec is
        // 16.
        float step = (endTime - startTime)/this.estimator.deltaTimeSec;
        for (int i = 0; i < 17; i++) {
            float time = ((float)i) * step + startTime;
            this.samples[i] = positionAt(time);
        }
        float threshold = this.estimator.valueThreshold;
        int iter = 1;
        boolean found = false;
        while (true) {
            if (iter >= 17) {
                break;
            }
            float prevSample = this.samples[iter - 1]; // 前一个节点
            float candidate;

            float currSample = this.samples[iter]; // 后一个节点
            float diff = prevSample - threshold;
            float diff2 = currSample - threshold;
            // A negative product puts the samples on opposite sides of the threshold; the second
            // test checks for a crossing of -threshold and flips the sign so findCrossing targets
            // it. With no such pair, startTime is returned.
            if (diff2 * diff < 0.0f) {
                found = true;
                break;
            } else {
                candidate = prevSample + threshold;
                float candidate2 = currSample + threshold;
                if (candidate2 * candidate < 0.0f) {
                    found = true;
                    threshold = -threshold;
                    break;
                }
            }
            iter++;
        }
        if (!found) {
            return startTime;
        }
        float boundary = findCrossing(threshold, startTime, endTime);
        float leftover = endTime - boundary;
        // While the crossing time is still inside the threshold, the search repeats on [startTime,
        // boundary] until a pass moves the boundary by less than 0.0625.
        while (Math.abs(positionAt(boundary)) < this.estimator.valueThreshold && leftover >= 0.0625f) {// 位移仍在阈值内时，缩小区间重新查找交点
            float newDelta = (boundary - startTime) / this.estimator.deltaTimeSec;
            for (int i2 = 0; i2 < 17; i2++) {
                this.samples[i2] = positionAt((((float) i2) * newDelta) + startTime);
            }
            float boundaryPrev = boundary;
            boundary = findCrossing(threshold, startTime, boundary);
            leftover = boundaryPrev - boundary;
        }
        float valAtBoundary = positionAt(boundary);
        float velAtBoundary = velocityAt(boundary);
        int loopCount = 0;
        float result = boundary;
        while (!(Math.abs(valAtBoundary) <= this.estimator.valueThreshold)) {
            int count = loopCount + 1;
            // After 999 steps loopCount becomes 1000, so the check below returns -1.
            if (loopCount >= 999) {
                loopCount = count;
                break;
            }
            result -= valAtBoundary / velAtBoundary;
            valAtBoundary = positionAt(result);
            velAtBoundary = velocityAt(result);
            loopCount = count;
        }
        if (loopCount > 999) {
            return -1.0f;
        }
        return result;
    }

    public final float findCrossing(float threshold, float startTime, float endTime) {
        float step = (endTime - startTime) / this.estimator.deltaTimeSec;
        Logger.log("SpringEstimateUtils","delta="+step);
        float midVelocity = velocityAt((endTime + startTime) / 2.0f);
        // The sign of the mid-interval velocity decides whether the scan looks for the first
        // sample at or above the threshold or at or below it.
        boolean isIncreasing = midVelocity > 0.0f;
        int i = 1;
        while (i < 17) {
            float nextPoint = this.samples[i] - threshold;
            float curPoint = this.samples[i - 1] - threshold;
            float yDelta = this.samples[i] - this.samples[i - 1];
            if (isIncreasing && !(this.samples[i] < threshold)) {
                float frac = 0.0f;
                if (yDelta != 0.0f) {
                    // Linear interpolation: samples 0.2 and 0.5 with threshold 0.3 give index
                    // (i-1) + 1/3; equal samples keep index i-1.
                    frac = (0.0f - curPoint) / yDelta;
                }
                float crossingIndex = ((float) (i - 1)) + frac;
                return (crossingIndex * step) + startTime;
            } else if (!isIncreasing && !(this.samples[i] > threshold)) {
                if (yDelta != 0.0f) {
                    // The same interpolation measured back from sample i: samples 0.5 and 0.2 with
                    // threshold 0.3 give i - 1/3.
                    float crossingIndex2 = ((float) i) - nextPoint / yDelta;
                    return (crossingIndex2 * step) + startTime;
                }
                return ((float) (i - 1)) * step + startTime;
            } else {
                i++;
            }
        }
        return endTime;
    }
}
