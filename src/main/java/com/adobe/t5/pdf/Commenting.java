package com.adobe.t5.pdf;

/**
 * Support methods for processing commenting Messages.
 */
public final class Commenting {

    /**
     * Signature for the 'response handler' to be invoked with a 'result' string once the
     * message has been processed.
     */
    public interface Response {
        /**
         * Every handler below passes this object straight to native code, so calls to it come from
         * there with the result string.
         */
        public void response(String message);
    }

    /**
     * Select and deselect take no Response, so nothing is reported back to Java through this
     * class.
     */
    public static void handleSelectCommentMessage(final PDFNDocument document, final String message) {
        nativeSelectCommentMessage(document, message);
    }

    public static void handleDeselectCommentMessage(final PDFNDocument document, final String message) {
        nativeHandleDeselectCommentMessage(document, message);
    }

    /**
     * Creation is a message rather than a notification: it takes both documents and the JSON text,
     * with no Response.
     */
    public static void handleCreateCommentMessage(final PDFNDocument document, final PDFNDocument mainDocument, final String message) {
        nativeHandleCreateCommentMessage(document, mainDocument, message);
    }

    /**
     * A ReferenceKey is split into its object and generation numbers as two ints. A null key
     * throws NullPointerException here, before native code runs.
     */
    public static void handleCommentCreatedNotification(final PDFNDocument document, final PDFNDocument mainDocument, final ReferenceKey referenceKey, int scheme, Response response) {
        nativeHandleCommentCreatedNotification(document, mainDocument, referenceKey.objNum, referenceKey.genNum, scheme, response);
    }

    public static void handleCommentEditedNotification(final PDFNDocument document, final PDFNDocument mainDocument, final ReferenceKey referenceKey, int scheme, Response response) {
        nativeHandleCommentEditedNotification(document, mainDocument, referenceKey.objNum, referenceKey.genNum, scheme, response);
    }

    /**
     * Deletion takes no main document, unlike creation and editing.
     */
    public static void handleCommentDeletedNotification(final PDFNDocument document, final ReferenceKey referenceKey, int scheme, Response response) {
        nativeHandleCommentDeletedNotification(document, referenceKey.objNum, referenceKey.genNum, scheme, response);
    }

    /**
     * A StoreKey is passed as its pos and objNum fields, widened to longs. A null key throws
     * NullPointerException before the native call.
     */
    public static void handleCommentEditBeganNotification(final PDFNDocument document, final StoreKey storeKey, int scheme, Response response) {
        nativeHandleCommentEditBeganNotification(document, storeKey.pos, storeKey.objNum, scheme, response);
    }

    public static void handleCommentEditEndedNotification(final PDFNDocument document, final StoreKey storeKey, int scheme, Response response) {
        nativeHandleCommentEditEndedNotification(document, storeKey.pos, storeKey.objNum, scheme, response);
    }

    public static void handleCommentAuthoredNotification(final PDFNDocument document, final AnnotationType type, Response response) {
        nativeHandleCommentAuthoredNotification(document, type, response);
    }

    /**
     * The position is passed through unchanged; no range is checked here.
     */
    public static void handleCommentSheetTransitionedNotification(final PDFNDocument document, final float position, Response response) {
        nativeHandleCommentSheetTransitionedNotification(document, position, response);
    }

    /**
     * Color text and opacity go to native code unchecked; any range rules for them live on the
     * native side.
     */
    public static void handleCommentToolSelectedNotification(final PDFNDocument document, final AnnotationType type, final String color, final float opacity, Response response) {
        nativeHandleCommentToolSelectedNotification(document, type, color, opacity, response);
    }

    public static void handleCommentToolDeselectedNotification(final PDFNDocument document, final AnnotationType type, Response response) {
        nativeHandleCommentToolDeselectedNotification(document, type, response);
    }

    public static void handleCommentDimensionRequest(final PDFNDocument document, final StoreKey storeKey, int scheme, Response response) {
        nativeHandleCommentDimensionRequest(document, storeKey.pos, storeKey.objNum, scheme, response);
    }

    /**
     * transFlag, targetObjectID and targetName are forwarded as given, with no validation in Java.
     */
    public static void handleCommentScrollRequest(final PDFNDocument document, final StoreKey storeKey, int scheme, int transFlag, int targetObjectID, String targetName, Response response) {
        nativeHandleCommentScrollRequest(document, storeKey.pos, storeKey.objNum, scheme, transFlag, targetObjectID, targetName, response);
    }

    /**
     * secondaryDocument fills the native method's second document parameter, the one named
     * mainDocument.
     */
    public static void handlePageProcessedMessage(PDFNDocument document, PDFNDocument secondaryDocument, String message, Response response) {
        nativeHandlePageProcessedMessage(document, secondaryDocument, message, response);
    }

    /**
     * Unlike the other handlers, this one hands native code a DynamicContent instead of a second
     * document.
     */
    public static void handlePageImageRequest(PDFNDocument mainDocument, DynamicContent dynamicContent, String message, Response response) {
        nativeHandlePageImageRequestNotification(mainDocument, dynamicContent, message, response);
    }

    /**
     * Notification message that the backend has transitioned to a new sheet.
     *
     * @param document the document in which the sheet transition happened
     */
    private static native void nativeHandleCommentSheetTransitionedNotification(final PDFNDocument document, final float position, final Response response);

    /**
     * Notification message that a comment has been authored.
     *
     * @param document the document in which the comment was authored
     */
    private static native void nativeHandleCommentAuthoredNotification(final PDFNDocument document, final AnnotationType type, final Response response);

    /**
     * Signal that a new comment has been created and an id is available.
     *
     * @param document the document in which the comment was created
     */
    private static native void nativeHandleCommentCreatedNotification(final PDFNDocument document, final PDFNDocument mainDocument, final int refKey1, final int refKey2, int scheme, final Response response);

    /**
     * Signal that a comment has been edited
     *
     * @param document the document in which the comment was created
     */
    private static native void nativeHandleCommentEditedNotification(final PDFNDocument document, final PDFNDocument mainDocument, final int refKey1, final int refKey2, int scheme, final Response response);

    /**
     * Signal that a comment has been deleted
     *
     * @param document the document in which the comment was created
     */
    private static native void nativeHandleCommentDeletedNotification(final PDFNDocument document, final int refKey1, final int refKey2, int scheme, final Response response);

    /**
     * Signal that the current comment edit session has begun
     *
     * @param document the document in which the comment was created
     */
    private static native void nativeHandleCommentEditBeganNotification(final PDFNDocument document, final long storeKey1, final long storeKey2, int scheme, final Response response);

    /**
     * Signal that the current comment edit session has ended
     *
     * @param document the document in which the comment was created
     */
    private static native void nativeHandleCommentEditEndedNotification(final PDFNDocument document, final long storeKey1, final long storeKey2, int scheme, final Response response);

    /**
     * Signal that a comment tool (aka annotation) has been selected.
     *
     * @param document the document in which the comment was created
     */
    private static native void nativeHandleCommentToolSelectedNotification(final PDFNDocument document, final AnnotationType type, final String color, final float opacity, final Response response);

    /**
     * Signal that a comment tool (aka annotation) has been deselected.
     *
     * @param document the document in which the comment was created
     */
    private static native void nativeHandleCommentToolDeselectedNotification(final PDFNDocument document, final AnnotationType type, final Response response);

    /**
     * Signal that a comment has been selected
     *
     * @param document the document of the comment that wants to be selected
     */
    private static native void nativeSelectCommentMessage(final PDFNDocument document, final String json);

    /**
     * Signal that a comment has been deselected
     *
     * @param document the document of the comment that wants to be deselected
     */
    private static native void nativeHandleDeselectCommentMessage(final PDFNDocument document, final String json);

    /**
     * Signal to create a new comment on the current sheet
     *
     * @param documents the document in which the comment is to be created
     */
    private static native void nativeHandleCreateCommentMessage(final PDFNDocument documents, final PDFNDocument mainDocument, final String json);

    /**
     * The two store key parts arrive here as longs, while the reference key parts in the other
     * natives are ints.
     */
    private static native void nativeHandleCommentDimensionRequest(final PDFNDocument document, final long refKey1, final long refKey2, int scheme, final Response response);

    private static native void nativeHandleCommentScrollRequest(final PDFNDocument document, final long refKey1, final long refKey2, int scheme, int transFlag, int targetObjectID, String targetName, final Response response);

    private static native void nativeHandlePageProcessedMessage(PDFNDocument document, PDFNDocument mainDocument, String json, Response response);

    private static native void nativeHandlePageImageRequestNotification(PDFNDocument mainDocument, DynamicContent dynamicContent, String message, Response response);
}
