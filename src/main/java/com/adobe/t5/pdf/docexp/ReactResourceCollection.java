/*
 * A resource collection that also keeps its byte callback, so it can open the entry page,
 * index.html, through the same callback used to build the collection.
 */
package com.adobe.t5.pdf.docexp;

import java.io.IOException;
import java.io.InputStream;

public final class ReactResourceCollection extends ResourceCollection
{
  private final AcquireResourceBytesCallback mCallback;

  public ReactResourceCollection(AcquireResourceBytesCallback callback, String name)
  throws Exception
  {
    super(callback, name);
    mCallback = callback;
  }

  public InputStream openIndexHtml()
  throws IOException
  {
    return mCallback.openResource("index.html");
  }
}
