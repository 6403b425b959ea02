/*
 * Binds esign_popover_v_item_layout: a LinearLayout root holding a title TextView, with the root
 * also exposed as esPopoverItemTitleContainer. bind finds the title by id, reuses the root for the
 * container field, and throws naming the id if the title is absent. inflate builds the tree first
 * and then calls bind.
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

public final class EsignPopoverVItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView esPopoverItemTitle;

  /**
   * The same object as getRoot(), so padding, background or child changes made through either
   * field affect the whole item.
   */
  @NonNull
  public final LinearLayout esPopoverItemTitleContainer;

  private EsignPopoverVItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView esPopoverItemTitle,
      @NonNull LinearLayout esPopoverItemTitleContainer) {
    this.rootView = rootView;
    this.esPopoverItemTitle = esPopoverItemTitle;
    this.esPopoverItemTitleContainer = esPopoverItemTitleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EsignPopoverVItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsignPopoverVItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.esign_popover_v_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsignPopoverVItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Only the title is searched for; the container can never be missing, because it is the root
      // itself.
      id = R.id.es_popover_item_title;
      TextView esPopoverItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (esPopoverItemTitle == null) {
        break missingId;
      }

      // The root view itself is the title container.
      LinearLayout esPopoverItemTitleContainer = (LinearLayout) rootView;

      // Both casts require the root to be a LinearLayout; another root type throws
      // ClassCastException before the binding is built.
      return new EsignPopoverVItemLayoutBinding((LinearLayout) rootView, esPopoverItemTitle,
          esPopoverItemTitleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
