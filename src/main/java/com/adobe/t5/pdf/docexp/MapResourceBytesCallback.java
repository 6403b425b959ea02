/*
 * Serves resources from an in-memory map of names to bytes.
 */
package com.adobe.t5.pdf.docexp;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class MapResourceBytesCallback implements AcquireResourceBytesCallback {

  private final Map<String, byte[]> mMap;

  public MapResourceBytesCallback(Map<String, byte[]> map) {
    // The map is kept as given, not copied, so later changes to it are visible here.
    mMap = map;
  }

  @Override
  public InputStream openResource(String name) throws IOException {
    byte[] bytes = mMap.get(name);
    if(bytes == null) {
      throw new FileNotFoundException(name);
    }
    // Each call returns a fresh stream over the same byte array.
    return new ByteArrayInputStream(bytes);
  }
}
