/*
 * Builds AdobeNetworkHttpRequest objects for cloud storage calls without sending them. Each
 * builder takes a URL from a link on a resource or folder, or from an operations or resolve link
 * passed in, and sets a fixed HTTP method. It then adds the headers the call needs: Content-Type,
 * a conditional If-Match style header, or Accept. The operation builders (delete, rename, move,
 * discard, restore) also attach a UTF-8 JSON body with "op", "target" and sometimes "source".
 * Builders catch a listed set of URL and template exceptions, log them and return null, and
 * rethrow anything else; getRequestBodyToFetchDiscardedElements returns a search body instead.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.services

import android.text.TextUtils
import android.util.Log
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpRequest
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpRequestMethod
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeRequestParameters
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeStorageResource
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeStorageResourceHelper
import com.adobe.creativesdk.foundation.internal.storage.model.resources.AdobeStorageResourceItem
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageUtils
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger
import com.adobe.creativesdk.foundation.internal.utils.logging.Level
import com.adobe.creativesdk.foundation.storage.AdobeAsset
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder
import com.adobe.creativesdk.foundation.storage.AdobeAssetMimeTypes
import com.damnhandy.uri.template.MalformedUriTemplateException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/*****************************************************
 * Central class with most of the request builders for all CloudContent operations
 */
object AdobeCloudContentRequestBuilder {
    /**
     * Simple class name, used as the log tag by getRequestBodyToFetchDiscardedElements.
     */
    val T = AdobeCloudContentRequestBuilder::class.java.simpleName
    private const val CONTENT_TYPE: String = "Content-Type"
    const val IF_NONE_MATCH = "If-None-Match"
    /**
     * Header name the upload and PUT builders send, either with the resource etag or with "*".
     */
    const val IF_MATCH = "If-Match"

    //Composite Info API
    @JvmStatic
    /**
     * Create a request to get info on a composite
     **/
    fun requestForComposite(
            resource: AdobeStorageResourceItem,
            method: AdobeNetworkHttpRequestMethod
    ): AdobeNetworkHttpRequest? {
        // Only the three exception types listed below are logged and turned into null; any other
        // exception, including IllegalArgumentException from toURL, leaves this method.
        try {
            // Append Query parameter to composite link
            val requestParam: AdobeRequestParameters = AdobeRequestParameters()
            // The composite ID comes from the resource's optional metadata and is handed to
            // getFormattedLink with the composite link. optString returns a default value rather
            // than throwing when the key is absent.
            requestParam.componentID = resource.optionalMetadata.optString("compositeID")
            val linkHref = AdobeStorageUtils.getFormattedLink(AdobeStorageResourceHelper.getCompositeLink(resource), requestParam)

            // When no link can be built, no request is made and the method falls through to the
            // final null without logging.
            if (linkHref != null) {
                // URI() throws URISyntaxException on bad syntax, and toURL() throws
                // MalformedURLException when no protocol handler fits.
                val urlString: URL? = URI(linkHref).toURL()
                if (urlString == null) {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.requestForComposite", "url is invalid, cannot create request.")
                    return null
                }

                val request = AdobeNetworkHttpRequest(urlString, method, null);
                return request
            }

        } catch (ex: Exception) {
            // Exceptions other than the listed types are rethrown unchanged, so callers see them
            // as before.
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.requestForComposite", "Failed to get url for composite info : Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    //manifest API
    @JvmStatic
    /**
     * Create a request to get a manifest of an asset
     **/
    fun requestForManifest(
        resource: AdobeStorageResourceItem,
        method: AdobeNetworkHttpRequestMethod
    ): AdobeNetworkHttpRequest? {
        try {
            // Unlike requestForComposite, the manifest link is used as stored, with no query
            // parameters added.
            val linkHref = AdobeStorageResourceHelper.getManifestLink(resource)

            if (linkHref != null) {
                val urlString: URL? = URI(linkHref).toURL()
                if (urlString == null) {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.requestForManifest", "url is invalid, cannot create request.")
                    return null
                }

                val request = AdobeNetworkHttpRequest(urlString, method, null)
                return request
            }

        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.requestForManifest", "Failed to get url for Manifest info : Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * Builds a request for a page of a listing by expanding the resource's pagination link, which
     * may be templated, against the resource itself. IllegalArgumentException, for example from
     * toURL on a relative URI, is logged here and gives null.
     */
    fun requestForPage(resource: AdobeStorageResource, method: AdobeNetworkHttpRequestMethod): AdobeNetworkHttpRequest? {
        try {
            var linkHref = AdobeStorageResourceHelper.getPaginationLink(resource)
            // The template is expanded before the null check, so a resource with no usable page
            // link ends in the final null.
            linkHref = AdobeStorageUtils.getUrlFromTemplatedPageLink(linkHref, resource)
            if (linkHref != null) {
                val urlString: URL? = URI(linkHref).toURL()
                val request = AdobeNetworkHttpRequest(urlString, method, null);
                return request
            }
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is IllegalArgumentException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.requestForPageLink", "Failed to get url for request page: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }


    /**
     * Creates a request for a new directory named after resource.name inside parentResource. The
     * name goes in as the "path" query parameter on the parent's directory-creation link.
     */
    fun requestForCreateDir(resource: AdobeStorageResource, parentResource: AdobeStorageResource, method: AdobeNetworkHttpRequestMethod): AdobeNetworkHttpRequest? {
        try {
            val queryParameters = HashMap<String, String>()
            queryParameters["path"] = resource.name
            var linkHref = AdobeStorageResourceHelper.getDirectoryCreationLink(parentResource)

            // TextUtils.isEmpty is true for both null and "", so either case is logged and returns
            // null here; the null check below only re-states this for the compiler.
            if (TextUtils.isEmpty(linkHref)) {
                AdobeLogger.log(Level.ERROR, "AssetStorage.requestCreateDir", "parent directory does not contains creation link")
                return null
            }
            if (linkHref != null) {
                linkHref = AdobeStorageUtils.getFormattedLink(linkHref, queryParameters)
                val urlString: URL? = URI(linkHref).toURL()
                val request = AdobeNetworkHttpRequest(urlString, method, null)

                // Content-Type is set only when the new resource has a type; with no type, the
                // header is left off.
                resource.type?.let {
                    request.setRequestProperty("Content-Type", it)
                }
                return request
            }
        } catch (ex: Exception) {

            // This catch lists only URL and URI syntax errors, so a MalformedUriTemplateException
            // from formatting the link propagates to the caller.
            when (ex) {
                is MalformedURLException,
                is URISyntaxException -> {
                    AdobeLogger.log(Level.ERROR, "AssetStorage.requestCreateDir", "Failed to create directory url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * HEAD request on the resource's primary link, for reading headers without the body; no
     * conditional header is added.
     */
    fun getRequestForHeaderInfoForFile(resource: AdobeStorageResourceItem): AdobeNetworkHttpRequest? {
        try {
            var linkHref = AdobeStorageResourceHelper.getPrimaryLink(resource)
            if (linkHref != null) {
                val urlString: URL? = URI(linkHref).toURL()
                if (urlString == null) {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.getRequestForHeaderInfoForFile", "url is invalid, cannot create request.")
                    return null
                }

                val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodHEAD, null)
                return request
            }
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.getRequestForHeaderInfoForFile", "Failed to get url for header info : Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * GET on the primary link. The caller picks the conditional header name through
     * eTagHeaderField, and null means the request is unconditional.
     */
    @JvmStatic
    fun getRequestForFile(resource: AdobeStorageResourceItem, eTagHeaderField: String?): AdobeNetworkHttpRequest? {
        try {
            var linkHref = AdobeStorageResourceHelper.getPrimaryLink(resource)
            if (linkHref != null) {
                val urlString: URL? = URI(linkHref).toURL()
                if (urlString == null) {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.getRequestForFile", "url is invalid, cannot create request.")
                    return null
                }

                val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodGET, null)

                if (eTagHeaderField != null) {
                    // With no known etag the value "*" is sent, which under HTTP
                    // conditional-request rules matches any current version of the resource.
                    request.setRequestProperty(eTagHeaderField, if (resource.etag == null) "*" else resource.etag)
                }

                return request
            }
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.getRequestForFile", "Failed to get url for file primary link : Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * requestParameters is used twice: it fills the query of the rendition link, and its
     * acceptType becomes the Accept header.
     */
    fun requestRenditionFor(resource: AdobeStorageResourceItem, requestParameters: AdobeRequestParameters, eTagHeaderField: String?): AdobeNetworkHttpRequest? {
        try {
            var linkHref = AdobeStorageResourceHelper.getRenditionLink(resource)
            linkHref = AdobeStorageUtils.getFormattedLink(linkHref, requestParameters)
            if (linkHref != null) {
                val urlString: URL? = URI(linkHref).toURL()
                if (urlString == null) {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.requestRendition", "url is invalid, cannot create request.")
                    return null
                }

                val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodGET, null)
                if (eTagHeaderField != null) {
                    // Same etag rule as getRequestForFile: the header is added only when a name is
                    // given, with "*" standing in for a missing etag.
                    request.setRequestProperty(eTagHeaderField, if (resource.etag == null) "*" else resource.etag)
                }
                request.setRequestProperty("Accept", requestParameters.acceptType)
                return request
            }
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.requestRendition", "Failed to get url for rendition : Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * Delete is a POST of a JSON operation to opsLink, not an HTTP DELETE. The target asset is
     * identified by its internal ID under "repo:assetId".
     */
    fun createDeleteRequestForItem(resourceItem: AdobeStorageResource, opsLink: String): AdobeNetworkHttpRequest? {
        try {
            val urlString: URL? = URI(opsLink).toURL()
            // JSONObject(Map) wraps the nested map as a nested JSON object, giving
            // {"op":…,"target":{"repo:assetId":…}}.
            val body = JSONObject(mapOf(
                    "op" to DocumentOperation.DELETE.code,
                    "target" to mapOf("repo:assetId" to resourceItem.internalID)))
            val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, null)
            // The body is sent as UTF-8 bytes, matching the application/json Content-Type set
            // next.
            request.setBody(body.toString().toByteArray(StandardCharsets.UTF_8))
            request.setRequestProperty(CONTENT_TYPE, "application/json")
            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createDeleteRequestForItem", "Failed to get delete item url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * Same shape as createDeleteRequestForItem plus a "recursive" flag, which the body carries as
     * a JSON boolean.
     */
    fun createDeleteRequestDirectory(dir: AdobeStorageResource, opsLink: String, recursive: Boolean): AdobeNetworkHttpRequest? {
        try {
            val urlString: URL? = URI(opsLink).toURL()
            val body = JSONObject(mapOf(
                    "op" to DocumentOperation.DELETE.code,
                    "target" to mapOf("repo:assetId" to dir.internalID),
                    "recursive" to recursive))
            val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, null)
            request.setBody(body.toString().toByteArray(StandardCharsets.UTF_8))
            request.setRequestProperty(CONTENT_TYPE, "application/json")
            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createDeleteRequestDirectory", "Failed to get delete directory url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * Renames by posting a RENAME operation whose source is the asset's current path and whose
     * target is the same folder with newName. Both sides use asset.repoId, so the asset stays in
     * its repository.
     */
    fun createRenameRequest(asset: AdobeAsset, newName: String, opsLink: String): AdobeNetworkHttpRequest? {
        try {
            val urlString: URL? = URI(opsLink).toURL()
            // The href is URL-decoded, so the paths in the body carry literal characters; for
            // example, "%20" becomes a space.
            val srcPath = URLDecoder.decode(asset.href.toString(), StandardCharsets.UTF_8.toString())

            // Strip trailing slashes, then take the parent directory of the asset path
            var assetPath = ""
            // Walks back from the end to the last non-slash character. For example,
            // "/files/a/b.psd/" gives assetPath "/files/a/b.psd".
            for (i in srcPath.lastIndex downTo  0) {
                if (srcPath[i] != '/') {
                    assetPath = srcPath.substring(0, i+1)
                    break
                }
            }
            // Continuing the example, dirLocation is "/files/a" and the target path is
            // "/files/a/<newName>". If the path is empty, all slashes, or has no '/', lastIndexOf
            // gives -1 and substring throws StringIndexOutOfBoundsException, which the catch does
            // not list.
            val dirLocation = assetPath.substring(0, assetPath.lastIndexOf('/'))

            val body = mapOf(
                    "op" to DocumentOperation.RENAME.code,
                    "target" to
                            mapOf("repo:path" to "$dirLocation/$newName",
                                    "repo:repositoryId" to asset.repoId),
                    "source" to
                            mapOf("repo:path" to assetPath,
                                    "repo:repositoryId" to asset.repoId)
            )

            // The cast picks the JSONObject(Map) constructor, which turns the nested maps into
            // nested JSON objects.
            val json = JSONObject(body as Map<*, *>?)
            val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, null)
            request.setBody(json.toString().toByteArray(StandardCharsets.UTF_8))
            request.setRequestProperty(CONTENT_TYPE, "application/json")
            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createRenameRequest", "Failed to get rename url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * Posts a move or copy style operation, with operation.code as "op". The target is the asset's
     * name under targetLocation, and the source is the asset's own decoded href. The two
     * repository IDs are taken separately, so source and target may be in different repositories.
     */
    fun createMigrationRequest(targetLocation: AdobeAssetFolder, asset: AdobeAsset, operation: MigrationOperation, opsLink: String): AdobeNetworkHttpRequest? {
        try {
            val urlString: URL? = URI(opsLink).toURL()

            // Trailing slashes are stripped from the decoded folder path. For example,
            // "/files/dest/" becomes "/files/dest", so the target is "/files/dest/<asset name>".
            // An empty or all-slash path becomes "", giving "/<asset name>".
            val dirLocation = URLDecoder.decode(targetLocation.href.toString(), StandardCharsets.UTF_8.toString()).let {
                var dirLocation = ""
                for (i in it.lastIndex downTo  0) {
                    if (it[i] != '/') {
                        dirLocation = it.substring(0, i+1)
                        break
                    }
                }
                dirLocation
            }

            val body = mapOf(
                    "op" to operation.code,
                    "target" to
                            mapOf("repo:path" to "$dirLocation/${asset.name}",
                                    "repo:repositoryId" to targetLocation.repoId),
                    "source" to
                            mapOf("repo:path" to URLDecoder.decode(asset.href.toString(), StandardCharsets.UTF_8.toString()),
                                    "repo:repositoryId" to asset.repoId)
            )
            val json = JSONObject(body as Map<*, *>?)
            val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, null);
            request.setBody(json.toString().toByteArray(StandardCharsets.UTF_8))
            request.setRequestProperty(CONTENT_TYPE, "application/json")
            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createMoveRequest", "Failed to get migration url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null;
    }

    /**
     * PUT to the primary link that replaces the file's content. The If-Match header, date headers
     * and Content-Type are set in that order on the same request.
     */
    @JvmStatic
    fun putRequestForFile(resource: AdobeStorageResourceItem, creationDate: Date?, modifiedDate: Date?, overrideRemoteChanges: Boolean = false): AdobeNetworkHttpRequest? {
        try {
            var linkHref = AdobeStorageResourceHelper.getPrimaryLink(resource)

            if (linkHref != null) {
                val urlString: URL? = URI(linkHref).toURL()
                if (urlString == null) {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.putRequestForFile", "url is invalid, cannot create request.")
                    return null
                }

                var request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPUT, null)
                var eTag = resource.etag

                // For example, etag "abc" with overrideRemoteChanges false sends If-Match "abc".
                // Overriding, or having no etag, sends "*", so the write is not limited to a known
                // version.
                request.setRequestProperty(IF_MATCH, if (eTag != null && !overrideRemoteChanges) eTag else "*")
                // addAssetDateToRequest returns the request to keep using, so the result is
                // reassigned. It is called only when at least one date is given.
                if (creationDate != null || modifiedDate != null) {
                    request = AdobeStorageUtils.addAssetDateToRequest(request, creationDate, modifiedDate)
                }

                // An explicit resource type wins; otherwise the MIME type is derived from the
                // path. If neither is known, no Content-Type is sent.
                val type = resource.type ?: AdobeStorageUtils.getMimeType(resource.path)
                if (type != null) {
                    request.setRequestProperty(CONTENT_TYPE, type)
                }
                return request
            }
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.putRequestForFile", "Failed to create the put file url : Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * Discard identifies the asset by asset.guid, while restore and delete use internalID.
     */
    fun createDiscardRequest(asset: AdobeAsset, opsLink: String): AdobeNetworkHttpRequest? {
        try {
            val urlString: URL? = URI(opsLink).toURL()
            val body = mapOf("op" to DocumentOperation.DISCARD.code,
                             "target" to mapOf("repo:assetId" to asset.guid))
            val json = JSONObject(body as Map<*, *>?)
            val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, null);
            request.setBody(json.toString().toByteArray(StandardCharsets.UTF_8))
            request.setRequestProperty(CONTENT_TYPE, "application/json")
            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is IllegalArgumentException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createDiscardRequest", "Failed to get url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null;
    }

    /**
     * Restore body mirrors discard: {"op": RESTORE code, "target": {"repo:assetId": internalID}},
     * posted to opsLink.
     */
    fun createRestoreRequest(asset: AdobeStorageResource, opsLink: String): AdobeNetworkHttpRequest? {
        try {
            val urlString: URL? = URI(opsLink).toURL()
            val body = mapOf("op" to DocumentOperation.RESTORE.code,
                             "target" to mapOf("repo:assetId" to asset.internalID))
            val json = JSONObject(body as Map<*, *>?)
            val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, null);
            request.setBody(json.toString().toByteArray(StandardCharsets.UTF_8))
            request.setRequestProperty(CONTENT_TYPE, "application/json")
            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is IllegalArgumentException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createRestoreRequest", "Failed to get url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null;
    }

    /**
     * Builds the JSON search body for listing discarded assets, sorted by modification date with
     * the newest first; it does not create a request. startIndex and the capped limit page through
     * results, and mimeTypeList narrows the types.
     */
    fun getRequestBodyToFetchDiscardedElements(startIndex: Int, limitSend: Int, mimeTypeList: java.util.ArrayList<AdobeAssetMimeTypes>?): JSONObject {
        val queryPayloadBody = JSONObject()
        try {
            queryPayloadBody.put("locale", "en_US")
            queryPayloadBody.put("scope", "creative_cloud")
            queryPayloadBody.put("cc_teams_user_storage", true)
            queryPayloadBody.put("creative_cloud_archive", true)
            queryPayloadBody.put("asset_id_opacity", true)

            queryPayloadBody.put("creative_cloud_discarded_directly", true)

            queryPayloadBody.put("sort_orderby", "modify_date")
            queryPayloadBody.put("sort_order", "desc")

            // startIndex is passed through unchanged, with no bounds check.
            queryPayloadBody.put("start_index", startIndex)

            // Cap the limit at 1000
            val limit = if (limitSend > 1000) {
                1000
            } else {
                limitSend
            }

            // For example, limitSend 2500 sends 1000 and 50 sends 50. There is no lower bound, so
            // zero or a negative value goes through as given.
            queryPayloadBody.put("limit", limit)

            // The hint has its own try, so a failure there is only logged and the mime type filter
            // is still added.
            try {
                val array = JSONArray()
                val hint = JSONObject()
                hint.put("acp_platform_v2", true);

                array.put(hint)
                queryPayloadBody.put("hints", array)
            }catch (e: JSONException) {
                Log.e(T, "addHintJsonObject Error: "+ e.message)
            }
            // Adding Mime type list to Body
            if (mimeTypeList != null) {
                // Mime type strings keep the list's order. An empty list sends an empty "type"
                // array, while null leaves the key out.
                val array = JSONArray()
                for (index in 0 until mimeTypeList.size) {
                    array.put(mimeTypeList[index].mimeType)
                }
                queryPayloadBody.put("type", array )
            }

        } catch (e: JSONException) {
            // On a JSONException the body built so far is still returned, so callers may get a
            // partial query.
            AdobeLogger.log(Level.ERROR, T, "Error in constructing request Body : " + e.message)
        }
        return queryPayloadBody
    }

    /**
     * Simple upload as a POST to the parent folder's upload link. The file name goes in as "path",
     * and optional device dates are added as extra query parameters.
     */
    fun createUploadFileRequest(resource: AdobeStorageResourceItem, parentFolder: AdobeAssetFolder, overrideRemoteChanges: Boolean, creationDate: Date?, modifiedDate: Date?): AdobeNetworkHttpRequest? {
        try {
            val queryParameters = HashMap<String, String>()
            queryParameters["path"] = resource.name
            val linkHref = AdobeStorageResourceHelper.getFileUploadLink(parentFolder.links)
            // A missing or empty upload link returns null without logging, unlike the URL errors
            // below.
            if (linkHref.isNullOrEmpty()) {
             return null
            }
            val linkWithQueryParamsBuilder = StringBuilder()
            linkWithQueryParamsBuilder.append(AdobeStorageUtils.getFormattedLink(linkHref, queryParameters))

            // The pattern with GMT and a literal 'Z' writes the time in UTC. Locale.US keeps the
            // digits ASCII on devices set to other locales.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")

            if (creationDate != null) {
                val formattedCreationDate = dateFormat.format(creationDate)
                // The date parameter is joined with '&' directly after the formatted link, and the
                // formatted date is not URL-encoded.
                linkWithQueryParamsBuilder.append("&storage:deviceCreateDate=" + formattedCreationDate)
            }

            if (modifiedDate != null) {
                val formattedModifiedDate = dateFormat.format(modifiedDate)
                linkWithQueryParamsBuilder.append("&storage:deviceModifyDate=" + formattedModifiedDate)
            }

            val urlString: URL = URI(linkWithQueryParamsBuilder.toString()).toURL()
            val request = AdobeNetworkHttpRequest(urlString, AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, null)
            // Same type choice as putRequestForFile, written as two branches: resource.type if
            // set, else the MIME type from the path, else no header.
            if (resource.type == null) {
                val mimeType = AdobeStorageUtils.getMimeType(resource.path)
                if (mimeType != null) {
                    request.setRequestProperty(CONTENT_TYPE, mimeType)
                }
            } else {
                request.setRequestProperty(CONTENT_TYPE, resource.type)
            }
            // If-Match is sent only when overriding, and then as "*"; otherwise the upload carries
            // no If-Match header.
            if (overrideRemoteChanges) {
                request.setRequestProperty(IF_MATCH, "*")
            }
            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is IllegalArgumentException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createUploadFileRequest", "Failed to get url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * Starts a block upload. It posts a bulk-transfer JSON description of the file to the parent
     * folder's block upload link, with the block size taken from the same folder's links.
     */
    fun createBlockUploadFileRequest(resource: AdobeStorageResourceItem, parentFolder: AdobeAssetFolder, file: File, overrideRemoteChanges: Boolean): AdobeNetworkHttpRequest? {
        try {
            val blockUploadHref = AdobeStorageResourceHelper.getBlockFileUploadLink(parentFolder.links)
            val maxTransferInBlockUpload = AdobeStorageResourceHelper.getMaxTransferInBlockUpload(parentFolder.links)
            val request = AdobeNetworkHttpRequest(URI(blockUploadHref).toURL(), AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, null)
            request.setRequestProperty(CONTENT_TYPE,"application/vnd.adobecloud.bulk-transfer+json")
            if (overrideRemoteChanges) {
                request.setRequestProperty(IF_MATCH, "*")
            }
            // org.json drops a key whose put value is null, so a resource with no type sends no
            // "dc:format". repo:size is file.length(), which is 0 for a missing file.
            val jsonRequestBody = JSONObject()
            jsonRequestBody.put("dc:format", resource.type)
            jsonRequestBody.put("repo:blocksize", maxTransferInBlockUpload)
            jsonRequestBody.put("repo:size", file.length())
            jsonRequestBody.put("repo:reltype", "http://ns.adobe.com/adobecloud/rel/primary")
            // The parent folder's etag travels in the body as "repo:if-match"; the header If-Match
            // is set only on override.
            jsonRequestBody.put("repo:if-match", parentFolder.etag);

            val body = jsonRequestBody.toString().toByteArray(StandardCharsets.UTF_8)
            request.setBody(body)

            return request

        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is IllegalArgumentException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createBlockUploadFileRequest", "Failed to get url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * Finalizes a block upload at the finalize link found in linkJson. It repeats the description
     * from createBlockUploadFileRequest, adds the device-date query parameters and embeds linkJson
     * as "_links".
     */
    fun createFinalizeBlockUploadFileRequest(resource: AdobeStorageResourceItem, parentFolder: AdobeAssetFolder,
                                             linkJson: JSONObject?, file: File, overrideRemoteChanges: Boolean, creationDate: Date?,
                                             modifiedDate: Date?): AdobeNetworkHttpRequest? {
        try {
            val queryParameters = HashMap<String, String>()
            queryParameters["path"] = resource.name
            val linkHref = AdobeStorageResourceHelper.getFinalizeLinkForBlockUpload(linkJson)
            val linkWithQueryParamsBuilder = StringBuilder()
            // A null finalize link makes !! throw NullPointerException, which the catch does not
            // list, so it propagates.
            linkWithQueryParamsBuilder.append(AdobeStorageUtils.getFormattedLink(linkHref!!, queryParameters))

            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")

            if (creationDate != null) {
                val formattedCreationDate = dateFormat.format(creationDate)
                linkWithQueryParamsBuilder.append("&storage:deviceCreateDate=" + formattedCreationDate)
            }

            if (modifiedDate != null) {
                val formattedModifiedDate = dateFormat.format(modifiedDate)
                linkWithQueryParamsBuilder.append("&storage:deviceModifyDate=" + formattedModifiedDate)
            }

            val request = AdobeNetworkHttpRequest(URI(linkWithQueryParamsBuilder.toString()).toURL(), AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, null)
            request.setRequestProperty(CONTENT_TYPE,"application/vnd.adobecloud.bulk-transfer+json")
            // Block size is read from parentFolder again so it matches the value sent in
            // createBlockUploadFileRequest.
            val maxTransferInBlockUpload = AdobeStorageResourceHelper.getMaxTransferInBlockUpload(parentFolder.links)
            if (overrideRemoteChanges) {
                request.setRequestProperty(IF_MATCH, "*")
            }
            val jsonRequestBody = JSONObject()
            jsonRequestBody.put("dc:format", resource.type)
            jsonRequestBody.put("repo:blocksize", maxTransferInBlockUpload)
            jsonRequestBody.put("repo:size", file.length())
            jsonRequestBody.put("repo:reltype", "http://ns.adobe.com/adobecloud/rel/primary");
            jsonRequestBody.put("repo:if-match", parentFolder.etag)
            // The whole links object is echoed back under "_links"; if linkJson is null, org.json
            // omits the key.
            jsonRequestBody.put("_links", linkJson)

            val body = jsonRequestBody.toString().toByteArray(StandardCharsets.UTF_8)
            request.setBody(body)
            // 5 * 60 * 1000 = 300000 is passed as this request's timeout, which only finalize
            // requests set here.
            request.setRequestTimeout(5 * 60 * 1000)
            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is IllegalArgumentException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createFinalizeBlockUploadFileRequest", "Failed to get url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * GET on the resolve link with repositoryId, id and mode=id as query parameters, to look an
     * asset up by ID.
     */
    fun createRequestForResolveByID(id: String, repoId: String, resolveLink: String): AdobeNetworkHttpRequest? {
        try {
            val queryParameters = HashMap<String, String>()
            queryParameters["repositoryId"] = repoId
            queryParameters["id"] = id
            queryParameters["mode"] = "id"
            // A null result from getFormattedLink makes the URI constructor throw
            // NullPointerException, which is not in the catch list.
            val linkHref: String? = AdobeStorageUtils.getFormattedLink(resolveLink, queryParameters)

            val request = AdobeNetworkHttpRequest(URI(linkHref).toURL(), AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodGET, null)
            request.setRequestProperty(CONTENT_TYPE, "application/json")

            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is IllegalArgumentException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createRequestForResolveByID", "Failed to get url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }

    /**
     * Same as createRequestForResolveByID, but with mode=path and the path as the lookup key.
     */
    fun createRequestForResolveByPath(path: String, repoId: String, resolveLink: String): AdobeNetworkHttpRequest? {
        try {
            val queryParameters = HashMap<String, String>()
            queryParameters["repositoryId"] = repoId
            queryParameters["path"] = path;
            queryParameters["mode"] = "path"
            val linkHref = AdobeStorageUtils.getFormattedLink(resolveLink, queryParameters)

            val request = AdobeNetworkHttpRequest(URI(linkHref).toURL(), AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodGET, null)
            request.setRequestProperty(CONTENT_TYPE, "application/json")

            return request
        } catch (ex: Exception) {
            when (ex) {
                is MalformedURLException,
                is IllegalArgumentException,
                is URISyntaxException,
                is MalformedUriTemplateException -> {
                    AdobeLogger.log(Level.ERROR, "AdobeCloudContentRequestBuilder.createRequestForResolveByPath", "Failed to get url: Error: " + ex.message, ex)
                }
                else -> throw ex
            }
        }
        return null
    }
}
