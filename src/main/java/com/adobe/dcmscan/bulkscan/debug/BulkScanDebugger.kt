/*
 * Collects timing and queue counters for one bulk scan session in a single mutable state object.
 * On save it turns them into a SessionReport, logs it, and when logs are shown writes it to
 * storage and refreshes a StateFlow of stored reports. Callers are expected to call newSession
 * first, then wrap each stage in start/end, count queue events, mark resume/pause, and finally
 * call save. Storage work runs on an IO scope with a SupervisorJob, so one failed child coroutine
 * does not cancel later ones.
 */
package com.adobe.dcmscan.bulkscan.debug

import com.adobe.dcmscan.util.ScanLog
import com.adobe.dcmscan.util.SimpleTimer
import java.io.File
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * To analyze the bulk scan session and helps to find performance bottlenecks.
 */
object BulkScanDebugger {

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _currentReports = MutableStateFlow<List<SessionReport>>(emptyList())
    val currentReports: StateFlow<List<SessionReport>> = _currentReports.asStateFlow()

    /**
     * Runs on first access of the object, so currentReports fills from storage without an explicit
     * load call.
     */
    init {
        readAllReports()
    }

    /** Starts timing [stage] in the current session. */
    fun start(stage: Stage) {
        // Uses a nullable lookup, while the Stage extension forms use getValue, which throws for a
        // missing key; both the initializer and reset put every Stage into the map.
        CurrentState.statBuilder[stage]?.start()
    }

    /** Records the time since [stage] started in the current session. */
    fun end(stage: Stage) {
        CurrentState.statBuilder[stage]?.end()
    }

    // Stats for a Session
    private object CurrentState {
        var itemsAddedToQueue = 0
        var queueFullTimes = 0
        /**
         * Becomes the report's timestamp, which getFile later uses to find the stored file.
         */
        var timestamp = System.currentTimeMillis()
        var statBuilder = hashMapOf(
            Stage.RunPageDetectionModel to StatBuilder(),
            Stage.RunQualityModel to StatBuilder(),
            Stage.RunEdgeDetection to StatBuilder(),
            Stage.Capture to StatBuilder(),
        )

        /**
         * -1 means not yet recorded.
         */
        var firstResumeTimestamp = -1L
        var lastPauseTimestamp = -1L

        /**
         * Fills any unset timestamp with now, which also changes the state. With nothing recorded,
         * the duration is 0; resumed at 1000 and never paused, it is now minus 1000.
         */
        fun generateReport(): SessionReport {
            if (firstResumeTimestamp == -1L) {
                firstResumeTimestamp = System.currentTimeMillis()
            }
            if (lastPauseTimestamp == -1L) {
                lastPauseTimestamp = System.currentTimeMillis()
            }
            return SessionReport(
                timestamp = timestamp,
                pipelineReport = statBuilder.mapValues { it.value.build() },
                queueStat = QueueStat(itemsAddedToQueue, queueFullTimes),
                duration = lastPauseTimestamp - firstResumeTimestamp
            )
        }

        /**
         * Swaps in new builders rather than clearing the old logs, so lists already handed to
         * earlier StageStats are left as they were.
         */
        fun reset() {
            timestamp = System.currentTimeMillis()
            statBuilder = hashMapOf(
                Stage.RunPageDetectionModel to StatBuilder(),
                Stage.RunQualityModel to StatBuilder(),
                Stage.RunEdgeDetection to StatBuilder(),
                Stage.Capture to StatBuilder(),
            )
            itemsAddedToQueue = 0
            queueFullTimes = 0
            firstResumeTimestamp = -1L
            lastPauseTimestamp = -1L
        }
    }

    data class QueueStat(
        val itemsAdded: Int,
        val fullTimes: Int,
    )

    enum class Stage {
        RunPageDetectionModel,
        RunQualityModel,
        RunEdgeDetection,
        Capture
    }

    private class StatBuilder {
        val timer = SimpleTimer()
        val log: MutableList<Long> = ArrayList()
        fun start() {
            timer.restart()
        }

        /**
         * Stores what timer.restart() returns; start restarts the same timer, so each value is
         * measured from the matching start.
         */
        fun end() {
            log.add(timer.restart())
        }

        /**
         * Passes the builder's own list, not a copy.
         */
        fun build(): StageStat {
            return StageStat(log)
        }
    }

    /**
     * totalPagesScanned defaults to the number of Capture end calls; generateReport does not pass
     * it.
     */
    data class SessionReport(
        val timestamp: Long = System.currentTimeMillis(),
        val pipelineReport: Map<Stage, StageStat> = emptyMap(),
        val queueStat: QueueStat,
        val totalPagesScanned: Int = pipelineReport[Stage.Capture]?.totalTimesCalled ?: 0,
        val duration: Long = 0
    ) {
        fun log() {
            ScanLog.d("BulkScanReport", "*".repeat(20))
            ScanLog.d("BulkScanReport", "totalPagesScanned = $totalPagesScanned")
            ScanLog.d("BulkScanReport", "duration = $duration")
            ScanLog.d(
                "BulkScanReport",
                "RunPageDetectionModel: ${pipelineReport[Stage.RunPageDetectionModel]}"
            )
            ScanLog.d("BulkScanReport", "RunQualityModel: ${pipelineReport[Stage.RunQualityModel]}")
            ScanLog.d("BulkScanReport", "RunEdgeDetection: ${pipelineReport[Stage.RunEdgeDetection]}")
            ScanLog.d("BulkScanReport", "Capture: ${pipelineReport[Stage.Capture]}")
            ScanLog.d("BulkScanReport", "*".repeat(20))
        }
    }

    data class StageStat(
        val timeTakenByEachCall: List<Long> = emptyList(),
        val totalTimesCalled: Int = timeTakenByEachCall.size,
    ) {
        override fun toString(): String {
            // The guard avoids averaging an empty list, which gives NaN, which roundToLong
            // rejects. Calls of 10 and 15 average 12.5, which rounds to 13.
            return "count $totalTimesCalled, average = ${(if (totalTimesCalled > 0) timeTakenByEachCall.average() else 0.0).roundToLong()}"
        }
    }

    /**
     * Without the JvmName, this extension and start(stage) would compile to the same JVM
     * signature.
     */
    @JvmName("startStage") fun Stage.start() {
        CurrentState.statBuilder.getValue(this).start()
    }

    @JvmName("endStage") fun Stage.end() {
        CurrentState.statBuilder.getValue(this).end()
    }

    fun frameAddedToQueue() {
        CurrentState.itemsAddedToQueue++
    }

    fun queueWasFullWhileAddingFrame() {
        CurrentState.queueFullTimes++
    }

    fun newSession() {
        CurrentState.reset()
    }

    /**
     * Only the first resume counts, while paused overwrites every time. Resume 0, pause 5000,
     * resume 8000, pause 12000 gives 12000, which includes the paused gap.
     */
    fun resumed() {
        if (CurrentState.firstResumeTimestamp == -1L) {
            CurrentState.firstResumeTimestamp = System.currentTimeMillis()
        }
    }

    fun paused() {
        CurrentState.lastPauseTimestamp = System.currentTimeMillis()
    }

    fun save() {
        val report = CurrentState.generateReport()
        // Sessions with no completed Capture are neither logged nor stored.
        if (report.totalPagesScanned == 0) {
            return
        }
        report.log()
        if (ScanLog.showLogs) {
            // Writes and then rereads inside one coroutine, so the flow includes the new report.
            coroutineScope.launch {
                Storage.write(report)
                readAllReports()
            }
        }
    }

    fun SessionReport.getFile(): File {
        // Throws if Storage has no file for this timestamp.
        return Storage.getFile(timestamp)!!
    }

    private fun readAllReports() {
        coroutineScope.launch {
            _currentReports.value = Storage.readAll()
        }
    }

    suspend fun copyToDownloads() {
        Storage.copyToDownloads()
    }

    /**
     * Rereads after deleting so subscribers see the emptied list.
     */
    suspend fun deleteAll() = Storage.deleteAll().also { _currentReports.value = Storage.readAll() }

}
