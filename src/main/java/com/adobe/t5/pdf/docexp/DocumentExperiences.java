package com.adobe.t5.pdf.docexp;

import com.adobe.t5.NativeProxy;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Immutable container of document experiences.
 *
 * Each document experience has a name and related resources.
 */
public final class DocumentExperiences extends NativeProxy {

  private final Map<String, ResourceCollection> mDocExperiences;

  /**
   * Create a container of document experiences.
   *
   * @param baseURL A base URL for all document experiences.
   * @throws Exception
   */
  public DocumentExperiences(URL baseURL) throws Exception {
    // Every resource's bytes are fetched once in this constructor and kept in memory.
    DocExperiencesData docExpData = nativeCreate(new URLResourceBytesCallback(baseURL));

    Map<String, ResourceCollection> docExperiences = new HashMap<>();
    final String[] names = docExpData.getNames();
    for(String name : names) {
      final String manifestPath = docExpData.getManifestPath(name);
      // Get manifest directory.
      final String manifestDir;
      {
        final int index = manifestPath.lastIndexOf('/');
        // Same rule as the asset callback: "x/manifest.json" gives "x/", and a bare name gives "".
        manifestDir = index >= 0 ? manifestPath.substring(0, index + 1) : "";
      }

      Map<String, byte[]> resources = new HashMap<>();
      for(String path : docExpData.getFilePaths(name)) {
        // Remove the manifest directory from the path.
        final String relPath = path.startsWith(manifestDir) ? path.substring(manifestDir.length()) : path;
        final byte[] bytes = docExpData.getBytes(name, path);

        resources.put(relPath, bytes);
      }

      final MapResourceBytesCallback bytesCallback = new MapResourceBytesCallback(resources);
      final ResourceCollection resCollection = new ResourceCollection(bytesCallback, name);
      docExperiences.put(name, resCollection);
    }
    // Read-only map. If a name repeats, the last collection is kept.
    mDocExperiences = Collections.unmodifiableMap(docExperiences);
  }

  /**
   * The names of the document experiences.
   * @return The iterator of names.
   */
  public Iterator<String> getNames() {
    return mDocExperiences.keySet().iterator();
  }

  /**
   * A null name is rejected. An unknown name returns null.
   */
  public ResourceCollection getDocumentExperience(String name) {
    if(name == null) {
      throw new IllegalArgumentException();
    }
    return mDocExperiences.get(name);
  }

  private native DocExperiencesData nativeCreate(Object bytesCallback) throws Exception;
}
