/*
 * Tracks the native object of the active form field and forwards toolbar actions for it to native
 * code. showToolbars stores the object and tells listeners to show toolbars; hideToolbars resets
 * it to 0 and tells them to hide. While it is 0, the deactivate, clear, navigate and submit
 * methods do nothing. Subclasses can override onKey and the navigation hooks.
 */
package com.adobe.libs.pdfviewer.forms;

import android.view.KeyEvent;
import android.view.View;

import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

import java.util.ArrayList;
import java.util.List;

public class ARWidgetHandler {

    /**
     * 0 means no field is active.
     */
    protected long mNativeObj;
    /**
     * Listeners are called in the order they were added; null is ignored, and a listener added
     * twice is called twice.
     */
    private List<ToolbarVisibilityListener> toolbarVisibilityListenerList = new ArrayList<ToolbarVisibilityListener>() ;

    static {
        PVJNIInitializer.ensureInit();
    }

    public ARWidgetHandler() {

    }

    public void showToolbars(long nativeFieldObj) {
        this.mNativeObj = nativeFieldObj;
        notifyToolBarVisibility(true);
    }

    public void hideToolbars() {
        this.mNativeObj = 0;
        notifyToolBarVisibility(false);
    }

    public interface ToolbarVisibilityListener{
        public void toggleToolbarVisibility(boolean visible);
    }

    public void addToolBarVisibilityListener(ToolbarVisibilityListener toolbarVisibilityListener){
        if(toolbarVisibilityListener!=null){
            toolbarVisibilityListenerList.add(toolbarVisibilityListener);
        }
    }

    public void removeToolBarVisibilityListener(ToolbarVisibilityListener toolbarVisibilityListener){
        if(toolbarVisibilityListener!=null){
            toolbarVisibilityListenerList.remove(toolbarVisibilityListener);
        }
    }

    /**
     * The loop runs over the live list, so listeners must not add or remove listeners during the
     * call, or the ArrayList iterator throws.
     */
    public void notifyToolBarVisibility(boolean visible){
        for(ToolbarVisibilityListener toolbarVisibilityListener : toolbarVisibilityListenerList){
            toolbarVisibilityListener.toggleToolbarVisibility(visible);
        }
    }

    public void deactivateWidget() {
        if (this.mNativeObj != 0) {
            deactivateWidget(this.mNativeObj);
        }
    }

    public void clearWidget() {
        if (this.mNativeObj != 0) {
            clearWidget(this.mNativeObj);
        }
    }

    /**
     * The subclass hook runs only after native navigation and only while a field is active;
     * nextWidget follows the same rule.
     */
    public void previousWidget() {
        if (this.mNativeObj != 0) {
            previousWidget(this.mNativeObj);
            onNavigateToPreviousWidget();
        }
    }

    public void nextWidget() {
        if (this.mNativeObj != 0) {
            nextWidget(this.mNativeObj);
            onNavigateToNextWidget();
        }
    }

    /**
     * With no active field both has-methods report true without calling native code.
     */
    public boolean hasNextWidget() {
        return mNativeObj != 0 ? hasNextWidget(mNativeObj) : true;
    }

    public boolean hasPreviousWidget() {
        return mNativeObj != 0 ? hasPreviousWidget(mNativeObj) : true;
    }

    public void submit() {
        if (this.mNativeObj != 0) {
            submit(this.mNativeObj);
        }
    }

    /**
     * The base handler never consumes a key; subclasses get the view's multiline flag to decide.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event, boolean textEditIsMultiline) {
        return false;
    }

    protected void onNavigateToPreviousWidget() {
    }

    protected void onNavigateToNextWidget() {
    }

    private static native void deactivateWidget(long nativeObj);

    private static native void clearWidget(long nativeObj);

    private static native void previousWidget(long nativeObj);

    private static native void nextWidget(long nativeObj);

    private static native void submit(long nativeObj);

    protected static native boolean hasNextWidget(long nativeObj);

    protected static native boolean hasPreviousWidget(long nativeObj);
}
