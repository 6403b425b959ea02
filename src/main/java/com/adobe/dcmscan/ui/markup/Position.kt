/*
 * Defines four positions, whose ordinals run from 0 (Start) to 3 (End) in declaration order.
 */
package com.adobe.dcmscan.ui.markup

enum class Position {
    Start,
    Left,
    Right,
    End,
}
