/*
 * Three page kinds: a normal page and two ID-card sides.
 */
package com.adobe.dcmscan.ui

enum class CropInCapturePageType {
    Normal,
    IDCardFirstPage,
    IDCardSecondPage
}
