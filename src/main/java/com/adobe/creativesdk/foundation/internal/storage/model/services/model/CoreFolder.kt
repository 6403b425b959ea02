package com.adobe.creativesdk.foundation.internal.storage.model.services.model

/**
 * describes the set of core folders that storage service
 * uses.
 */
enum class CoreFolder {
    CLOUD_CONTENT {
        override val folderName: String
            get() = "cloud-content"
    };

    /**
     * Each constant must override this with the folder name the storage service uses.
     */
    abstract val folderName: String
}
