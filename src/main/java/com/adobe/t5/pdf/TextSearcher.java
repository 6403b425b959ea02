/*
 * Runs a search step in native code and hands the matches to the caller as a list. findNext passes
 * the native method a lambda. That lambda copies the selector array it receives into a new
 * ArrayList, then calls the caller's response with that list.
 */
package com.adobe.t5.pdf;

import com.adobe.t5.NativeProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TextSearcher extends NativeProxy {

  public interface FindNextResponse {
    void response(List<DynamicViewTextRangeSelector> selectors);
  }

  private interface NativeFindNextResponse {
    void response(DynamicViewTextRangeSelector[] selectors);
  }

  /**
   * The constructor is private, so other Java classes cannot create instances.
   */
  private TextSearcher() {
  }

  public void findNext(boolean includeHits, final FindNextResponse response) {
    nativeFindNext(includeHits, selectors -> {
      List<DynamicViewTextRangeSelector> list = new ArrayList<>(selectors.length);
      list.addAll(Arrays.asList(selectors));
      response.response(list);
    });
  }

  private native void nativeFindNext(boolean includeHits, NativeFindNextResponse response);
}
