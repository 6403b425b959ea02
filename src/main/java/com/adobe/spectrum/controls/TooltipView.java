package com.adobe.spectrum.controls;

/**
 * Tooltip view abstraction
 */
public interface TooltipView {
    /**
     * Show this view in window.
     */
    void show();

    /**
     * Remove this view from window.
     */
    void remove();

    /**
     * Asks for a new layout pass, as View.requestLayout does.
     */
    void requestLayout();

    /**
     * Check if this view is show in window.
     *
     * @return true if view is show in window otherwise false
     */
    boolean isShown();

    /**
     * Check if this view is attached window.
     *
     * @return true if view attached to window otherwise false
     */
    boolean isAttached();

    /**
     * Set tooltip text into this view
     *
     * @param text a limited text tooltip
     */
    void setText(CharSequence text);
}
