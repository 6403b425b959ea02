/*
 * A card view whose height is fixed from the width the parent offers, multiplied by HEIGHT_RATIO.
 * With a ratio of 1.0 the card is square.
 */
package com.adobe.dcmscan

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.cardview.widget.CardView

class DocDetectCardView : CardView {

    companion object {
        const val WIDTH_RATIO = 1.0
        const val HEIGHT_RATIO = 1.0
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val originalWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Example: an offered width of 300 px gives an EXACTLY spec of 300 px for the height.
        var calculatedHeight = (originalWidth * HEIGHT_RATIO).toInt()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY))
    }
}
