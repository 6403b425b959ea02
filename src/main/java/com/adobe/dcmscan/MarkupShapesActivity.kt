package com.adobe.dcmscan

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.adobe.dcmscan.ui.ScanComponentTheme
import com.adobe.dcmscan.ui.SeeAllShapesLayout

/**
 * The "see all shapes" screen of markup: a grid of every shape. The chosen one goes back to
 * [MarkupActivity] as the "shapeResId" extra; Home goes back without one.
 */
class MarkupShapesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContent {
            ScanComponentTheme {
                SeeAllShapesLayout(
                    onStickerSelected = { shapeResId ->
                        setResult(RESULT_OK, Intent().putExtra("shapeResId", shapeResId))
                        finish()
                    },
                    onHomeClicked = {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                )
            }
        }
    }
}
