/*
 * Declares the contract for offline signing data; it has no members.
 */
package com.adobe.mellaria.nativesigning.data

interface OfflineSigningDataRepository {


}
