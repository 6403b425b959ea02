/*
 * Supplies an injectable implementation of the offline signing repository contract, with no
 * members.
 */
package com.adobe.mellaria.nativesigning.data

import javax.inject.Inject

class DefaultOfflineSigningDataRepository @Inject constructor() : OfflineSigningDataRepository{

}
