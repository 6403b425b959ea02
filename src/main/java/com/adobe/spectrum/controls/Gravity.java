/*
 * Five placement values: left, right, top, bottom and center.
 */
package com.adobe.spectrum.controls;

public enum Gravity {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    CENTER
}
