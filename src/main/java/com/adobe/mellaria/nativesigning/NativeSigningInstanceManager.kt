/*
 * Hands out one shared signing controller and one shared signature-sync controller. Each is
 * created on first access and reused after that. Both getters use double-checked locking on this
 * object's monitor: a fast unlocked read, then a second check inside `synchronized` so that
 * concurrent first calls create only one instance.
 */
package com.adobe.mellaria.nativesigning

import com.adobe.mellaria.nativesigning.signing.ESSignatureSyncController
import com.adobe.mellaria.nativesigning.signing.ESSigningController
import com.adobe.mellaria.nativesigning.signing.SignatureSyncController
import com.adobe.mellaria.nativesigning.signing.SigningController

object NativeSigningInstanceManager {

    @Volatile
    private var signingControllerInternal: SigningController? = null
    val signingController: SigningController
        get() {
            return signingControllerInternal ?: synchronized(this) {
                signingControllerInternal ?: ESSigningController().also {
                    signingControllerInternal = it
                }
            }
        }

    private var signatureSyncControllerInternal: SignatureSyncController? = null
    val signatureSyncController: SignatureSyncController
        get() {
            return signatureSyncControllerInternal ?: synchronized(this) {
                signatureSyncControllerInternal ?: ESSignatureSyncController().also {
                    signatureSyncControllerInternal = it
                }
            }
        }
}
