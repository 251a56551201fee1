/*
 * Tracks whether the surroundings are dark using the light sensor, tied to a Lifecycle. The
 * constructor adds the instance as an observer, so ON_RESUME registers the sensor listener and
 * ON_PAUSE unregisters it. Readings are taken at most about once per second and averaged with the
 * two previous samples. That average updates the companion isLowLight flag, which every instance
 * shares. registeredCount counts the instances whose listener is currently registered, so
 * sensorRegistered is true if any of them is listening.
 */
package com.vivo.evmevik.common.sensor

import android.content.Context
import android.content.pm.ApplicationInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.base.AppContextHolder
import app.util.VisionLog

class LightSensorRegister(context: Context, owner: Lifecycle) :
    LifecycleObserver, SensorEventListener {

    /**
     * Both flags are companion state, so they are shared by every instance; sensorRegistered is
     * true while any instance has its own listener registered.
     */
    companion object {
        // 环境光传感器状态, true 为暗环境, false 为非暗环境
        var isLowLight = false
            private set

        //  Sensor 注册状态
        val sensorRegistered: Boolean
            get() = registeredCount > 0

        /**
         * Changes only together with an instance's listenerRegistered flag, so each instance adds
         * at most one to it.
         */
        private var registeredCount = 0

        // Whether the app is a debug build, read as CommonUtils.isApkInDebug reads it.
        private fun isApkInDebug(): Boolean = try {
            (AppContextHolder.getApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }
    }

    private val tag = "EvmeVik-LightSensorRegister"

    // 光线传感器
    private val sensorManager: SensorManager? =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Is null on a device without a light sensor.
     */
    private val lightSensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)

    /**
     * History starts at 0, which pulls early averages down. For example, a first reading of 30 lux
     * gives (30 + 0 + 0) / 3 = 10, which counts as low light.
     */
    private var lastLux = 0f
    private var prevLux = 0f
    /**
     * Starts at construction time, so events in the first second after creation are ignored.
     */
    private var lastSampleTime = System.currentTimeMillis()

    /**
     * The comparison is inclusive, so an average of exactly 10 lux counts as dark.
     */
    private val luxThreshold = 10f

    private var listenerRegistered = false

    init {
        owner.addObserver(this)
    }

    // 注册 Sensor
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun registerSensor() {

        VisionLog.debug(tag, "register light sensor mIsSensorRegistered = $sensorRegistered")

        // Makes a repeated ON_RESUME harmless, so registeredCount is not incremented twice for one
        // instance.
        if (listenerRegistered) {
            VisionLog.warn(
                tag,
                "registerSensor it had been registered, just return"
            )
            return
        }

        try {
            sensorManager?.registerListener(
                this, lightSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
            // The flag and count change only if registerListener does not throw.
            listenerRegistered = true
            registeredCount++
            if (isApkInDebug()) {
                VisionLog.debug(tag, "registerSensor success")
            }
        } catch (e: Exception) {
            VisionLog.errorWithThrowable(tag, "registerSensor failed: ${e.message}", e)
        }
    }

    // 取消 Sensor 注册
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun unregisterSensor() {
        VisionLog.debug(tag, "unregister light sensor ,mIsSensorRegistered = $sensorRegistered")

        // Without this guard, a pause without a matching resume would drive registeredCount below
        // the true number of listeners.
        if (!listenerRegistered) {
            VisionLog.warn(tag, "unregisterSensor ,it had not been registered, just return")
            return
        }

        try {
            sensorManager?.unregisterListener(this, lightSensor)
            listenerRegistered = false
            registeredCount--
        } catch (e: Exception) {
            VisionLog.errorWithThrowable(tag, "unregisterSensor failed: ${e.message}", e)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {

        val nowTime = System.currentTimeMillis()
        // Events that arrive within 1000 ms of the last sample are dropped entirely and do not
        // feed the average.
        if (nowTime - lastSampleTime > 1000) {
            // A null event or missing values array is treated as 0 lux, which pushes the state
            // toward dark.
            val luxValue = event?.values?.get(0) ?: 0.0f

            // 3.1 计算平均光照（当前 + 上次 + 上上次）
            val averageLux = (luxValue + lastLux + prevLux) / 3

            // 3.2 判断并更新暗环境状态
            isLowLight = averageLux <= luxThreshold

            val s =
                "环境光 ：luxValue ${luxValue}" + "averageLux = $averageLux"
            if (isApkInDebug()) {
                VisionLog.debug(tag, s)
            }

            // 3.4 更新历史数据
            prevLux = lastLux
            lastLux = luxValue
            lastSampleTime = nowTime
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

}
