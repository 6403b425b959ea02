/*
 * Wraps error_msg_text_layout, whose only view is its TextView root, so bind does no child lookups
 * and just casts the root.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.adobe.mellaria.nativesigning.R;

public final class ErrorMsgTextLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ErrorMsgTextLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorMsgTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorMsgTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflating, so parent must not be null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.error_msg_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorMsgTextLayoutBinding bind(@NonNull View rootView) {
    // The failure cases are a null root, reported as "rootView", and a root that is not a
    // TextView, which fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ErrorMsgTextLayoutBinding((TextView) rootView);
  }
}
