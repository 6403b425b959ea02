/*
 * Callback for translation progress: the start and completion of HTML output, each resource added,
 * and errors typed by TranslationErr with a cause and a message.
 */
package com.adobe.t5.pdf;

public interface TranslationLogger {

  public enum TranslationErr {
    BAD_CONTENT,
    INVALID_CLASS_NAME,
    INVALID_CLASS_VALUE,
    INVALID_TYPE_NAME,
    INVALID_BASE_FONT,
    NO_EMBEDDED_FONT,
    UNSUPPORTED_FONT_FORMAT,
    AF_RELATIONSHIP,
    INVALID_METADATA,
    INVALID_SUBTYPE,
  }

  void htmlStart();
  void htmlComplete(Throwable cause);

  void resourceAdded(String resource);
  void error(TranslationErr error, Throwable cause, String message);
}
