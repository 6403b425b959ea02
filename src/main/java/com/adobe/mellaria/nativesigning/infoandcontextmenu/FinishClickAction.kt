package com.adobe.mellaria.nativesigning.infoandcontextmenu

/**
 * Wraps the finish-click callback as a function object.
 */
class FinishClickAction(private val onFinishClicked: () -> Unit) : () -> Unit {
    /**
     * Lets this object be passed wherever a plain () -> Unit callback is expected.
     */
    override fun invoke() {
        onFinishClicked.invoke()
    }
}
