/*
 * Result categories that QualifiedCrop.evaluate assigns; Valid means no check matched.
 */
package com.adobe.dcmscan.bulkscan

enum class CropQuality {
    Valid,
    Invalid,
    NoCrop,
    PointsNearEdge,
    NonStandardPerspective
}
