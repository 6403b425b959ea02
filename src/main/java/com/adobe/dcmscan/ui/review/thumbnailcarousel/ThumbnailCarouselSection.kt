/*
 * Tracks which carousel thumbnails are selected, keeping one observable Boolean per item plus a
 * mode flag. In Single mode, adding an index clears every other flag. In Multiple mode it sets
 * only that index. The indices state recomputes the ascending list of selected positions whenever
 * any flag changes.
 */
package com.adobe.dcmscan.ui.review.thumbnailcarousel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf

data class ThumbnailCarouselSection(
    val totalItems: Int,
    private val _type: MutableState<Type> = mutableStateOf(Type.Single),
    private val _states: List<MutableState<Boolean>> = List(totalItems) { mutableStateOf(false) }
) {

    enum class Type {
        Single,
        Multiple
    }

    val type
        get() = _type.value

    operator fun get(index: Int) = _states[index].value

    val indices: State<List<Int>> = derivedStateOf {
        _states.indices.filter {
            _states[it].value
        }
    }

    private fun setType(type: Type) {
        _type.value = type
    }

    operator fun plusAssign(index: Int) {
        if (type == Type.Single) {
            _states.forEachIndexed { i, it -> it.value = i == index }
        } else _states[index].value = true
    }

    operator fun minusAssign(index: Int) {
        _states[index].value = false
    }

    fun toggle(index: Int) {
        _states[index].value = !get(index)
    }

    // plusAssign runs before the type changes, so turning multi-select on while in Single mode
    // leaves only itemIndex selected. Turning it off does the same, e.g. {1,3} with itemIndex 3
    // becomes {3}.
    fun enableMultiSelect(enable:Boolean, itemIndex:Int){
        val newType = if (enable) {
            plusAssign(itemIndex)
            Type.Multiple
        } else {
            _states.forEachIndexed { i, it -> it.value = i == itemIndex }
            Type.Single
        }
        setType(newType)
    }
}
