package unnamed

/**
 * Optional MagicClean features that the loaded library offers.
 */
object MagicCleanFeatures {
    var documentClassifierAvailable: Boolean = true
    var smartEraserAvailable: Boolean = true
}
