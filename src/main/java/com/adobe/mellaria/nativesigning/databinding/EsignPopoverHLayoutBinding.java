/*
 * Binds esign_popover_h_layout, whose LinearLayout root is also the item container. bind therefore
 * does no lookups and stores the same object in both rootView and esPopoverItemContainer.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.adobe.mellaria.nativesigning.R;

public final class EsignPopoverHLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as getRoot(), so children added here are added to the root.
   */
  @NonNull
  public final LinearLayout esPopoverItemContainer;

  private EsignPopoverHLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout esPopoverItemContainer) {
    this.rootView = rootView;
    this.esPopoverItemContainer = esPopoverItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EsignPopoverHLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsignPopoverHLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflating, so parent must not be null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.esign_popover_h_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsignPopoverHLayoutBinding bind(@NonNull View rootView) {
    // Without a lookup, the only failures are a null root, reported as "rootView", and a root that
    // is not a LinearLayout, which throws ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout esPopoverItemContainer = (LinearLayout) rootView;
    return new EsignPopoverHLayoutBinding((LinearLayout) rootView, esPopoverItemContainer);
  }
}
