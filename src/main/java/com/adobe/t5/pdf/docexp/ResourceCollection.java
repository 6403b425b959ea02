package com.adobe.t5.pdf.docexp;

import com.adobe.t5.NativeProxy;

import java.io.File;

/**
 * Bundle of interrelated resources (css, js, fonts, images files)
 */
public class ResourceCollection extends NativeProxy {
  private final String mName;

  /**
   * Create a bundle of resources related to each other (css, js, fonts, and images).
   *
   * @param collectionToMerge A directory containing resources.
   */
  public ResourceCollection(File collectionToMerge, String name) throws Exception {
    // The absolute path is passed, so a relative directory resolves against the current working
    // directory at construction time.
    nativeCreate(collectionToMerge.getAbsolutePath());
    mName = name;
  }

  /**
   * name may be null; TranslationResources passes null.
   */
  public ResourceCollection(AcquireResourceBytesCallback bytesCallback, String name) throws Exception {
    nativeCreate(bytesCallback);
    mName = name;
  }

  public final String getName() {
    return mName;
  }

  /**
   * Resolve Css content in resources.
   *
   * @throws Exception
   */
  public final void resolve() throws Exception {
    nativeResolve();
  }

  private native void nativeCreate(String path) throws Exception;
  private native void nativeCreate(AcquireResourceBytesCallback bytesCallback) throws Exception;
  private native void nativeResolve() throws Exception;
}
