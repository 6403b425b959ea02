/*
 * Wraps a library element found by search together with the library composite that holds it, and
 * exposes the element's name, element id and DCX node path to the SearchData base. The element is
 * stored in the base as mAsset and cast back to AdobeLibraryElement wherever it is read. Rendition
 * loading asks the library utilities for an image file path asynchronously, passing them a
 * main-looper Handler. Every outcome of that request becomes either one success with a file-path
 * rendition or one onError call. No metadata result is built for this type.
 */
package com.adobe.creativesdk.foundation.internal.UniversalSearch.Models;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adobe.creativesdk.foundation.adobeinternal.storage.aclibmanager.util.ACLibraryAssetRenditionUtils;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Callbacks.ISearchRenditionCallback;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Enums.SearchAssetRenditionType;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Enums.SearchMetaDataResultType;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Utils.SearchLibraryUtil;
import com.adobe.creativesdk.foundation.storage.AdobeLibraryComposite;
import com.adobe.creativesdk.foundation.storage.AdobeLibraryElement;
import com.adobe.creativesdk.foundation.storage.AdobeLibraryException;
import com.adobe.creativesdk.foundation.storage.AdobeLibraryRepresentation;
import com.adobe.creativesdk.foundation.storage.IAdobeGenericRequestCallback;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class SearchLibraryElementData extends SearchData {
    private static final String TAG = SearchLibraryElementData.class.getSimpleName();
    /**
     * Composite that owns the element; the rendition fetches need both it and the element, and
     * getParentAsset hands it back as a plain Object.
     */
    private AdobeLibraryComposite mParentAsset;

    public SearchLibraryElementData(AdobeLibraryElement asset, AdobeLibraryComposite parentAsset) {
        // The search data type is derived from the element itself by SearchLibraryUtil before the
        // base stores it.
        super(asset, SearchLibraryUtil.getLibraryElementDataType(asset));
        mParentAsset = parentAsset;
    }

    @Override
    public String getName() {
        return ((AdobeLibraryElement) mAsset).getName();
    }

    @Override
    protected URI getHref() {
        // Stays null when the node path is not valid URI syntax; that failure is only logged at
        // debug level.
        URI uri = null;
        try {
            uri = new URI(((AdobeLibraryElement) mAsset).getDCXNode().getPath());
        } catch (URISyntaxException e) {
            Log.d(TAG, e.getMessage() + "");
        }
        return uri;
    }

    @Override
    public String getRenditionElementId() {
        return ((AdobeLibraryElement) mAsset).getElementId();
    }

    private void loadImageRendition(final ISearchRenditionCallback renditionCallback) {
        // Local copy shadows the field with the already-cast element, so the fetch calls below
        // take the typed reference.
        final AdobeLibraryElement mAsset = (AdobeLibraryElement) SearchLibraryElementData.this.mAsset;
        IAdobeGenericRequestCallback<String, AdobeLibraryException> target = new IAdobeGenericRequestCallback<String, AdobeLibraryException>() {

            @Override
            public void onCompletion(String result) {
                // Success needs a non-empty path that also exists on disk; a returned path whose
                // file is gone is reported as an error, not as a rendition.
                if (result == null || result.isEmpty()) {
                    renditionCallback.onError();
                } else {
                    File file = new File(result);
                    if (file.exists()) {
                        SearchRenditionData renditionData = new SearchRenditionData<String>(result, SearchAssetRenditionType.IMAGE_FILE_PATH);
                        renditionCallback.onSuccess(renditionData);
                    } else {
                        renditionCallback.onError();
                    }
                }
            }

            @Override
            public void onError(AdobeLibraryException error) {
                // Errors and cancellation both end in the same onError call, so the caller cannot
                // tell them apart; progress updates are ignored.
                renditionCallback.onError();
            }

            @Override
            public void onCancellation() {
                renditionCallback.onError();
            }

            @Override
            public void onProgress(double value) {
            }
        };

        // The main-looper Handler is handed to whichever fetch call runs below.
        Handler handler = new Handler(Looper.getMainLooper());

        // Animation elements try a PNG representation first, then JPEG; the returns stop the
        // generic fetch from also running and calling target a second time. Any other type, or an
        // animation with neither representation, goes to fetchAnyImageRepresentation.
        if (mAsset.getType().equals("application/vnd.adobe.element.animation+dcx")) {
            AdobeLibraryRepresentation pngRepresentation = mAsset.getFirstRepresentationOfType("image/png");
            if (pngRepresentation != null) {
                ACLibraryAssetRenditionUtils
                        .fetchRenditionForRepresentation(270, mParentAsset, pngRepresentation, mAsset, target, handler);
                return;
            } else {
                AdobeLibraryRepresentation jpegRepresentation = mAsset.getFirstRepresentationOfType("image/jpeg");
                if (jpegRepresentation != null) {
                    ACLibraryAssetRenditionUtils
                            .fetchRenditionForRepresentation(270, mParentAsset, jpegRepresentation, mAsset, target, handler);
                    return;
                }
            }
        }
        ACLibraryAssetRenditionUtils.fetchAnyImageRepresentation(270, mParentAsset, mAsset, target, handler);
    }

    @Override
    protected Object createMetaDataResult(String value, SearchMetaDataResultType metaDataType) {
        // Always null, so no metadata result object is produced for library elements.
        return null;
    }

    @Override
    public Object getParentAsset() {
        return mParentAsset;
    }
}
