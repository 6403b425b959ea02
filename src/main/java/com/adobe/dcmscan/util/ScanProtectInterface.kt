package com.adobe.dcmscan.util

/**
 * ScanProtectInterface should be implemented in consuming apps where PDF protection
 * is allowed. This interface consolidates all protection-related methods
 * in ScanLibrary where app-specific implementation is required.
 *
 */
interface ScanProtectInterface {

    /**
     * Returns true if this clientObject has an inherent password which has been
     * stored somewhere known by the [ScanProtectInterface]
     *
     * @param clientObject The object that is being checked for a password
     * @return true if this [ScanProtectInterface] knows about a password for clientObject,
     * false otherwise
     */
    fun hasPassword(clientObject: java.io.Serializable): Boolean

    /**
     * Removes any known password stored for this clientObject.
     *
     * @param clientObject The object to have its password cleared
     */
    fun removePassword(clientObject: java.io.Serializable)

    /**
     * Saves password to wherever the clientObject gets its password from -
     * so the next time the clientObject is protected, the new password is used
     *
     * @param password The [String] password that should be used for protection
     * @param clientObject The object that should save the password
     */
    fun setPassword(password: String?, clientObject: java.io.Serializable)

    companion object {

        // One instance per process, with no synchronization. It stays null until initialize()
        // runs, so callers of get() must handle null.
        private var sProtectInterface: ScanProtectInterface? = null

        /**
         * @return The [ScanProtectInterface] that was set during initialization
         */
        fun get(): ScanProtectInterface? {
            return sProtectInterface
        }

        /**
         * Saves a [ScanProtectInterface] for later use by calls to [.get]
         *
         * @param scanProtectInterface
         */
        fun initialize(scanProtectInterface: ScanProtectInterface) {
            // A later call replaces the earlier instance without any check.
            sProtectInterface = scanProtectInterface
        }
    }
}
