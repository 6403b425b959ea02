/*
 * Opens resources by URL, relative to a base URL.
 */
package com.adobe.t5.pdf.docexp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class URLResourceBytesCallback implements AcquireResourceBytesCallback {

  public final String mBaseURL;

  public URLResourceBytesCallback(URL baseURL) {
    String str = baseURL.toExternalForm();
    // Adds a trailing slash if it is missing, so a base ending in exp joins the name a.css as
    // exp/a.css.
    mBaseURL = str.endsWith("/") ? str : (str + "/");
  }

  @Override
  public InputStream openResource(String name) throws IOException {
    // The name is appended as plain text with no escaping before the URL is parsed.
    final URL url = new URL(mBaseURL + name);
    return openURL(url);
  }

  private InputStream openURL(URL url) throws IOException {
    return url.openStream();
  }
}
