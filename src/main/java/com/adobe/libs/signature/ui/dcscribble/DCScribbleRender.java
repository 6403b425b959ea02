package com.adobe.libs.signature.ui.dcscribble;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This component mimics the render methods from DCScribbleBase class in Javascript SDK, as defined in
 * dc-scribble-render.js
 */

public class DCScribbleRender extends DCScribbleCapture {
    /**
     * Constructor to create DCScribbleRender Component with specified render size.
     *
     * @param context Context for creating a View in default theme.
     * @param vectorData Vector data to be used for rendering.
     * @param renderWidth Width of captureView component
     * @param renderHeight Height of captureView component
     */
    public DCScribbleRender(Context context, DCScribbleVectorData vectorData, int renderWidth, int renderHeight) {
        // Only forwards to DCScribbleCapture; no state of its own is kept here.
        super(context, vectorData, renderWidth, renderHeight);
    }

    /**
     * Base Constructor to create DCScribbleRender Component with specified render size.
     *
     * @param context Context for creating a View in default theme.
     * @param scribbleProperties Properties of the scribble to be rendered.
     * @param renderWidth Width of captureView component
     * @param renderHeight Height of captureView component
     */
    public DCScribbleRender(Context context, DCScribbleUtils.ScribbleProperties scribbleProperties, int renderWidth, int renderHeight) {
        super(context, scribbleProperties, renderWidth, renderHeight);
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context Context for configuration properties.
     * @param attrs Attributes from XML.
     */
    public DCScribbleRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Compute vector data aspect ratio.
    void getVectorDataAspectRatio() {
        // An empty scribble has no point bounds, so no ratio can be taken from it.
        if (isEmpty()) {
            throw new RuntimeException("An empty signature has undefined aspect ratio");
        } else {
            throw new UnsupportedOperationException("TODO: Implement (line 62 onwards in dc-scribble-render.js)");
        }
    }

    // Get or compute custom aspect ratio
    public float getCustomAspectRatio() {
        // Defers wholly to DCScribbleCapture.getAspectRatio(); this method computes nothing
        // itself.
        return super.getAspectRatio();
    }

    /** Syncing is not supported for the render component. Do not call this. */
    @Override
    public DCScribbleVectorData getVectorDataForSync() {
        // Always throws, so code that syncs through a DCScribbleCapture reference must not be
        // given a DCScribbleRender.
        throw new UnsupportedOperationException("Do not attempt to sync data from DCScribbleRender");
    }
}
