/*
 * Names a root directory and paths relative to it, and prints both through toString.
 */
package com.adobe.t5.pdf;

import java.util.Arrays;

public final class UpdateSectionLocation {

  public String rootDirectory;

  public String[] relativePaths;

  public UpdateSectionLocation(String rootDirectory, String... relativePaths) {
    this.rootDirectory = rootDirectory;
    // The varargs array is stored as given, so a caller that passes an existing array shares it
    // with this object.
    this.relativePaths = relativePaths;
  }

  @Override
  public String toString() {
    return "UpdateSectionLocation{" +
    "rootDirectory='" + rootDirectory + '\'' +
    ", relativePaths=" + Arrays.toString(relativePaths) +
    '}';
  }
}
