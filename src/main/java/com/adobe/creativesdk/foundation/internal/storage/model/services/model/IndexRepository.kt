/*
 * Groups nullable repository id, path, JSON links, and path-based and id-based IndexDocument
 * entries.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.services.model

import org.json.JSONObject

data class IndexRepository(
    val repoId: String?,
    val path: String?,
    val links: JSONObject?,
    val pathBasedPrimary: IndexDocument?,
    val idBasedPrimary: IndexDocument?
)
