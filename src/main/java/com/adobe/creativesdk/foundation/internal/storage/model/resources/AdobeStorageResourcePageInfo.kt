package com.adobe.creativesdk.foundation.internal.storage.model.resources

/**
 * Model class for the page info of a collection.
 */
internal class AdobeStorageResourcePageInfo {

    /**
     * The count and start fields are kept as strings, not numbers. Each field stays null until
     * set.
     */
    var count: String? = null
    var start: String? = null
    var orderBy: String? = null
    var next: String? = null

}
