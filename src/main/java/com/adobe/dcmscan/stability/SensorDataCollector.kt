/*
 * Registers for accelerometer and magnetometer events while started, splits each accelerometer
 * sample into gravity and the device's own motion, and combines gravity with the magnetic field
 * into azimuth, pitch and roll. Every accelerometer or magnetometer event publishes a fresh
 * Readings snapshot on readingsFlow. Calls to start and stop should be paired, because stop
 * removes this listener from every sensor it was registered for. When the system gives no
 * SensorManager, both calls do nothing.
 */
package com.adobe.dcmscan.stability

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Collects the device motion (linear acceleration) and orientation (azimuth, pitch, roll in
 * radians) from the sensors while started.
 */
class SensorDataCollector(context: Context) : SensorEventListener {

    class Readings(
        val accelerometerReading: FloatArray = FloatArray(3),
        val orientationAngles: FloatArray = FloatArray(3)
    )

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private val linearAcceleration = FloatArray(3)
    private val gravity = FloatArray(3)
    private val magnetic = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)

    private val _readingsFlow = MutableStateFlow(Readings())
    val readingsFlow: StateFlow<Readings> = _readingsFlow.asStateFlow()

    fun start() {
        val manager = sensorManager ?: return
        listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD).forEach { type ->
            manager.getDefaultSensor(type)?.let { manager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
        }
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // A low-pass filter keeps gravity; what remains is the device's own motion.
                for (i in 0..2) {
                    // The filter weights the old gravity by 0.8, so from zero a steady 9.8 reading
                    // gives 1.96, then 3.528, and only slowly approaches 9.8. Until then, part of
                    // gravity shows as linear acceleration.
                    gravity[i] = 0.8f * gravity[i] + 0.2f * event.values[i]
                    linearAcceleration[i] = event.values[i] - gravity[i]
                }
            }
            // Only the first three values are copied.
            Sensor.TYPE_MAGNETIC_FIELD -> event.values.copyInto(magnetic, 0, 0, 3)
            else -> return
        }
        // The rotation matrix cannot be built before both vectors are known (both start as zeros),
        // so orientation keeps its last value, zeros at first.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, magnetic)) {
            SensorManager.getOrientation(rotationMatrix, orientation)
        }
        // Copies keep subscribers from seeing arrays changed by later events. Because Readings is
        // not a data class, each new instance differs from the last, so the StateFlow emits on
        // every event.
        _readingsFlow.value = Readings(linearAcceleration.copyOf(), orientation.copyOf())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
