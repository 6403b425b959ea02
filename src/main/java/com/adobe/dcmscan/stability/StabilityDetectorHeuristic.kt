package com.adobe.dcmscan.stability

import android.content.Context
import android.util.Log
import com.adobe.dcmscan.stability.StabilityDetector.State
import com.adobe.dcmscan.stability.StabilityDetector.State.NotStable
import com.adobe.dcmscan.stability.StabilityDetector.State.Stable
import com.adobe.dcmscan.util.SimpleTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.pow

/**
 * Implementation of [StabilityDetector] which uses heuristics to determine is the device
 * stable enough to capture an image.
 *
 * @param sensorDataCollector [SensorDataCollector] which collects the sensor data for this.
 */
class StabilityDetectorHeuristic(private val sensorDataCollector: SensorDataCollector) : StabilityDetector {

// Private/Internal Properties
    private var dataCollectorJob: Job? = null
    /**
     * The scope's own Job outlives each collector, so stop() cancels only dataCollectorJob and
     * start() can launch again.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * Held for the whole collection, so only one collector runs at a time; a later one waits until
     * the earlier is cancelled.
     */
    private val collectorMutex = Mutex()
    private val _state = MutableStateFlow<State>(NotStable)
    private val stableTimer = SimpleTimer()

// Public Properties
    override val isStableFlow = _state.asStateFlow()

// Public Functions
    override suspend fun initialize(context: Context) {
        // Nothing to do here
    }

    override fun start() {
        Log.d(TAG, "start() called")
        sensorDataCollector.start()
        stableTimer.start()
        dataCollectorJob = scope.launch {
            collectorMutex.withLock {
                // Index 1 is tested against the pitch range and index 2 against roll; index 0
                // plays no part in the angle check.
                sensorDataCollector.readingsFlow.collect { readings ->
                    val isOptimalAngle =
                        (readings.orientationAngles[1] in THRESHOLD_PITCH &&
                                readings.orientationAngles[2] in THRESHOLD_ROLL)
                    run(
                        magnitudeSquared(readings.accelerometerReading),
                        magnitudeSquared(readings.orientationAngles),
                        isOptimalAngle
                    )
                }
            }
        }
    }

    override fun stop() {
        Log.d(TAG, "stop() called")
        sensorDataCollector.stop()
        stableTimer.end()
        dataCollectorJob?.cancel()
        // Observers see NotStable straight away instead of the last reading's state.
        _state.value = NotStable
    }

// Private/Internal Types
    private data class Readings(
        val accMagnitudeSquared: Float,
        val angleMagnitudeSquared: Float
    )

// Private/Internal Functions
    internal fun magnitudeSquared(v: FloatArray) = (v[0] * v[0]) + (v[1] * v[1]) + (v[2] * v[2])

    internal fun run(accMagnitudeSquared: Float, angleMagnitudeSquared: Float, optimalAngle: Boolean) {
        /**
         * Squared values avoid a square root. Example: acceleration (0.2, 0.2, 0.1) gives 0.09,
         * under the limit of about 0.0919, so it passes if the angle magnitude is also within its
         * limit.
         */
        _state.value = if (accMagnitudeSquared <= THRESHOLD.accMagnitudeSquared &&
                           angleMagnitudeSquared <= THRESHOLD.angleMagnitudeSquared
        ) {
            Stable(stableTimer.get(), optimalAngle)
        } else {
            // Every unstable reading restarts the timer, so Stable carries the timer counted from
            // the last unstable reading or from start().
            stableTimer.restart()
            NotStable
        }
    }

// Private/Internal Companion
    companion object {
        private val TAG = StabilityDetectorHeuristic::class.java.name

        // Upper limits for the squared magnitudes of the accelerometer and orientation readings
        private val THRESHOLD = Readings(
            accMagnitudeSquared = 0.30321795f.pow(2),
            angleMagnitudeSquared = 3.1553566f.pow(2)
        )

        // Pitch range (radians) that counts as an optimal angle
        private val THRESHOLD_PITCH =
            Math.toRadians(-35.0)..Math.toRadians(10.0)

        // Roll range (radians) that counts as an optimal angle
        private val THRESHOLD_ROLL =
            Math.toRadians(-20.0)..Math.toRadians(20.0)
    }
}
