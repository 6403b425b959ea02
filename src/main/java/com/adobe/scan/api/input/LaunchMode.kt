package com.adobe.scan.api.input

/** Affects the workflow of the scan session when it's launched and how user can interact with it. */
enum class LaunchMode {

    /** Starts the scan session in the camera. */
    CAMERA,

    /** Starts the scan session in the gallery for the user to select images. */
    IMAGE,

    /** Like [CAMERA] but restricted to the camera. */
    CAMERA_ONLY,

    /** Like [IMAGE] but restricted to the gallery. */
    IMAGE_ONLY
}
