/*
 * Turns a spring configuration and start and end positions into a settle-time estimate. solve
 * clamps the configuration and takes the roots of x'' + c·x' + k·x = 0 with mass 1. It then picks
 * a solver by the sign of c² - 4k: zero selects the critically damped form, positive two
 * exponentials, negative a decaying oscillation. The solver computes its duration while being
 * constructed, reading thresholds and deltaTimeSec from this object, so those fields are set
 * first; getDurationMs converts the result to milliseconds.
 */
package app.estimator;

import android.content.Context;
import android.os.SystemClock;

import com.torviria.core.utils.MiscUtils;

import java.lang.ref.WeakReference;

import app.spring.SpringConfig;
import logging.Logger;

public final class SpringEstimator {
    public float damping;// 阻尼系数
    public float currentVelocity;// 当前速度
    /**
     * Divisor for the sampling step in solveRoot and findCrossing; solve sets it from the display
     * refresh rate.
     */
    public float deltaTimeSec;// 每帧间隔
    public float mass;// 质量
    public float stiffness;// 刚度系数
    public float startPosition;// 起始位置
    public float endPosition; // 结束位置
    public float initialVelocity;// 初速度
    public float valueThreshold;// 位移阈值
    public float velocityThreshold;// 速度阈值
    public WeakReference<Context> contextRef;// 上下文引用
    public SpringSolverBase solver;// 方程解

    public final void solve(float endPosition, float startPosition, int velocity, SpringConfig springConfig, float valueThreshold, float velocityThreshold) {
        Logger.log("SpringEstimateUtils","setMaxDeltaTimeSec");
        WeakReference<Context> context2 = this.contextRef;
        if (context2 == null) {
            Logger.log("SpringEstimateUtils","null == mContextWeakReference");
        } else {
            Context context = context2.get();
            if (context == null) {
                Logger.log("SpringEstimateUtils","null == context");
            } else {
                // 设置每帧间隔时间
                int refreshRate = MiscUtils.getRefreshRate(context);
                // Each value is 1000 divided by the refresh rate, rounded (60 Hz gives 16, 144 Hz
                // gives 7); any other rate, a missing reference or a collected context leaves
                // deltaTimeSec unchanged.
                if (refreshRate != 30) {
                    if (refreshRate != 60) {
                        if (refreshRate != 72) {
                            if (refreshRate != 90) {
                                if (refreshRate != 120) {
                                    if (refreshRate == 144) {
                                        this.deltaTimeSec = 7.0f;
                                    }
                                } else {
                                    this.deltaTimeSec = 8.0f;
                                }
                            } else {
                                this.deltaTimeSec = 11.0f;
                            }
                        } else {
                            this.deltaTimeSec = 14.0f;
                        }
                    } else {
                        this.deltaTimeSec = 16.0f;
                    }
                } else {
                    this.deltaTimeSec = 33.0f;
                }
                Logger.log("SpringEstimateUtils","DELTA_TIME_SEC=" + this.deltaTimeSec);
            }
        }
        this.mass = 1.0f;// 设置质量
        double damping = springConfig.friction;
        float springStiffness = (float) springConfig.tension;
        // With mass 1, damping and stiffness both at least 1 keep every root's real part negative,
        // so each model decays toward zero.
        this.stiffness = Math.min(Math.max(1.0f, springStiffness), 999.0f);// 刚度系数限制在 1~999
        this.damping = Math.min(Math.max(1.0f, (float) damping), 99.0f);// 阻尼系数限制在 1~99
        this.solver = null;
        this.endPosition = endPosition;// 结束位置
        this.startPosition = startPosition;// 起始位置
        this.initialVelocity = velocity;// 初速度
        this.valueThreshold = Math.abs(valueThreshold);// 位移阈值
        this.velocityThreshold = velocityThreshold;// 速度阈值
        float endPosition2 = this.endPosition;
        // Each solver's coefficients are chosen so that position(0) equals this distance and
        // velocity(0) equals the initial velocity.
        float distance = endPosition2 - this.startPosition;// 求位移差
        float velocity2 = this.initialVelocity;
        Logger.log("SpringEstimateUtils","solve : s=" + distance + " , velocity=" + velocity2);
        float naturalFreqMinusDamping = this.damping;// 阻尼系数
        float mass = this.mass;// 质量 默认使用1
        float stiffness = this.stiffness;// 刚度系数
        float dampingSq = naturalFreqMinusDamping * naturalFreqMinusDamping;
        float fourKm = 4.0f * mass * stiffness;
        float naturalFreqMinusDamping2 = dampingSq - fourKm;
        int compare = Float.compare(dampingSq, fourKm);
        Logger.log("SpringEstimateUtils","compare="+compare);
        // Example: stiffness 100 and damping 20 give 400 == 400, so r = -10; with distance 1 and
        // velocity 0, c1 = 1 and c2 = 10, giving velocity(0) = 10 - 10 = 0.
        if (compare == 0) {
            float B = -naturalFreqMinusDamping / (2.0f * mass);
            this.solver = new CriticallyDampedSolver(this,distance, velocity2 - ((B * distance)), B);
        } else if (compare > 0) {
            double negDamping = -naturalFreqMinusDamping;
            double discriminant = naturalFreqMinusDamping2;
            double twoMass = 2.0f * mass;
            float r1 = (float) ((negDamping - Math.sqrt(discriminant)) / twoMass);
            float r2 = (float) ((Math.sqrt(discriminant) + negDamping) / twoMass);
            float c2 = (velocity2 - (r1 * distance)) / (r2 - r1);
            float c1 = distance - c2;
            this.solver = new SpringModeSolver(this,c1, c2, r1, r2, 0);
        } else {
            // Example: stiffness 100 and damping 10 give omega = √300/2 ≈ 8.66 and sigma = -5;
            // with distance 1 and velocity 0, k = 5/8.66 ≈ 0.58.
            double omegaSq = (double) fourKm - dampingSq;
            double omegaVal = Math.sqrt(omegaSq);
            float omega = (float) (omegaVal / (2.0f * this.mass));
            float sigma = this.damping / (-2.0f * this.mass);
            float k = (velocity2 - (sigma * distance)) / omega;
            this.solver = new SpringModeSolver(this,distance,k, omega, sigma, 1);
        }
        SystemClock.elapsedRealtime();
    }

    public final float getDurationMs() {
        SpringSolverBase springSolver = this.solver;
        float durationSec = springSolver.getDuration();
        // -1 is the give-up value the solvers store; a duration of 0 passes through as 0 ms.
        if (Float.compare(durationSec, -1.0f) == 0) {
            return 500.0f;// 如果giveup，返回默认500ms
        }
        return durationSec * 1000.0f;
    }
}
