/*
 * Maps a grid index to a GridItemSpan by running the span function on the item at that index, with
 * the grid's span scope as receiver, so the span rule can read scope values such as maxLineSpan.
 */
package com.adobe.dcmscan.ui.multipageediting

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanLookup(
    private val span: (LazyGridItemSpanScope.(item: Any) -> GridItemSpan),
    private val items: List<Any>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = scope.span(items[index])
}
