/*
 * Holds one scribble: its drawing properties, the render width and height its points are measured
 * in, and its point sequences, one inner list of timestamped points per stroke. The copy
 * constructor and setSequences deep-copy points, while the four-argument constructor keeps the
 * caller's list itself. The setters write into the owned properties object, and
 * DCScribbleUtils.trimVectorData changes the size and shifts the points in place.
 */
package com.adobe.libs.signature.ui.dcscribble;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class that holds processed data of capture view.
 */

public class DCScribbleVectorData {

    @SerializedName("_scribbleProperties")
    private DCScribbleUtils.ScribbleProperties _scribbleProperties;

    /**
     * Outer list holds one entry per stroke, and each inner list holds that stroke's points in
     * order.
     */
    @SerializedName("_pointData")
    private ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> _pointData;

    /**
     * Point coordinates are in these render units, while pen width and baseline are stored as
     * ratios of the render height.
     */
    @SerializedName("_renderWidth")
    private float _renderWidth;

    @SerializedName("_renderHeight")
    private float _renderHeight;

    public DCScribbleVectorData(final DCScribbleUtils.ScribbleProperties scribbleProperties,
                                final float renderWidth,
                                final float renderHeight,
                                final ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> sequences) {
        // Properties are copied so later setter calls do not change the caller's object;
        // customAspectRatio is carried over only when it is non-null.
        _scribbleProperties = new DCScribbleUtils.ScribbleProperties(scribbleProperties);
        _renderWidth = renderWidth;
        _renderHeight = renderHeight;
        // Stored by reference, so changes to the caller's list or its points show up here.
        _pointData = sequences;
    }

    public DCScribbleVectorData(final DCScribbleVectorData vectorData) {
        _scribbleProperties = new DCScribbleUtils.ScribbleProperties(vectorData.getScribbleProperties());
        _renderWidth = vectorData.getRenderWidth();
        _renderHeight = vectorData.getRenderHeight();
        // Deep copy lets trimVectorData shift this copy's points without moving the source's
        // points.
        _pointData = _createCopy(vectorData.getSequences());
    }

    public void setSequences(final ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> data) {
        _pointData = _createCopy(data);
    }

    public void setIntent(final DCScribbleUtils.ScribbleIntent intent) {
        _scribbleProperties.intent = intent;
    }

    public void setPenWidthRatio(float penWidthRatio) {
        _scribbleProperties.penWidthRatio = penWidthRatio;
    }

    public float getPenWidthRatio() {
        return _scribbleProperties.penWidthRatio;
    }

    public void setPenColor(final int color) {
        _scribbleProperties.strokeColor = color;
    }

    public float getBaseLineRatio() {
        return _scribbleProperties.baselineRatio;
    }

    public void setBaseLineRatio(final float baseLineRatio) {
        _scribbleProperties.baselineRatio = baseLineRatio;
    }

    // Deep copy of the point sequences
    private ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> _createCopy(final ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> pointData) {
        final ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> copy = new ArrayList<>();
        // A null outer list or a null inner list throws NullPointerException here.
        int size = pointData.size();
        for (int i = 0; i < size; i++) {
            copy.add(new ArrayList<>());
            int subSize = pointData.get(i).size();
            for (int j = 0; j < subSize; j++) {
                final DCScribbleUtils.ScribblePoint pd = pointData.get(i).get(j);
                final DCScribbleUtils.ScribblePoint new_pd = new DCScribbleUtils.ScribblePoint(pd.x, pd.y, pd.t);
                copy.get(i).add(new_pd);
            }
        }
        return copy;
    }

    public float getRenderHeight() {
        return _renderHeight;
    }

    public float getRenderWidth() {
        return _renderWidth;
    }

    /**
     * Returns the live object, so changing its fields changes this data.
     */
    public final DCScribbleUtils.ScribbleProperties getScribbleProperties() {
        return _scribbleProperties;
    }

    /**
     * Returns the internal list, not a copy, and trimVectorData shifts these points in place.
     */
    public ArrayList<ArrayList<DCScribbleUtils.ScribblePoint>> getSequences() {
        return _pointData;
    }

    public void setRenderHeight(float height) {
        _renderHeight = height;
    }

    public void setRenderWidth(float width) {
        _renderWidth = width;
    }

}
