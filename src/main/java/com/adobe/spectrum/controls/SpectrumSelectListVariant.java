package com.adobe.spectrum.controls;

/**
 * This will be the variants of SelectList. Two variants here are->
 * 1. Default SelectList
 * 2. Small thumbnail SelectList
 */
@Deprecated
public enum SpectrumSelectListVariant {
    SELECTLIST,
    /**
     * The text-only setListItems rejects this variant, shows a toast and recreates the activity.
     */
    THUMBNAIL_SMALL
}
