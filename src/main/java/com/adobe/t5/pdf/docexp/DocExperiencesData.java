/*
 * Package-private view of native document experience data. Each method makes one native call to
 * fetch the experience names, an experience's manifest path, its file paths, or the bytes of one
 * file. DocumentExperiences gets an instance from its nativeCreate and reads the data in that
 * order.
 */
package com.adobe.t5.pdf.docexp;

import com.adobe.t5.NativeProxy;

final class DocExperiencesData extends NativeProxy {
  public String[] getNames() {
    return nativeGetNames();
  }

  public String getManifestPath(String name) {
    return nativeGetManifest(name);
  }

  public String[] getFilePaths(String name) {
    return nativeGetFilePaths(name);
  }

  public byte[] getBytes(String name, String path) {
    return nativeGetBytes(name, path);
  }

  private DocExperiencesData() {}

  private native String[] nativeGetNames();
  private native String nativeGetManifest(String name);
  private native String[] nativeGetFilePaths(String name);
  private native byte[] nativeGetBytes(String name, String path);

}
