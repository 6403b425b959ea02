/*
 * Defines three camera-control modes: Normal, HSS and Retake.
 */
package com.adobe.dcmscan.ui.cameracontrols

enum class CameraControlsMode {
    Normal,
    HSS,
    Retake,
}
