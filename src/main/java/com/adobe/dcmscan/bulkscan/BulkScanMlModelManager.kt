package com.adobe.dcmscan.bulkscan

import com.adobe.dcmscan.featuremanager.Feature

/**
 * Manages the BulkScanMlModel.
 *
 * The user interacts with the [BulkScanMlModelManager] by calling the [initialize] method. This
 * instructs the [BulkScanMlModelManager] to create (or create a new instance of) a [BulkScanMlModel]
 * based on the supplied [Config].
 *
 * Once initialized, the most recent instance of the [BulkScanMlModel] can be obtained
 * using [model].
 *
 * If for any reason the [BulkScanMlModelManager] is not available or is not able
 * to initialize a model, [model] can return null.
 */
interface BulkScanMlModelManager: Feature {

    /**
     * The [BulkScanMlModel] (to be) used by the Controller
     *
     * Will return null if a model cannot be created because the functionality is
     * unavailable or if a model has not yet been created / loaded.
     */
    val model: BulkScanMlModel?

    /**
     * Initialize the [BulkScanMlModel].
     */
    fun initialize(config: Config)

    /**
     * Reset the [BulkScanMlModel].
     */
    fun reset()

    /**
     * Possible input values that are used to create a [BulkScanMlModel].
     */
    data class Config (
        val useGpu: Boolean = false,
        val width: Int,
        val height: Int
    )

    /**
     * Possible states of the [BulkScanMlModelManager]
     */
    sealed class State {
        // Starting state. initialize() loads a model from here or from Failed.
        object Uninitialized: State()
        // The only state in which BulkScanMlModelManagerImpl returns a non-null model.
        class Initialized(val model: BulkScanMlModel): State()
        // Keeps the load error. The next initialize() call retries the load.
        class Failed(val error: Throwable): State()
        object Disabled: State()
    }
}
