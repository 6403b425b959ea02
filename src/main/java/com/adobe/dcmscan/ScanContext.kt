package com.adobe.dcmscan

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class holds the application context for this library.
 */
@Suppress("unused")
object ScanContext {

    private const val URI_AUTHORITY_SUFFIX: String = ".fileprovider"

    private lateinit var sContext: Context
    private val initialized: AtomicBoolean = AtomicBoolean(false)

    /**
     * Initializes this class, using the given context.
     * Only the first call to this function will take effect.
     *
     * **This function is required to initialize the library**
     *
     * Note that the current implementation keeps a reference to the application context,
     * as opposed to the given context.
     */
    @Synchronized
    fun initialize(context: Context) {
        // compareAndSet lets only the first caller store a context, even when calls race. Later
        // calls are ignored, so a different context cannot replace it.
        if (initialized.compareAndSet(false, true)) {
            sContext = context.applicationContext
        }
    }

    /**
     * Checks that the library has been initialized.
     */
    fun checkInitialized() = initialized.get()

    /**
     * Returns the application [Context]; the library must have been initialized.
     */
    @Synchronized
    fun get(): Context {
        require(checkInitialized())
        return sContext
    }

    /**
     * This skips the initialization check. Before initialize, reading the lateinit context throws
     * UninitializedPropertyAccessException. Package "app.x" gives "app.x.fileprovider".
     */
    fun getUriAuthority(): String {
        return sContext.packageName + URI_AUTHORITY_SUFFIX
    }
}
