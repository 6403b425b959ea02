/*
 * Holds the string constants used by the DCX code: manifest JSON keys, media types, link relation
 * identifiers, collaboration role and sharing values, and a tag string. Every field is a static
 * final String initialised with a literal, so each is a compile-time constant that the compiler
 * copies into the classes that use it. The first block is public; the block starting at
 * archivalState is package-private.
 */
package com.adobe.creativesdk.foundation.adobeinternal.storage.dcx;

/**
 * Constants used by the DCX classes
 */

public class AdobeDCXConstantsPrivate {

    /**
     * Package-private like the lower block, so only classes in this package can refer to this tag.
     */
    static final String AdobeDCXTag = "CSDK::Release::DCX";

    public static final String AdobeDCXLinkHref = "href";
    /**
     * Braced placeholder text in the style of a URI template variable, kept as one literal string.
     */
    public static final String AdobeDCXLinkComponentId = "{component_id}";
    public static final String AdobeDCXForceUploadLibrary = "application/vnd.adobe.library+dcx";
    public static final String AdobeDCXForceUploadHtml = "application/vnd.adobe.html+dcx";
    /**
     * Media type for the manifest document; the +json suffix marks its body as JSON.
     */
    public static final String AdobeDCXManifestType = "application/vnd.adobe.dcx-manifest+json";
    public static final String AdobeDCXManifestName = "manifest";
    /**
     * Relation identifiers written in URI form; as plain strings, a match against them has to be
     * exact.
     */
    public static final String AdobeDCXManifestLink = "http://ns.adobe.com/ccapi/manifest";
    public static final String AdobeDCXPathLink = "http://ns.adobe.com/ccapi/path";
    public static final String AdobeDCXComponentLink = "http://ns.adobe.com/ccapi/component";
    public static final String AdobeDCXManifestSaveIdManifestKey = "manifestSaveId";
    /**
     * The # is part of a single key string, so any lookup must use the whole value, including the
     * part after the #.
     */
    public static final String AdobeDCXComponentsPendingServerCopyManifestKey = "componentS2SCopy#srcHref";

    /**
     * From here to the end the constants have no access modifier, so code outside this package
     * cannot reference them.
     */
    static final String AdobeDCXArchivalStateManifestKey = "archivalState";
    static final String AdobeDCXChildrenManifestKey = "children";
    static final String AdobeDCXCollaborationManifestKey = "collaboration";
    static final String AdobeDCXCollaborationRoleManifestKey = "collaboration_role";
    static final String AdobeDCXCollaborationRoleTypeEditor = "editor";
    static final String AdobeDCXCollaborationRoleTypeOwner = "owner";
    static final String AdobeDCXCollaborationRoleTypeViewer = "viewer";
    static final String AdobeDCXCollaborationTypePrivate = "private";
    static final String AdobeDCXCollaborationTypeSharedByUser = "sharedByUser";
    static final String AdobeDCXCollaborationTypeSharedWithUser = "sharedWithUser";
    static final String AdobeDCXComponentsManifestKey = "components";
    static final String AdobeDCXCompositeHrefManifestKey = "compositeHref";
    static final String AdobeDCXCreatedManifestKey = "created";
    static final String AdobeDCXEtagManifestKey = "etag";
    static final String AdobeDCXHrefManifestKey = "getHref";
    static final String AdobeDCXIdManifestKey = "id";
    static final String AdobeDCXLengthManifestKey = "length";
    static final String AdobeDCXLinksManifestKey = "_links";
    static final String AdobeDCXLocalDataManifestKey = "local";
    /**
     * Like the key above, the # is part of one flat key and is not a separator in itself.
     */
    static final String AdobeDCXLocalStorageAssetIdMapManifestKey = "copyOnWrite#storageIds";
    static final String AdobeDCXLocalStorageUnmanagedComponentsManifestKey = "unmanagedComponents";
    /**
     * Has the same value as AdobeDCXVersionManifestKey below, so both constants name one key and
     * cannot be told apart by value.
     */
    static final String AdobeDCXLocalVersionManifestKey = "version";
    static final String AdobeDCXMD5ManifestKey = "md5";
    static final String AdobeDCXManifestFormatVersionManifestKey = "manifest-format-version";
    static final String AdobeDCXManifestEtagManifestKey = "manifestEtag";
    static final String AdobeDCXManifestVersionManifestKey = "manifestVersion";
    static final String AdobeDCXModifiedManifestKey = "modified";
    static final String AdobeDCXNameManifestKey = "name";
    static final String AdobeDCXPathManifestKey = "path";
    static final String AdobeDCXReadOnlyManifestKey = "readOnly";
    static final String AdobeDCXRelationshipManifestKey = "rel";
    static final String AdobeDCXStateManifestKey = "state";
    static final String AdobeDCXTypeManifestKey = "type";
    static final String AdobeDCXVersionManifestKey = "version";
    static final String AdobeDCXWidthManifestKey = "width";
    static final String AdobeDCXHeightManifestKey = "height";
}
