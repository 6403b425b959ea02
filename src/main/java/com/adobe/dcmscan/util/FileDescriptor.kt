/*
 * A Room entity for the fileDescriptors table that stores the URI as a string column and keeps the
 * parsed Uri in a field Room ignores.
 */
package com.adobe.dcmscan.util

import android.net.Uri
import android.text.TextUtils

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "fileDescriptors")
class FileDescriptor {

    @PrimaryKey
    var mPrimaryKey: Int = 0

    @ColumnInfo(name = "uri")
    var mUriPath: String? = null

    fun getUri(): Uri? {
        // The Uri is parsed once and then reused, so changing only mUriPath does not change what
        // getUri returns.
        if (mUri == null && !TextUtils.isEmpty(mUriPath)) {
            mUri = Uri.parse(mUriPath!!)
        }
        return mUri
    }

    fun setUri(uri: Uri) {
        mUri = uri
        mUriPath = uri.toString()
    }

    @Ignore
    var mUri: Uri? = null

    var isDocument: Boolean = false

    var modifiedDate: Long = 0
}
