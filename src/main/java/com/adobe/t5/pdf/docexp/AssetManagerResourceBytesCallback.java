/*
 * Opens resources from Android assets, relative to the directory that holds a manifest file.
 */
package com.adobe.t5.pdf.docexp;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetManagerResourceBytesCallback implements AcquireResourceBytesCallback {
    protected final AssetManager mAssetManager;
    protected final String mManifestDir;

    public AssetManagerResourceBytesCallback(AssetManager assetManager, String manifestPath) {
        mAssetManager = assetManager;
        // The trailing slash is kept: exp/manifest.json gives exp/, and a bare manifest.json gives
        // an empty prefix.
        final int index = manifestPath.lastIndexOf('/');
        final String manifestDir = index >= 0 ? manifestPath.substring(0, index + 1) : "";
        mManifestDir = manifestDir;

        // Opens and closes the manifest only to confirm it exists; a missing manifest throws
        // IllegalArgumentException.
        try {
            InputStream input = assetManager.open(manifestPath);
            input.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Missing manifest: " + manifestPath);
        }
    }

    @Override
    public InputStream openResource(String name) throws IOException {
        // Names are joined to the manifest directory by plain string concatenation.
        final String fullPath = mManifestDir + name;
        return mAssetManager.open(fullPath);
    }
}
