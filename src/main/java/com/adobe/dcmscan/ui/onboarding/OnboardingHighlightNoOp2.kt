/*
 * Holds a parameterless lambda returning Unit whose invocation has no effect.
 */
package com.adobe.dcmscan.ui.onboarding

internal val OnboardingHighlightNoOp2 = { }
