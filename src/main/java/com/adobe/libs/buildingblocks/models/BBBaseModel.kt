/*
 * Represents a load as in progress, succeeded with data, or failed with an error.
 */
package com.adobe.libs.buildingblocks.models

sealed class BBBaseModel<out DATA : Any, out ERROR : Any> {
    object Loading : BBBaseModel<Nothing, Nothing>()

    data class Success<out DATA : Any>(val data: DATA) : BBBaseModel<DATA, Nothing>()

    data class Failed<out ERROR : Any>(val error: ERROR) : BBBaseModel<Nothing, ERROR>()
}
