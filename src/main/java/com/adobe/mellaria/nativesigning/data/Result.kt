/*
 * Holds an outcome as Success with data or Error with an exception; because T is out, Error fits
 * any Result<T>.
 */
package com.adobe.mellaria.nativesigning.data

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
