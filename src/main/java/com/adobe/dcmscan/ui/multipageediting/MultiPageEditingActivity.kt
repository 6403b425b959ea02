/*
 * Shows the multi-page editing screen in Compose and turns its three callbacks into activity
 * results. Done returns RESULT_OK with an empty intent, cancel returns RESULT_CANCELED, and a
 * thumbnail click returns RESULT_OK with the page number under PAGE_NUM. Every path calls finish()
 * right after setting the result.
 */
package com.adobe.dcmscan.ui.multipageediting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.adobe.dcmscan.ui.ScanComponentTheme

class MultiPageEditingActivity : AppCompatActivity() {

    companion object {
        const val PAGE_NUM = "PageNum"

        fun getIntent(context: Context): Intent {
            return Intent(context, MultiPageEditingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScanComponentTheme(true) {
                MultiPageEditingScreen(
                    onDone = {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    },
                    onCancel = {
                        setResult(Activity.RESULT_CANCELED, Intent())
                        finish()
                    },
                    onClick = {
                        onThumbnailClicked(it)
                    }
                )
            }
        }
    }

    /**
     * Both this and Done return RESULT_OK, so a caller can tell a thumbnail pick from Done only by
     * whether the PAGE_NUM extra is present.
     */
    private fun onThumbnailClicked(pageNum: Int) {
        val intent = Intent()
        intent.putExtra(PAGE_NUM, pageNum)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
