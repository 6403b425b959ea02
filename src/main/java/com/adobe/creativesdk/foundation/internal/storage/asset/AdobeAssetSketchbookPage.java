/*
 * Represents a sketchbook page as a file asset inside a pages package. The DCX component gives its
 * id, type, etag and MD5, while the package gives parent href and creation and modification dates;
 * the page number and package are stored too.
 */
package com.adobe.creativesdk.foundation.internal.storage.asset;

import com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.AdobeDCXComponent;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFile;
import com.adobe.creativesdk.foundation.storage.AdobeAssetPackagePages;

import java.net.URI;

public class AdobeAssetSketchbookPage extends AdobeAssetFile {

    public int pageNumber;
    public AdobeAssetPackagePages _package;

    public AdobeAssetSketchbookPage() {
    }

    public AdobeAssetSketchbookPage(
            String pPageName, int pPageNumber, AdobeDCXComponent pDCXComponent,
            AdobeAssetPackagePages pElementsPackage )
    {
        this.name = pPageName;
        this.pageNumber = pPageNumber;
        this.GUID = pDCXComponent.getComponentId();
        // The page path is the package href path with the component id appended as is, e.g. /book/
        // and p1 give /book/p1; null in either input yields a null href.
        this.href = (pElementsPackage.getHref() != null && pDCXComponent.getComponentId() != null) ?
                URI.create(pElementsPackage.getHref().getPath() + pDCXComponent.getComponentId()) : null;
        this.parentHref = pElementsPackage.getHref();
        this.type = pDCXComponent.getType();
        this.etag = pDCXComponent.getEtag();
        this.md5Hash = pDCXComponent.getMd5();
        this.creationDate = pElementsPackage.getCreationDate();
        this.modificationDate = pElementsPackage.getModificationDate();
        this._package = pElementsPackage;
    }

    @Override
    public boolean equals(Object o) {
        // Only sketchbook pages are handed to the inherited comparison; null and all other classes
        // give false.
        if( o instanceof AdobeAssetSketchbookPage ) return super.equals(o);
        else return false;
    }
}
