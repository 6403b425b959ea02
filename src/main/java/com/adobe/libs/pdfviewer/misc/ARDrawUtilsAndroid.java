/*
 * Links native offscreen page painting to Java callbacks by id. paintOffscreen stores the
 * processor under a new random id and passes that id to the native painter.
 * handleOffscreenPaintingComplete looks the id up, removes it and hands the offscreen to that
 * processor. The registry is one static map shared by all instances and holds at most 20
 * processors, so an id evicted before it completes is ignored.
 */
package com.adobe.libs.pdfviewer.misc;

import android.graphics.Point;
import android.graphics.Rect;

import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.core.PVOffscreen;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ARDrawUtilsAndroid {

    // Upper bound of pending offscreen processors; the least recently used ones are evicted beyond it.
    private static final int MAX_OFFSCREENS_PENDING = 20;
    private static LinkedHashMap<String, PVOffscreen.PVOffscreenProcessor> mPVOffscreenProcessorHashMap;

    static {
        PVJNIInitializer.ensureInit();
        // The true flag makes iteration order follow access, so the eldest entry is the one least
        // recently put or read.
        mPVOffscreenProcessorHashMap = new LinkedHashMap<String, PVOffscreen.PVOffscreenProcessor>(26, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, PVOffscreen.PVOffscreenProcessor> eldest) {
                // Checked after each put: the 21st entry makes size 21 and evicts the eldest, so
                // at most 20 stay.
                return size() > MAX_OFFSCREENS_PENDING;
            }
        };
    }

    private String addOffscreenProcessor(PVOffscreen.PVOffscreenProcessor processor) {

        String renditionId = UUID.randomUUID().toString();
        // If the random id is already taken, the method returns null, the processor is not stored
        // and paintOffscreen skips painting.
        if (!mPVOffscreenProcessorHashMap.containsKey(renditionId)) {
            mPVOffscreenProcessorHashMap.put(renditionId, processor);
        } else {
            renditionId = null;
        }

        return renditionId;
    }

    public static void handleOffscreenPaintingComplete(PVOffscreen offscreen, String renditionId){
        // Ids that were never registered or were already evicted fall through and nothing runs.
        if (mPVOffscreenProcessorHashMap.containsKey(renditionId)){
            PVOffscreen.PVOffscreenProcessor processor = mPVOffscreenProcessorHashMap.get(renditionId);
            // Removing the entry before calling process means each id is handled at most once.
            mPVOffscreenProcessorHashMap.remove(renditionId);
            if (processor != null){
                processor.process(offscreen);
            }
        }
    }

    public void paintOffscreen(long document, PVOffscreen offscreen, Rect rect, Point point, double zoomScale, PageID pageID, int renditionType, PVOffscreen.PVOffscreenProcessor processor) {
        String renditionId = addOffscreenProcessor(processor);
        if (renditionId != null)
            paintCrispOffscreen(document, offscreen, rect, point, zoomScale, pageID, renditionType, renditionId);
    }

    private native void paintCrispOffscreen(long document, PVOffscreen offscreen, Rect rect, Point point, double zoomScale, PageID pageID, int renditionType, String renditionId);
}
