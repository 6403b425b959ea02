package com.adobe.dcmscan.ui

/**
 * Defines the style of a [RoundedButton]
 */
enum class RoundedButtonStyle {
    Text,
    Outline,
    OutlinePrimaryAction,
    OutlineGray700,
    Filled,
    Disabled,
    Destructive,
}
