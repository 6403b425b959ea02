package com.adobe.dcmscan

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.adobe.dcmscan.util.ScanLog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Reports thumbnails of the document detection grid that can't be loaded. Glide still shows its
 * error drawable, since both callbacks leave the target to Glide.
 */
internal class GlideRequestListener(private val viewHolder: RecyclerView.ViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        ScanLog.w(LOG_TAG, "thumbnail $model at ${viewHolder.bindingAdapterPosition} failed to load", e)
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean = false

    companion object {
        private const val LOG_TAG = "GlideRequestListener"
    }
}
