/*
 * Builds a native set of translation resources. Files, byte arrays, callback-backed paths and
 * whole resource collections can be appended, and metadata can be added by key. Each method
 * forwards to a native call, and File arguments are passed as absolute paths.
 */
package com.adobe.t5.pdf.docexp;

import com.adobe.t5.NativeProxy;

import java.io.File;

public final class TranslationResources extends NativeProxy {
  public TranslationResources() {
    nativeCreate();
  }

  public TranslationResources(AcquireResourceBytesCallback bytesCallback) throws Exception {
    // Creates the native object first, so the append below has a target.
    this();

    if(bytesCallback != null) {
      // The temporary unnamed collection is closed when the block ends, right after its contents
      // are appended.
      try(ResourceCollection collection = new ResourceCollection(bytesCallback, null)) {
        append(collection);
      }
    }
  }

  public void append(String relativePath, File file, Boolean isTrusted) throws Exception {
    nativeAppend(relativePath, file.getAbsolutePath(), isTrusted);
  }

  public void append(String relativePath, byte[] data, Boolean isTrusted) throws Exception {
    nativeAppend(relativePath, data, isTrusted);
  }

  /**
   * The file paths come last as varargs, so the native call receives them as one array in the
   * order given.
   */
  public void append(AcquireResourceBytesCallback bytesCallback, Boolean isTrusted, String... filePaths) throws Exception {
    nativeAppend(filePaths, bytesCallback, isTrusted);
  }

  public void append(ResourceCollection resCollection) throws Exception {
    nativeAppend(resCollection);
  }

  public void addMetaData(String key, String metaData) throws Exception {
    nativeAddMetaData(key, metaData);
  }

  private native void nativeCreate();
  private native void nativeAppend(String resPath, String resFilePath, Boolean isTrusted) throws Exception;
  private native void nativeAppend(String resPath, byte[] data, Boolean isTrusted) throws Exception;
  private native void nativeAppend(String[] resPaths, AcquireResourceBytesCallback bytesCallback, Boolean isTrusted) throws Exception;
  private native void nativeAppend(NativeProxy resourceCollection) throws Exception;
  private native void nativeAddMetaData(String key, String metaData) throws Exception;
}
