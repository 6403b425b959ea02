/*
 * Auto-clean choices for ReviewOptions, which parcels the chosen one by name and restores it via
 * valueOf.
 */
package com.adobe.scan.api.input

enum class AutoCleanOption {
    DEFAULT
}
