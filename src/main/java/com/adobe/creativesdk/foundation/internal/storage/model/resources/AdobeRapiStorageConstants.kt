/*
 * Collects the string literals the storage model code shares when talking to the repository
 * service: HTTP header names, JSON field keys, query parameter names and link relation URIs.
 * Everything lives in one object as const vals, so there is no state and no call order to respect.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.resources

/**
 * Each const val is a compile-time constant that the Kotlin compiler inlines at every use site, so
 * code compiled against an old value keeps it until it is rebuilt.
 */
object AdobeRapiStorageConstants {
    /**
     * These HTTP header names are spelled in lowercase, so keep that spelling if new ones are
     * added beside them.
     */
    const val HEADER_X_REPO_ID: String = "repository-id"
    const val HEADER_VERSION: String = "version"
    const val HEADER_X_RESOURCE_ID: String = "x-resource-id"

    const val NAME_KEY: String = "repo:name"
    /**
     * The underscore keys and href and templated follow the HAL JSON convention: link objects sit
     * under _links, each holding an href and optionally a templated flag when the href is a URI
     * template.
     */
    const val LINKS_KEY: String = "_links"
    const val EMBEDDED_KEY: String = "_embedded"
    const val HREF_KEY: String = "href"
    const val TEMPLATED_URL_KEY: String = "templated"
    const val PAGINATION_INFO_KEY: String = "_page"
    const val TOTAL_CHILDREN_KEY: String = "total_children"
    const val CHILDREN_KEY: String = "children"
    const val RELATION: String = "rel"
    const val HEADER_RESPONSE_ETAG: String = "etag"
    const val HEADER_RESPONSE_DATE: String = "date"
    /**
     * Names of query parameters rather than body fields, which is why they carry the PARAM suffix.
     */
    const val COUNT_KEY_PARAM: String = "count"
    const val START_KEY_PARAM: String = "start"
    const val LIMIT_KEY_PARAM: String = "limit"
    const val ORDER_BY_KEY_PARAM: String = "orderBy"
    const val TYPE_KEY_PARAM: String = "type"
    const val NEXT_KEY_PARAM: String = "next"
    const val PAGE_KEY: String = "page"

    /**
     * Most resource fields use namespaced keys with a repo:, storage:, dc: or tiff: prefix; the
     * prefix is part of the key and must stay exactly as written.
     */
    const val ID_KEY: String = "repo:id"
    const val PATH_KEY: String = "repo:path"
    const val ETAG_KEY: String = "repo:etag"
    const val ETAG_PRIMARY_KEY: String = "primary"
    const val REPO_ID_KEY: String = "repo:repositoryId"
    const val VERSION_KEY_PARAM: String = "repo:version"
    const val DCX_NAME_KEY: String = "dcx_name"
    const val TYPE_KEY: String = "dc:format"
    const val CREATED_BY_KEY: String = "repo:createdBy"
    const val MODIFIED_DATE_KEY: String = "repo:modifyDate"
    const val CREATED_DATE_KEY: String = "repo:createDate"
    const val DEVICE_CREATED_DATE_KEY: String = "storage:deviceCreateDate"
    const val DEVICE_MODIFIED_DATE_KEY: String = "storage:deviceModifyDate"
    const val DIR_TYPE_KEY: String = "storage:directoryType"
    const val STATE_KEY: String = "repo:state"
    const val ASSET_CLASS_KEY: String = "repo:assetClass"
    const val ASSET_ID_KEY: String = "repo:assetId"
    const val ORDINAL_KEY: String = "ordinal"
    const val SIZE_KEY: String = "repo:size"
    const val REGION_KEY: String = "storage:region"
    const val STORAGE_ASSIGNEE_KEY: String = "storage:assignee"

    const val WIDTH_KEY: String = "tiff:imageWidth"
    const val HEIGHT_KEY: String = "tiff:imageLength"
    const val MD5_KEY: String = "md5"
    const val RENDERABLE_KEY: String = "renderable"

    /**
     * Short keys without a namespace prefix, unlike the repo: fields above.
     */
    const val DATE: String = "date"
    const val OPERATION: String = "op"
    const val SOURCE: String = "source"
    const val TARGET: String = "target"

    /**
     * Link relation URIs of the kind used as keys under _links, matched as exact strings.
     */
    const val PRIMARY_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/primary"
    const val PAGE_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/page"
    const val OPERATION_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/ops"
    const val CREATE_API_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/create"
    /**
     * This relation uses the ccapi namespace rather than adobecloud, so it cannot be built from a
     * shared adobecloud prefix.
     */
    const val PATH_LINK_KEY: String = "http://ns.adobe.com/ccapi/path"
    const val RENDITION_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/rendition"
    const val DISCARD_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/discard"

    const val METADATA_KEY: String = "metadata"
    const val REPO_METADATA_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/metadata/repository"
    const val APPLICATION_METADATA_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/metadata/application"
    const val REPO_MANIFEST_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/manifest"

    const val COLLABORATION_KEY: String = "collaboration"
    const val COLLABORATION_ROLE_KEY: String = "collaboration_role"
    /**
     * Unlike the lowercase incoming and outgoing values below, this value is uppercase, and the
     * exact case must be kept.
     */
    const val COLLABORATION_VIEWER: String = "VIEWER"
    const val COLLABORATION_INCOMING: String = "incoming"
    const val COLLABORATION_OUTGOING: String = "outgoing"

    /**
     * Three relations for one block upload, named after its init, transfer and finalize steps.
     */
    const val BLOCK_UPLOAD_API_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/block/init"
    const val BLOCK_UPLOAD_TRANSFER_API_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/block/transfer"
    const val BLOCK_UPLOAD_FINALIZE_API_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/block/finalize"

    const val QUOTA_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/quota"
    const val RESOLVE_ID_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/resolve/id"
    const val RESOLVE_PATH_LINK_KEY: String = "http://ns.adobe.com/adobecloud/rel/resolve/path"
    const val HEADER_CONTENT_MD5: String = "content-md5"
    const val HEADER_LINK: String = "link"

    /**
     * MODE_ID_KEY and MODE_PATH_KEY are the two values defined here for the mode key.
     */
    const val MODE_KEY: String = "mode"
    const val MODE_ID_KEY: String = "id"
    const val MODE_PATH_KEY: String = "path"

    const val RECURSIVE: String = "recursive"
}
