/*
 * Binds esign_popover_h_item_layout, one popover entry whose LinearLayout root holds a title
 * TextView. inflate creates an entry and passes it to bind. bind can also wrap an entry view that
 * was inflated elsewhere. It returns the binding or throws naming the missing title id.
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

public final class EsignPopoverHItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView esPopoverItemTitle;

  private EsignPopoverHItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView esPopoverItemTitle) {
    this.rootView = rootView;
    this.esPopoverItemTitle = esPopoverItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EsignPopoverHItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsignPopoverHItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; when attachToParent is true it must
    // not be null, because addView is called on it afterwards.
    View root = inflater.inflate(R.layout.esign_popover_h_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsignPopoverHItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.es_popover_item_title;
      TextView esPopoverItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (esPopoverItemTitle == null) {
        break missingId;
      }

      // The entry root must be a LinearLayout; another type fails this cast with
      // ClassCastException.
      return new EsignPopoverHItemLayoutBinding((LinearLayout) rootView, esPopoverItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
