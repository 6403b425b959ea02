package com.adobe.dcmscan.util

/**
 * The result of [block] when this is true, else null; reads like `cond ? a : b` with `?:`.
 */
inline fun <T> Boolean.ifTrue(block: () -> T): T? = if (this) block() else null
