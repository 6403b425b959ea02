/*
 * Reads hypermedia link hrefs out of the links JSON of storage resources and server responses,
 * builds percent-encoded listing queries from a resource collection's paging, ordering and type
 * filter, and parses Link headers and error bodies. Each link getter looks up one relation key and
 * returns that relation's href. The resource-based getters log and return null when links is
 * absent, while the JSON-based ones return null for a null object or a missing relation. Both
 * query builders fill a map and hand it to mapToQueryString, which joins UTF-8 encoded pairs with
 * '&'. extractLinkFromHeader produces an object keyed by relation, each holding an href, which is
 * the shape the getters read.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.resources

import android.text.TextUtils
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageErrorUtils
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger
import com.adobe.creativesdk.foundation.internal.utils.logging.Level
import com.adobe.creativesdk.foundation.storage.AdobeAssetErrorCode
import com.adobe.creativesdk.foundation.storage.AdobeAssetException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

internal object AdobeStorageResourceHelper {

    @JvmStatic
    fun getPaginationLink(adobeStorageResource: AdobeStorageResource): String? {
        return if (adobeStorageResource.links != null && adobeStorageResource.links != null) {
            // optString returns an empty string, not null, when the relation exists but has no
            // href; null comes back only when the relation object itself is missing.
            adobeStorageResource.links!!.optJSONObject("http://ns.adobe.com/adobecloud/rel/page")?.optString("href")
        } else {
            AdobeLogger.log(Level.ERROR, "Missing Pagination URL", "Unable to fetch Links from JSON")
            null
        }
    }

    @JvmStatic
    fun getRenditionLink(adobeStorageResource: AdobeStorageResource): String? {
        return if (adobeStorageResource.links != null && adobeStorageResource.links != null) {
            adobeStorageResource.links!!.optJSONObject("http://ns.adobe.com/adobecloud/rel/rendition")?.optString("href")
        } else {
            AdobeLogger.log(Level.ERROR, "Missing Rendition URL", "Unable to fetch Links from JSON")
            null
        }
    }

    @JvmStatic
    fun getPrimaryLink(adobeStorageResource: AdobeStorageResource): String? {
        return if (adobeStorageResource.links != null && adobeStorageResource.links != null) {
            adobeStorageResource.links!!.optJSONObject("http://ns.adobe.com/adobecloud/rel/primary")?.optString("href")
        } else {
            AdobeLogger.log(Level.ERROR, "Missing Primary URL", "Unable to fetch Links from JSON")
            null
        }
    }

    @JvmStatic
    fun getDirectoryCreationLink(adobeStorageResource: AdobeStorageResource): String? {
        return if (adobeStorageResource.links != null && adobeStorageResource.links != null) {
            adobeStorageResource.links!!.optJSONObject("http://ns.adobe.com/adobecloud/rel/create")?.optString("href")
        } else {
            AdobeLogger.log(Level.ERROR, "Missing Dir Creation URL", "Unable to fetch Links from JSON")
            null
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getDirectoryCreationLink(jsonObject: JSONObject?): String? {
        // getString throws JSONException when the relation is present without an href, unlike the
        // optString getters. This and getFileUploadLink read the same create relation, so they
        // return the same value.
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/create")?.getString("href")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getFileUploadLink(jsonObject: JSONObject?): String? {
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/create")?.getString("href")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getBlockFileUploadLink(jsonObject: JSONObject?): String? {
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/block/init")?.getString("href")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getMaxTransferInBlockUpload(jsonObject: JSONObject?): String? {
        // The size is returned as a String, and callers must convert it to a number themselves.
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/block/init")?.getString("repo:maxSingleTransferSize")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getMinTransferInBlockUpload(jsonObject: JSONObject?): String? {
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/block/init")?.getString("repo:minBlockTransferSize")
    }

    @JvmStatic
    fun getTransferLinksForBlockUpload(jsonObject: JSONObject?): List<String> {
        // A null object or a missing or empty array yields an empty list, never null.
        val out = ArrayList<String>()
        val array = jsonObject?.optJSONArray("http://ns.adobe.com/adobecloud/rel/block/transfer")
        try {
            if (array != null && array.length() > 0) {
                for (i in 0 until array.length()) {
                    val urlObject = array.getJSONObject(i)
                    val href = urlObject.getString("href")
                    out.add(href)
                }
            }
        } catch (e: Exception) {
            AdobeLogger.log(Level.ERROR, "Issue parsing Block Initiate URL", e.message)
        }
        return out
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getFinalizeLinkForBlockUpload(jsonObject: JSONObject?): String? {
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/block/finalize")?.getString("href")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getDiscardLink(jsonObject: JSONObject?): String? {
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/discard")?.getString("href")
    }

    @JvmStatic
    fun getOperationLink(jsonObject: JSONObject?): String? {
        // These getters use optString, so unlike the create and block getters they never throw
        // JSONException.
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/ops")?.optString("href")
    }

    @JvmStatic
    fun getResolvePathLink(jsonObject: JSONObject?): String? {
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/resolve/path")?.optString("href")
    }

    @JvmStatic
    fun getResolveIdLink(jsonObject: JSONObject?): String? {
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/resolve/id")?.optString("href")
    }

    @JvmStatic
    fun getPathFromRoot(rootPath: String, path: String): String? {
        // Plain concatenation with no separator added. For example, rootPath "/files" and path
        // "/a.png" give "/files/a.png", while a root of "" or "/" returns path unchanged.
        return if (!TextUtils.isEmpty(rootPath) && "/" != rootPath) "$rootPath$path" else path
    }

    /**
     * Builds the query with orderBy carrying a sign prefix for direction. For example, limit 20,
     * orderBy MODIFIED and DESCENDING give limit=20 and orderBy=-repo%3AmodifyDate, because the
     * ':' is percent-encoded.
     */
    @JvmStatic
    fun getPercentEncodedQueryBasedOnRapi(collection: AdobeStorageResourceCollection): String? {
        val map = HashMap<String, String>()

        if (collection.startIndex != null) {
            map["start"] = collection.startIndex!!
        }

        // A limit of zero or below omits the parameter entirely.
        if (collection.limit > 0) {
            map["limit"] = collection.limit.toString()
        }

        var apiOrderBy: String? = null
        if (collection.orderBy != null) {
            // Properties not listed here, such as ORDINAL, leave apiOrderBy null and fall through
            // to the default below.
            when (collection.orderBy) {
                AdobeStorageOrderByProperty.ADOBE_STORAGE_ORDER_BY_NAME -> {
                    apiOrderBy = "repo:name"
                }

                AdobeStorageOrderByProperty.ADOBE_STORAGE_ORDER_BY_CREATED -> {
                    apiOrderBy = "repo:createDate"
                }

                AdobeStorageOrderByProperty.ADOBE_STORAGE_ORDER_BY_MODIFIED -> {
                    apiOrderBy = "repo:modifyDate"
                }

                AdobeStorageOrderByProperty.ADOBE_STORAGE_ORDER_BY_DEVICE_CREATED -> {
                    apiOrderBy = "storage:deviceCreateDate"
                }

                AdobeStorageOrderByProperty.ADOBE_STORAGE_ORDER_BY_DEVICE_MODIFIED -> {
                    apiOrderBy = "storage:deviceModifyDate"
                }

                else -> {
                }
            }
        }

        if (null != apiOrderBy) {
            when (collection.order) {
                AdobeStorageOrderRelation.ADOBE_STORAGE_ORDER_ASCENDING -> {
                    map["orderBy"] = "+$apiOrderBy"
                }
                AdobeStorageOrderRelation.ADOBE_STORAGE_ORDER_DESCENDING -> {
                    map["orderBy"] = "-$apiOrderBy"
                }
                else -> {
                    map["orderBy"] = apiOrderBy
                }
            }
        } else {
            // With no usable orderBy, the default sort is by name with no direction prefix, even
            // if a descending order was requested.
            map["orderBy"] = "repo:name"
        }

        if (collection.filterByType != null) {
            map["type"] = collection.filterByType!!
        }

        return mapToQueryString(map)
    }

    /**
     * Uses separate lowercase "order" and "orderby" keys instead of a signed field. For example,
     * limit 0, orderBy CREATED and a null order give order=asc and orderby=name, because CREATED
     * has no mapping here.
     */
    @JvmStatic
    fun getPercentEncodedQuery(collection: AdobeStorageResourceCollection): String? {
        val map = HashMap<String, String>()

        if (collection.startIndex != null) {
            map["start"] = collection.startIndex!!
        }

        if (collection.limit > 0) {
            map["limit"] = collection.limit.toString()
        }

        // Anything other than DESCENDING, including null, is sent as asc.
        if (collection.order == AdobeStorageOrderRelation.ADOBE_STORAGE_ORDER_DESCENDING) {
            map["order"] = "desc"
        } else {
            map["order"] = "asc"
        }

        var apiOrderBy: String? = null
        if (collection.orderBy != null) {
            when (collection.orderBy) {
                AdobeStorageOrderByProperty.ADOBE_STORAGE_ORDER_BY_NAME -> {
                    apiOrderBy = "name"
                }
                AdobeStorageOrderByProperty.ADOBE_STORAGE_ORDER_BY_MODIFIED -> {
                    apiOrderBy = "modified"
                }
                AdobeStorageOrderByProperty.ADOBE_STORAGE_ORDER_BY_ORDINAL -> {
                    apiOrderBy = "ordinal"
                }
                else -> {
                }
            }
        }

        if (null != apiOrderBy) {
            map["orderby"] = apiOrderBy
        } else {
            map["orderby"] = "name"
        }

        if (collection.filterByType != null) {
            map["type"] = collection.filterByType!!
        }

        return mapToQueryString(map)
    }

    /**
     * HashMap iteration order is unspecified, so the order of the pairs in the result is not the
     * order they were inserted. An empty map gives "". URLEncoder turns spaces into '+'.
     */
    private fun mapToQueryString(map: HashMap<String, String>): String {
        val stringBuilder = StringBuilder()

        for ((key, value) in map) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append("&")
            }

            try {
                stringBuilder.append(URLEncoder.encode(key, "UTF-8"))
                stringBuilder.append("=")
                stringBuilder.append(URLEncoder.encode(value, "UTF-8"))
            } catch (uee: UnsupportedEncodingException) {
                throw RuntimeException(
                    "Problem encoding the collection params into query string",
                    uee
                )
            }
        }

        return stringBuilder.toString()
    }

    /**
     * Extracts the Link header from headers.
     *
     * @param links The list of links to extract
     * @return A JSON object for the Link header.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun extractLinkFromHeader(links: List<String>?): JSONObject? {
        // A null list returns an empty object rather than null. When two links share a relation,
        // the later one replaces the earlier, since put overwrites.
        val rootJson = JSONObject()

        // For example, <u>; rel="next"; title="a" becomes {"next": {"href": "u", "title": "a"}}.
        links?.forEach { link ->
            val linkJson = JSONObject()
            var relation = ""

            // A link not wrapped in angle brackets gets an empty href but is still parsed for
            // parameters.
            val pair = if (link.startsWith("<") && link.contains(">")) {
                link.substring(
                    startIndex = 1,
                    endIndex = link.indexOf(">")
                )
            } else {
                ""
            }

            linkJson.put("href", pair) // this will always be the first element in each link item.

            // parameters follow the "<href>;" part and are separated by ';'
            val subLinks: List<String> =
                link.substring(link.indexOf(">;") + 2, link.length).split(";")

            val linkMap = mutableMapOf<String, String?>()

            subLinks.forEach { subLink ->
                val kvPair = subLink.split("=")
                // A parameter whose value itself contains '=' splits into more than two parts and
                // is dropped silently.
                if (kvPair.count() == 2) {
                    if (kvPair[0].trim { it <= ' ' } == "rel") {
                        relation = kvPair[1].trim { it <= ' ' }.replace("\"", "")
                    } else {
                        linkMap[kvPair[0].trim { it <= ' ' }] =
                            kvPair[1].trim { it <= ' ' }.replace("\"", "")
                    }
                }
            }

            linkMap.forEach { (key, value) ->
                linkJson.put(key, value)
            }

            // A link with no rel parameter is stored under the empty-string key.
            rootJson.put(relation, linkJson)
        }
        return rootJson
    }

    @JvmStatic
    fun getErrorFromOperationalApiResponseBody(response: AdobeNetworkHttpResponse?): AdobeAssetException? {
        var exception: AdobeAssetException? = null

        // A body that is not valid JSON makes the JSONObject constructor throw JSONException to
        // the caller. A null response, null body or body without "error" returns null.
        response?.dataString?.let {
            val jsonResponse = JSONObject(it)

            if (jsonResponse.has("error")) {
                val errorObject = jsonResponse.getJSONObject("error")

                // A missing status becomes "-1" and a missing title becomes an empty string.
                val errorJson = hashMapOf(
                    "status" to errorObject.optInt("status", -1).toString(),
                    "title" to errorObject.optString("title", ""),
                )

                exception = AdobeStorageErrorUtils.createStorageError(
                    AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse,
                    HashMap<String, Any>(errorJson),
                    null,
                )
            }
        }
        return exception
    }


    /**
     * Utility method that Gets the manifest link.
     *
     * @param adobeStorageResource the adobe storage resource
     * @return the manifest link
     */
    fun getManifestLink(adobeStorageResource: AdobeStorageResourceItem): String? {
        return if (adobeStorageResource.links != null) {
            adobeStorageResource.links!!.optJSONObject("http://ns.adobe.com/adobecloud/rel/manifest")?.optString("href")
        } else {
            AdobeLogger.log(Level.ERROR, "Missing Manifest Url link", "Unable to fetch Links from JSON")
            null
        }
    }

    /**
     * Utility method that Gets the composite link.
     *
     * @param adobeStorageResource the adobe storage resource
     * @return the composite link
     */
    fun getCompositeLink(adobeStorageResource: AdobeStorageResourceItem): String? {
        return if (adobeStorageResource.links != null) {
            // Reads the component relation, although its log text on failure matches
            // getManifestLink.
            adobeStorageResource.links!!.optJSONObject("http://ns.adobe.com/adobecloud/rel/component")?.optString("href")
        } else {
            AdobeLogger.log(Level.ERROR, "Missing Manifest Url link", "Unable to fetch Links from JSON")
            null
        }
    }

    @JvmStatic
    fun getQuotaLink(jsonObject: JSONObject?): String? {
        return jsonObject?.optJSONObject("http://ns.adobe.com/adobecloud/rel/quota")?.optString("href")
    }
}
