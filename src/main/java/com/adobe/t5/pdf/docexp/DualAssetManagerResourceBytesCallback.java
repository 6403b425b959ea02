/*
 * Serves font resources from a separate asset folder and every other resource from the manifest
 * directory, through the parent class. A name under fonts keeps only its final file name. In React
 * mode, the second-to-last dot-separated part of that name is also removed before the file is
 * opened under the font path.
 */
package com.adobe.t5.pdf.docexp;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class DualAssetManagerResourceBytesCallback extends AssetManagerResourceBytesCallback
{
  // Handles two asset-manager sources: one for the document-specific resources and one for
  // the font resources.
  private final String mFontPath;
  private final boolean mUsingReact;

  public DualAssetManagerResourceBytesCallback(AssetManager assetManager,
                                               String manifestPath,
                                               String fontPath,
                                               boolean usingReact)
  {
    super(assetManager, manifestPath);
    mFontPath  = fontPath;
    mUsingReact = usingReact;
  }

  @Override
  public InputStream openResource(String name) throws IOException {
    // Only names that start with fonts and the platform separator take the font path; all other
    // names go to the parent.
    if (name.startsWith("fonts" + File.separator))
    {
      final int index = name.lastIndexOf(File.separator);
      if (index == -1)
        throw new IOException("Invalid font path : " + name);

      // Subfolders are dropped, so fonts/a/b.ttf gives b.ttf.
      final String fontFileName = name.substring(index + 1);
      final String workingName;

      if ( mUsingReact )
      {
        // Drop the second-to-last dot-separated part of the file name
        String parts[] = fontFileName.split("\\.");
        // At least three parts are needed; Foo.ttf has only two and throws IOException.
        if (parts.length < 3)
          throw new IOException("Invalid react font path : " + name);
        String dropped = parts[parts.length - 2];
        // Foo.abc.ttf splits into Foo, abc and ttf; index 1 is skipped and the remaining parts are
        // joined again as Foo.ttf.
        workingName = IntStream.range(0, parts.length)
                               .filter(i -> { return i != (parts.length - 2); })
                               .mapToObj(i -> { return parts[i]; })
                               .collect(Collectors.joining("."));
      }
      else
      {
        workingName = fontFileName;
      }

      // For example, font path f and Foo.ttf give the asset path f/Foo.ttf.
      final String filePath = mFontPath + File.separator + workingName;

      return mAssetManager.open(filePath);
    }

    return super.openResource(name);
  }
}
