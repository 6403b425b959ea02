package com.adobe.dcmscan.ui.cleanup

const val INITIAL_CLEANUP_SIZE = 33.0f
