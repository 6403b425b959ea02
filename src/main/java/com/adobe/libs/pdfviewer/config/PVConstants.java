/*
 * Integer codes used across the viewer: view modes, feature identifiers, drag session kinds,
 * gesture types and priorities, gutter colors, permission request objects and operations, comment
 * change kinds and accessibility structure roles. Values are plain ints, so each one must stay
 * unique within its group and must not change wherever it is stored or passed on.
 */
package com.adobe.libs.pdfviewer.config;

public class PVConstants {

    public static final double SCALE_PAGE_FACTOR = 0.25;

    /**
     * View modes run from 1 to 7 with INVALID_VIEW_MODE (4) in the middle, so a range check cannot
     * tell valid modes apart; compare against 4 directly.
     */
    public static final int CONTINUOUS = 1;

    public static final int SINGLE_PAGE = 2;

    public static final int REFLOW_TEXT = 3;

    public static final int INVALID_VIEW_MODE = 4;

    public static final int TWO_PAGES = 5;

    public static final int TWO_PAGES_WITH_COVER = 6;

    public static final int PDFNEXT = 7;

    public static final int SCREEN_SIZE_DEFAULT = 100;

    /**
     * Feature identifiers numbered 0 to 10 with no gaps.
     */
    public static final int AR_FEATURE_COMMENTING = 0;

    public static final int AR_FEATURE_FORM_FILLING = 1;

    public static final int AR_FEATURE_PAGE_MANIPULATION = 2;

    public static final int AR_FEATURE_LCRM = 3;

    public static final int AR_FEATURE_SAVEACOPY = 4;

    public static final int AR_FEATURE_PAGESVIEW = 5;

    public static final int AR_FEATURE_PAGE_CONTENT_EDITING = 6;

    public static final int AR_FEATURE_ECHO_SIGN = 7;

    public static final int AR_FEATURE_VOICE_NOTES = 8;

    public static final int AR_FEATURE_TOOLS_ON_PROTECTED_PDF = 9;

    public static final int AR_FEATURE_EDITABLE_RECOGNIZE_TEXT = 10;

    public static final int DRAG_SESSION_TYPE_DISPLAY_GRABBERS    = 0;

    public static final int DRAG_SESSION_TYPE_CREATE_COMMENT      = 1;

    public static final int DRAG_SESSION_TYPE_DISABLED            = 2;


    /**
     * These values match the ordinals of GestureType below (TAP 0 through LONG_PRESS 3); keep the
     * two in the same order.
     */
    public static final int GESTURE_TYPE_TAP                = 0x0;

    public static final int GESTURE_TYPE_DOUBLE_TAP         = 0x1;

    public static final int GESTURE_TYPE_DRAG               = 0x2;

    public static final int GESTURE_TYPE_LONG_PRESS         = 0x3;

    public enum GestureType
    {
        TAP,
        DOUBLE_TAP,
        DRAG,
        LONG_PRESS
    }

    /**
     * Priorities span 1001 down to -500: the two UI levels and the 3D level sit above
     * GESTURE_PRIORITY_NORMAL (0), and the content handlers sit below it in steps of 100.
     */
    public static final int GESTURE_PRIORITY_THREE_D        = 100;
    public static final int GESTURE_PRIORITY_NORMAL         = 0;
    public static final int GESTURE_PRIORITY_TEXT_SELECTION = -100;
    public static final int GESTURE_PRIORITY_PDF_EDITING    = -200;
    public static final int GESTURE_PRIORITY_FORMS          = -300;
    public static final int GESTURE_PRIORITY_LINKS          = -400;
    public static final int GESTURE_PRIORITY_COMMENTS       = -500;
    public static final int GESTURE_PRIORITY_CORE_UI        = 1000;
    public static final int GESTURE_PRIORITY_PLATFORM_UI    = 1001;

    /**
     * Written as 0xRRGGBB with no alpha byte, unlike the resource colors PVCanvas loads.
     */
    public static final int GUTTER_COLOR                    = 0xC0C0C0;
    public static final int GUTTER_COLOR_DARK               = 0x505050;

    /**
     * Object kinds for permission requests; each _LAST entry equals the number of real entries
     * before it, which is 3 objects here and 7 operations below.
     */
    public static final int PO_PERM_REQ_OBJ_DOCUMENT        = 0;
    public static final int PO_PERM_REQ_OBJ_ANNOT           = 1;
    public static final int PO_PERM_REQ_OBJ_FORM            = 2;
    public static final int PO_PERM_REQ_OBJ_LAST            = 3;

    public static final int PO_PERM_REQ_OPR_CREATE          = 0;
    public static final int PO_PERM_REQ_OPR_DELETE          = 1;
    public static final int PO_PERM_REQ_OPR_MODIFY          = 2;
    public static final int PO_PERM_REQ_OPR_COPY            = 3;
    public static final int PO_PERM_REQ_OPR_PRINT_HIGH      = 4;
    public static final int PO_PERM_REQ_OPR_PRINT_LOW       = 5;
    public static final int PO_PERM_REQ_OPR_FILLIN          = 6;
    public static final int PO_PERM_REQ_OPR_LAST            = 7;

    // Comment Modification Types
    public static final int COMMENT_MODIFICATION_TYPE_CREATED = 0;
    public static final int COMMENT_MODIFICATION_TYPE_DELETED = 1;
    public static final int COMMENT_MODIFICATION_TYPE_EDITED  = 2;

    /**
     * Structure role codes are not contiguous (30 to 41, then 1044), so they cannot serve as array
     * indices.
     */
    public static final int HEADING     = 1044;

    public static final int LIST        = 33;
    public static final int LIST_ITEM   = 34;

    public static final int STATIC_TEXT = 41;
    public static final int GRAPHIC     = 40;
    public static final int LINK        = 30;
}
