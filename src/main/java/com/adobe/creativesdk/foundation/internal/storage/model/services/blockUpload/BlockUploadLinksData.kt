/*
 * Holds a file's block-upload link description, with Gson mapping each field to the JSON key named
 * in its annotation.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.services.blockUpload

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Every field except links is read-only; links is an org.json JSONObject rather than a Gson type
 * and can be replaced after construction.
 */
internal data class BlockUploadLinksData(
        @SerializedName("repo:size")
        val repoSize: Int,
        @SerializedName("repo:blocksize")
        val repoBlockSize: Int,
        @SerializedName("repo:reltype")
        val repoRelType: String,
        @SerializedName("component_id")
        val componentId: String,
        @SerializedName("dc:format")
        val dcFormat: String,
        @SerializedName("repo:accelerated")
        val repoAccelerated: Boolean,
        @SerializedName("repo:md5")
        val repoMd5: String,
        @SerializedName("repo:expires")
        val repoExpires: String,
        @SerializedName("repo:if-match")
        val repoIfMatch: String,
        @SerializedName("_link")
        var links: JSONObject
)
