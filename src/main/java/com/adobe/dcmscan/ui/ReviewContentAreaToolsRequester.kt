package com.adobe.dcmscan.ui

/**
 * Maps any Int to the shared defaultRequester, ignoring the Int.
 */
private object ReviewContentAreaToolsRequester : (Int) -> ImageRequester {
    override fun invoke(it: Int): ImageRequester = defaultRequester
}
