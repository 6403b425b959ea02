package com.adobe.dcmscan.ui

/**
 * Int-to-Int function that passes its argument straight through.
 */
private object ReviewContentAreaToolsIdentity5 : (Int) -> Int {
    override fun invoke(it: Int): Int = it
}
