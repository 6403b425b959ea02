/*
 * Wraps the shadow_below_layout layout, whose root is kept as a plain View with no children bound.
 * bind only rejects null, and the binding hands the root back from getRoot.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.adobe.mellaria.nativesigning.R;

public final class ShadowBelowLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ShadowBelowLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShadowBelowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShadowBelowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape layout params; the root is attached by addView below when
    // that is requested.
    View root = inflater.inflate(R.layout.shadow_below_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShadowBelowLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is made, so a view of any type at the layout root binds without a
    // ClassCastException.
    return new ShadowBelowLayoutBinding(rootView);
  }
}
