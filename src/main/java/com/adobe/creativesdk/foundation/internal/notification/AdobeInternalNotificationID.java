/*
 * Defines the identifiers for notifications posted inside the foundation. Each constant is a bare
 * marker with no fields or behavior. Because the enum implements IAdobeNotificationID, these
 * values can be passed wherever that interface is accepted. The sender and its observers must name
 * the same constant, since the constant alone carries the identity.
 */
package com.adobe.creativesdk.foundation.internal.notification;

/**
 * Represents the non-public notifications defined inside the foundation.
 * <p/>
 * All notifications in this enumeration are designed to be used only
 * by the Adobe SDK Foundation
 */

public enum AdobeInternalNotificationID implements IAdobeNotificationID {

    /**
     * Login and logout events come first. Inserting a constant anywhere shifts the ordinal() of
     * every constant after it, so check any code that relies on ordinals before reordering.
     */
    AdobeAuthLoginNotification,
    AdobeAuthLoginTimeoutNotification,
    AdobeAuthLoginFinishActivityNotification,
    AdobeAuthLoginExternalNotification,
    AdobeAuthLogoutNotification,

    /**
     * The enum's name() and valueOf() use the exact spelling shown, so renaming a constant changes
     * any string derived from it.
     */
    AdobeAuthContiuableEventNotification,

    AdobeStorageSelectedAssetAssetCountChangeNotification,
    AdobeStorageSelectedAssetMultiselectModeDidChangeNotification,
    CCContainerViewControllerEndRefreshNotification,
    AdobeStorageDataSourceDidLoadNewPageNotification,
    AdobeNetworkStatusChangeNotification,

    AdobeStorageLocalAssetUploadSessionStarted,
    AdobeStorageLocalAssetUploadStatusChange,
    AdobeStorageLocalAssetUploadSessionHandleUICancelAction,
    AdobeStorageLocalAssetUploadSessionCancelled,
    AdobeStorageLocalAssetUploadSessionCompleted,
    AdobeStorageServiceDisconnectedNotification,

    AdobePhotoCollectionsDataSourceDidLoadNewPageNotification,
    AdobePhotoAssetsDataSourceDidLoadNewPageNotification,

    AdobeAssetViewNavigateToCollectionNotification,

    //CC specific
    AdobeCCFilesForceRefreshAssetsList,
    /**
     * This upload group and the download group below share the same Started, Cancelled, Complete
     * and StorageFull endings, so a new state usually belongs in both.
     */
    AdobeCCFilesUploadSessionStarted,
    AdobeCCFilesUploadSessionCancelled,
    AdobeCCFilesUploadSessionComplete,
    AdobeCCFilesUploadSessionStorageFull,

    AdobeLibraryOneUpControllerInitialized,
    AdobeMobilePackageOneUpControllerInitialized,

    AdobeAppOrientationConfigurationChanged,

    AdobeAssetEditProgressChanged,
    AdobeAssetHideMenu,
    AdobeAssetShowMenu,

    AdobeDataSourceReady,
    AdobeUxTabDataSourceChanged,

    AdobeUploadSessionsActive,
    AdobeNoUploadSessions,

    //notification download session
    AdobeCCFilesDownloadSessionStarted,
    AdobeCCFilesDownloadSessionCancelled,
    AdobeCCFilesDownloadSessionComplete,
    AdobeCCFilesDownloadSessionStorageFull,

    AdobeCCFilesRefreshNotificationCount,
    AdobeCCFilesNotificationRefreshInvitation,
    AdobeCCFilesNotificationRefreshActivity,
    AdobeCCFilesNotificationRefreshCommentCount,
    AdobeCCFilesNotificationRefreshComment,

    AdobeCCFilesCollaborationChangeTitleToCollaborator,
    AdobeCCFilesCollaborationChangeTitleToTargetAsset,

    //Notifications related to StorageCloud Manager
    AdobeCloudManagerCloudsUpdatedNotification,
    AdobeCloudManagerDefaultCloudUpdatedNotification,

    //Service disconnections
    AdobeEntitlementServiceDisconnectedNotification,
    AdobeImageServiceDisconnectedNotification,
    AdobePhotoServiceDisconnectedNotification,

    //Notification service
    AdobeNotificationServiceDisconnectedNotification,

    //Notification manager
    AdobeNotificationManagerSwitchedToPublicCloudNotification,
    AdobeNotificationManagerSwitchedToPrivateCloudNotification,
    AdobeNotificationManagerNotificationSwitchChange,

    //Notification library role change
    AdobeNotificationLibraryRoleChange,

    //Notification library deleted
    AdobeNotificationLibraryDeleted,

    AdobeNotificationContinualActivityClosed,

    AdobeCommunityServiceDisconnectionNotification,

    AdobePayWallDataNotification,

    /**
     * The comma after this last constant is legal Java because no enum body follows, so new
     * constants can be appended below it.
     */
    AdobeTokenLeakPreventionServiceDisconnectedNotification,


}
