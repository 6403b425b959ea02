/*
 * Opens resources as files under a root directory and refuses any name whose canonical path falls
 * outside that root.
 */
package com.adobe.t5.pdf.docexp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AcquireDirectoryResourceBytesCallback implements AcquireResourceBytesCallback {
    public final String mRootDir;

    public AcquireDirectoryResourceBytesCallback(String rootDir) {
        // Adds a trailing slash so that names join as root/name.
        this.mRootDir = rootDir.endsWith("/") ? rootDir : (rootDir + "/");
    }

    public InputStream openResource(String filePath) throws IOException {
        String fullPath = this.mRootDir + filePath;
        File f = new File(fullPath);
        String basePath = new File(this.mRootDir).getCanonicalPath();
        // Adding the separator stops a sibling such as /data/resx from matching a root of
        // /data/res.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // For example, root /data/res and name ../x resolve to /data/x, which throws
        // FileNotFoundException.
        if (!f.getCanonicalPath().startsWith(basePath)) {
            throw new FileNotFoundException(filePath);
        }
        return new FileInputStream(f);
    }
}
