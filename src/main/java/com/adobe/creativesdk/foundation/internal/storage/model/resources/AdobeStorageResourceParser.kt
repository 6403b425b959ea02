/*
 * Turns JSON responses from the storage service into AdobeStorageResourceCollection trees, with
 * AdobeStorageResourceCollection and AdobeStorageResourceItem children. updateFromRapiDictionary
 * fills a directory from a directory listing and hands each child to parseChildElement. That
 * method recurses back into updateFromRapiDictionary for sub-collections and uses Gson plus
 * validateAndUpdateOptionalMetaData for items. updateFromCollectionFromSearchData instead builds
 * children from search result sets, filtering them with isValidAsset and tagging them with
 * setAssetCategory. Missing required fields raise ParsingDataException, which stops the whole
 * parse, while URI errors only drop the affected child.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.resources

import android.text.TextUtils

import com.adobe.creativesdk.foundation.internal.storage.model.services.AdobeRepositoryStorageSession
import com.adobe.creativesdk.foundation.internal.storage.model.services.model.IndexRepository
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageErrorUtils
import com.adobe.creativesdk.foundation.internal.storage.model.util.ParsingDataException
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger
import com.adobe.creativesdk.foundation.internal.utils.logging.Level
import com.adobe.creativesdk.foundation.storage.AdobeAssetErrorCode
import com.adobe.creativesdk.foundation.storage.AdobeCollaborationRoleType
import com.adobe.creativesdk.foundation.storage.AdobeCollaborationType
import com.google.gson.Gson

import java.net.URI
import java.net.URISyntaxException

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AdobeStorageResourceParser {

    private const val TAG = "AdobeStorageResourceParser"
    /**
     * Keys that validateAndUpdateOptionalMetaData leaves out of an item's optional metadata,
     * because they are treated as core item fields.
     */
    private val nonOptionalKeys = setOf(
        "repo:id", "repo:repositoryId", "repo:path", "repo:name", "repo:etag", "repo:createDate", "repo:modifyDate",
        "storage:deviceCreateDate", "storage:deviceModifyDate", "ordinal", "_links"
    )

    /**
     * One Gson instance, built on first use and reused for every item deserialized by
     * parseChildElement.
     */
    val gson: Gson by lazy { Gson() }

    @JvmStatic
    @Throws(ParsingDataException::class)
    fun updateFromRapiDictionary(
        dir: AdobeStorageResourceCollection,
        data: JSONObject,
        append: Boolean,
        shouldContainETag: Boolean
    ): AdobeStorageResourceCollection {
        // Fields are assigned before validation, so a response that later fails the checks below
        // still leaves dir partly overwritten.
        dir.internalID = data.optString("repo:id")
        dir.repositoryId = data.optString("repo:repositoryId")
        dir.pathFromRapi = data.optString("repo:path")
        dir.name = data.optString("repo:name")
        dir.etag = data.optString("repo:etag")
        dir.created = data.optString("repo:createDate")
        dir.modified = data.optString("repo:modifyDate")
        dir.deviceCreatedDate = data.optString("storage:deviceCreateDate")
        dir.deviceModifiedDate = data.optString("storage:deviceModifyDate")
        dir.ordinal = data.optInt("ordinal")
        dir.type = data.optString("dc:format")
        dir.links = data.opt("_links") as JSONObject

        if (data.has("_page")) {
            try {
                // A JSONException from the page object is only logged, so dir keeps its previous
                // pageInfo and next start index.
                dir.pageInfo = parsePageInfo(data.optJSONObject("_page"))
                dir.setNextStartIndex(dir.pageInfo.next)
            } catch (e: JSONException) {
                AdobeLogger.log(Level.ERROR, "Issue parsing page data", e.message)
            }
        }

        val childrenArray = data.optJSONArray("children")
        if (childrenArray != null) {
            // The total is the number of children in this response, not a server-wide count.
            dir.setTotalChildren(childrenArray.length())
        } else {
            dir.setTotalChildren(0)
        }

        // Check to ensure that it contains all required data
        if (TextUtils.isEmpty(dir.name)) {
            val assetException = AdobeStorageErrorUtils.createStorageError(
                AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse,
                "Collection doesn't have a name."
            )
            throw ParsingDataException(assetException)
        } else if (shouldContainETag && TextUtils.isEmpty(dir.etag)) {
            val assetException = AdobeStorageErrorUtils.createStorageError(
                AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse,
                "Collection doesn't have an etag."
            )
            throw ParsingDataException(assetException)
        } else if (TextUtils.isEmpty(dir.modified)) {
            val assetException = AdobeStorageErrorUtils.createStorageError(
                AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse,
                "Collection doesn't have a modified time."
            )
            throw ParsingDataException(assetException)
        }

        // update collab role
        val collab_info =
            data.optString("collaboration", null)
        // The role defaults to owner and is lowered only for incoming shares. A collaboration
        // value other than outgoing or incoming leaves dir.collaboration unchanged from before
        // this call.
        dir.collaboration_role = AdobeCollaborationRoleType.ADOBE_COLLABORATION_ROLE_TYPE_OWNER
        if (collab_info == null) {
            dir.collaboration = AdobeCollaborationType.ADOBE_COLLABORATION_TYPE_PRIVATE
        } else if (collab_info.equals("outgoing", true)) {
            // Owner
            dir.collaboration = AdobeCollaborationType.ADOBE_COLLABORATION_TYPE_SHAREDBYUSER
        } else if (collab_info.equals("incoming", true)) {
            dir.collaboration = AdobeCollaborationType.ADOBE_COLLABORATION_TYPE_SHAREDWITHUSER
            val collab_role = data.optString("collaboration_role", null)
            if (collab_role == null) {
                // An incoming share with no role counts as editor. Any role string other than
                // VIEWER keeps the owner default set above.
                dir.collaboration_role = AdobeCollaborationRoleType.ADOBE_COLLABORATION_ROLE_TYPE_EDITOR
            } else if (collab_role.equals("VIEWER", true)) {
                dir.collaboration_role = AdobeCollaborationRoleType.ADOBE_COLLABORATION_ROLE_TYPE_VIEWER
            }
        }

        if (childrenArray != null) {
            val childElements = ArrayList<AdobeStorageResource>()
            val count = childrenArray.length()
            for (i in 0 until count) {
                parseChildElement(dir, childrenArray, i, childElements)
            }

            // With append set and an existing list, the new children are added after the old ones,
            // which supports loading further pages. Otherwise the list is replaced, and a response
            // without a children array clears it to null.
            if (append && dir.getChildren() != null) {
                for (i in 0 until childElements.size) {
                    (dir.getChildren() as ArrayList<AdobeStorageResource>).add(childElements[i])
                }
            } else {
                dir.setChildren(childElements)
            }
        } else {
            dir.setChildren(null)
        }

        return dir
    }

    @Throws(ParsingDataException::class)
    private fun parseChildElement(
        dir: AdobeStorageResourceCollection,
        items: JSONArray,
        i: Int,
        childrenArray: ArrayList<AdobeStorageResource>
    ) {
        try {
            // Each child either becomes a nested collection, parsed recursively, or an item
            // deserialized with Gson.
            val child = items.optJSONObject(i)

            // Replace the space in the path with %20 before creating the URI
            val repoPath = child.optString("repo:path").replace(" ", "%20")
            val formatType = child.optString("dc:format")

            if (formatType != null && (
                "application/vnd.adobe.library+dcx" == formatType ||
                    "application/vnd.adobe.directory+json" == formatType ||
                    "application/vnd.adobecloud.directory+json" == formatType
                )
            ) {
                // The trailing slash marks the href as a collection. The child inherits the
                // parent's category and cloud.
                val collection = AdobeStorageResourceCollection.collectionFromHrefWithCategory(
                    URI("$repoPath/"),
                    dir.assetCategory
                )
                collection.setCloud(dir.getCloud())
                // Nested collections are parsed with append and shouldContainETag both false, so
                // they take a fresh child list and may lack an etag.
                updateFromRapiDictionary(collection, child, false, false)
                childrenArray.add(collection)
            } else {
                val resource = gson.fromJson(child.toString(), AdobeStorageResourceItem::class.java)
                resource.href = URI(repoPath)
                resource.assetCategory = dir.assetCategory
                resource.setCloud(dir.getCloud())
                validateAndUpdateOptionalMetaData(resource, child)
                childrenArray.add(resource)
            }
        } catch (e: URISyntaxException) {
            // Only URI errors are swallowed here. A ParsingDataException from a child propagates
            // and aborts the parent's parse.
            AdobeLogger.log(Level.ERROR, "Issue parsing child data of the directory", e.message)
        }
    }

    @Throws(ParsingDataException::class)
    fun validateAndUpdateOptionalMetaData(item: AdobeStorageResourceItem, paramDict: JSONObject) {
        // Every key not in nonOptionalKeys is copied into the optional metadata. "_links" is
        // copied too, and is also stored on item.links.
        val optionalMetadata = JSONObject()
        val keys = paramDict.keys()

        while (keys.hasNext()) {
            val key = keys.next()

            if (key == "_links") {
                item.links = paramDict.opt(key) as JSONObject
            }

            if (nonOptionalKeys.contains(key)) {
                continue
            }

            try {
                optionalMetadata.put(key, paramDict.opt(key))
            } catch (e: JSONException) {
                AdobeLogger.log(Level.ERROR, "validateAndUpdateOptionalMetaData: issue parsing metadata", e.message)
            }
        }

        if (paramDict.has("repo:assetId")) {
            // The asset id is exposed under the extra key "urn", alongside its original
            // "repo:assetId" entry.
            optionalMetadata.put("urn", paramDict.opt("repo:assetId"))
        }

        // An item counts as renderable only when its links contain the rendition relation.
        if (item.links.has("http://ns.adobe.com/adobecloud/rel/rendition")) {
            item.renderable = true
        }

        // Any existing "page" value is overwritten with 1. Missing image dimensions below default
        // to 0, so callers always find both tiff keys.
        if (optionalMetadata.opt("page") != null) {
            try {
                optionalMetadata.put("page", 1)
            } catch (e: JSONException) {
                AdobeLogger.log(Level.ERROR, "validateAndUpdateOptionalMetaData: issue parsing page key", e.message)
            }
        }

        if (optionalMetadata.opt("tiff:imageLength") == null) {
            try {
                optionalMetadata.put("tiff:imageLength", 0)
            } catch (e: JSONException) {
                AdobeLogger.log(Level.ERROR, "validateAndUpdateOptionalMetaData: issue parsing height key", e.message)
            }
        }

        if (optionalMetadata.opt("tiff:imageWidth") == null) {
            try {
                optionalMetadata.put("tiff:imageWidth", 0)
            } catch (e: JSONException) {
                AdobeLogger.log(Level.ERROR, "validateAndUpdateOptionalMetaData: issue parsing  width key", e.message)
            }
        }

        item.setOptionalMetadata(optionalMetadata)

        // Validates the name, type and modified time already on the item, such as those Gson
        // filled from the same JSON. The first empty one throws.
        if (TextUtils.isEmpty(item.name)) {
            val assetException = AdobeStorageErrorUtils.createStorageError(
                AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse,
                "Item doesn't have a name."
            )
            throw ParsingDataException(assetException)
        } else if (TextUtils.isEmpty(item.type)) {
            val assetException = AdobeStorageErrorUtils.createStorageError(
                AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse,
                "Item doesn't have a type."
            )
            throw ParsingDataException(assetException)
        } else if (TextUtils.isEmpty(item.modified)) {
            val assetException = AdobeStorageErrorUtils.createStorageError(
                AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse,
                "Item doesn't have a modified time."
            )
            throw ParsingDataException(assetException)
        }
    }

    /**
     * Parses the page info JSON object
     */
    @Throws(JSONException::class)
    private fun parsePageInfo(jsonObject: JSONObject?): AdobeStorageResourcePageInfo {
        val pageInfo = AdobeStorageResourcePageInfo()
        // A null page object yields an AdobeStorageResourcePageInfo with all fields left at their
        // defaults. Each field is read only when its key is present.
        jsonObject?.also {
            if (jsonObject.has("orderBy")) {
                pageInfo.orderBy = jsonObject.getString("orderBy")
            }
            if (jsonObject.has("count")) {
                pageInfo.count = jsonObject.getString("count")
            }
            if (jsonObject.has("start")) {
                pageInfo.start = jsonObject.getString("start")
            }
            if (jsonObject.has("next")) {
                pageInfo.next = jsonObject.getString("next")
            }
        }
        return pageInfo
    }

    /**
     * Parses search result data and sets the found children on the given directory
     * @param dir AdobeStorageResourceCollection directory
     * @param data the response data in json format
     */
    @JvmStatic
    @Throws(ParsingDataException::class)
    fun updateFromCollectionFromSearchData(
        dir: AdobeStorageResourceCollection,
        data: JSONObject,
        shouldContainETag: Boolean
    ): AdobeStorageResourceCollection {
        // A missing "result_sets" array raises JSONException from getJSONArray, which is not
        // turned into a ParsingDataException.
        val resultSetArr = data.getJSONArray("result_sets")
        val indexRepo: IndexRepository? = AdobeRepositoryStorageSession.getIndexRepository()
        val indexPath = indexRepo?.getPath()
        if (resultSetArr.length() > 0) {
            val count = resultSetArr.length()
            for (i in 0 until count) {
                val obj = resultSetArr.optJSONObject(i)
                // Only result sets named "creative_cloud" are used. If several match, each one
                // overwrites the total and children set by the one before.
                if ("creative_cloud" == obj.getString("name")) {
                    dir.setTotalChildren(obj.getInt("total_items"))
                    // When the set has no items array, dir returns at once with its total updated
                    // but its children untouched.
                    val arr = obj.optJSONArray("items") ?: return dir
                    val childElements = ArrayList<AdobeStorageResource>()
                    val itemsCount = arr.length()
                    for (j in 0 until itemsCount) {
                        try {
                            val jsonData = arr.optJSONObject(j)
                            // isValidAsset throws JSONException when the top-level collection name
                            // is absent. The catch below handles only URISyntaxException, so that
                            // error leaves this method.
                            val shouldParse = isValidAsset(jsonData)
                            if (!shouldParse) {
                                continue
                            }
                            var originalPath = jsonData.optString("original_path")
                            // Strips a prefix equal in length to the index repository path. For
                            // example, index path "/a" and original path "/a/b" give "/b". A root
                            // path "/" or a shorter original path leaves it unchanged.
                            if (!indexPath.isNullOrEmpty()) {
                                if (indexPath != "/" && originalPath.length > indexPath.length) {
                                    originalPath = originalPath.substring(indexPath.length)
                                }
                            }
                            var assetName = jsonData.optString("asset_name")
                            var collectionName = jsonData.optString("asset_name")
                            // Falls back to "original_name" when "asset_name" is empty. Both names
                            // start from the same value.
                            if (TextUtils.isEmpty(assetName)) {
                                assetName = jsonData.optString("original_name")
                                collectionName = jsonData.optString("original_name")
                            }
                            // Cuts at the first '^' only when it is not the first character. For
                            // example, "photo^2" becomes "photo", while "^x" stays as it is.
                            if (collectionName.contains("^") && collectionName.indexOf("^") > 0) {
                                collectionName = collectionName.substring(0, collectionName.indexOf("^"))
                            }
                            val isCollection =
                                jsonData.optString("creative_cloud_asset_type") == "collection"
                            if (isCollection) {
                                // The href uses the full asset name and ends in a slash, while the
                                // collection's name field gets the truncated collectionName.
                                val collection = AdobeStorageResourceCollection.collectionFromHref("$originalPath/$assetName/")
                                setAssetCategory(jsonData, collection)
                                collection.internalID = jsonData.optString("asset_id")
                                collection.pathFromRapi = jsonData.optString("original_path")
                                collection.modified = jsonData.optString("repository_last_modified_date")
                                collection.type = jsonData.optString("type")
                                // collectionName holds the name only up to the first '^'
                                collection.name = collectionName
                                collection.links = jsonData.opt("_links") as JSONObject
                                childElements.add(collection)
                            } else {
                                // Items get the same fields as collections. Their href has no
                                // trailing slash and their name is also the truncated
                                // collectionName.
                                val resource = AdobeStorageResourceItem.resourceFromHref("$originalPath/$assetName")
                                setAssetCategory(jsonData, resource)
                                resource.internalID = jsonData.optString("asset_id")
                                resource.pathFromRapi = jsonData.optString("original_path")
                                resource.modified = jsonData.optString("repository_last_modified_date")
                                resource.type = jsonData.optString("type")
                                resource.name = collectionName
                                resource.links = jsonData.opt("_links") as JSONObject
                                childElements.add(resource)
                            }
                        } catch (e: URISyntaxException) {
                            AdobeLogger.log(Level.ERROR, "Issue parsing child data of the directory", e.message)
                        }
                    }
                    // The new list replaces any previous children. Search results are never
                    // appended.
                    dir.setChildren(childElements)
                }
            }
        }
        return dir
    }

    /**
     * Returns true if the asset belongs to one of the accepted top-level collections.
     */
    @Throws(JSONException::class)
    private fun isValidAsset(jsonData: JSONObject): Boolean {
        val topCollectionName =
            jsonData.getString("creative_cloud_toplevel_collection_name")
        // Accepts exactly three top-level collection names. Any other name makes the asset skipped
        // by the caller.
        if (topCollectionName == "cloud-content-archive" ||
            topCollectionName == "cloud-content" ||
            topCollectionName == "archive"
        ) {
            return true
        }
        return false
    }

    /**
     * Sets the repo state from the top-level collection name and marks the resource as archived.
     * @param jsonData JSON representation of the resource item
     * @param resource AdobeStorageResource object
     */
    @Throws(JSONException::class)
    private fun setAssetCategory(jsonData: JSONObject, resource: AdobeStorageResource) {
        val topCollectionName =
            jsonData.getString("creative_cloud_toplevel_collection_name")
        // Both "cloud-content" and "cloud-content-archive" map to DISCARDED, and every other name
        // maps to INVALID.
        if (topCollectionName == "cloud-content") {
            resource.repoState = RepoState.DISCARDED
        } else if (topCollectionName == "cloud-content-archive") {
            resource.repoState = RepoState.DISCARDED
        } else {
            resource.repoState = RepoState.INVALID
        }
        // The category is set to ARCHIVED for every resource, whatever branch was taken above.
        resource.assetCategory = AdobeAssetCategory.ARCHIVED
    }
}
