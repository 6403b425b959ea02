/*
 * Wraps the popover layout esign_popover_v_layout. inflate builds the view tree and bind looks up
 * its three required children by ID, failing fast if any is absent. The resulting object exposes
 * the root LinearLayout and those children as final fields. Callers either inflate a fresh tree or
 * bind an existing one, and both paths end in bind, so the same checks apply either way.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.mellaria.nativesigning.R;

public final class EsignPopoverVLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout esPopoverItemContainer;

  @NonNull
  public final TextView esPopoverTitle;

  @NonNull
  public final LinearLayout esPopoverTitleContainer;

  private EsignPopoverVLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout esPopoverItemContainer, @NonNull TextView esPopoverTitle,
      @NonNull LinearLayout esPopoverTitleContainer) {
    this.rootView = rootView;
    this.esPopoverItemContainer = esPopoverItemContainer;
    this.esPopoverTitle = esPopoverTitle;
    this.esPopoverTitleContainer = esPopoverTitleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EsignPopoverVLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsignPopoverVLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // always left to the next step, so setting attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.esign_popover_v_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsignPopoverVLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming the first
    // missing view. The search order is item container, then title, then title container.
    missingId: {
      id = R.id.es_popover_item_container;
      LinearLayout esPopoverItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (esPopoverItemContainer == null) {
        break missingId;
      }

      id = R.id.es_popover_title;
      TextView esPopoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (esPopoverTitle == null) {
        break missingId;
      }

      id = R.id.es_popover_title_container;
      LinearLayout esPopoverTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (esPopoverTitleContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of any other type makes this
      // line throw ClassCastException.
      return new EsignPopoverVLayoutBinding((LinearLayout) rootView, esPopoverItemContainer,
          esPopoverTitle, esPopoverTitleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
