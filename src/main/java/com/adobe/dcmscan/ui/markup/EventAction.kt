package com.adobe.dcmscan.ui.markup

/**
 * An action of the markup screen that passes one user or UI event on to the view model.
 */
internal interface EventAction : () -> Unit
