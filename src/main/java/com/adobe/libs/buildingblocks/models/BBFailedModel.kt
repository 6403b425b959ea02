/*
 * Pairs a failure's throwable with an optional message, which defaults to null.
 */
package com.adobe.libs.buildingblocks.models

data class BBFailedModel(val throwable: Throwable, val msg: String? = null)
