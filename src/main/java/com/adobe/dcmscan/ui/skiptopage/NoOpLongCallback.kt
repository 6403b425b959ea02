package com.adobe.dcmscan.ui.skiptopage

/**
 * NO OP callback function
 */
internal object NoOpLongCallback : (Long) -> Unit {
    /**
     * Ignores the value. As an object, every use shares one instance.
     */
    override fun invoke(value: Long) {
        // No Operation
    }
}
