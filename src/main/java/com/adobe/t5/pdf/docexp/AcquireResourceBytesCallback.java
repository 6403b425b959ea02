/*
 * Opens a named resource as a stream, or throws IOException.
 */
package com.adobe.t5.pdf.docexp;

import java.io.IOException;
import java.io.InputStream;

public interface AcquireResourceBytesCallback {
    InputStream openResource(String name) throws IOException;
}
