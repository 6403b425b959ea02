/*
 * Binds esign_bottomsheet_item_layout, one bottom-sheet row whose LinearLayout root holds a title
 * TextView. inflate builds a row and defers to bind. bind can also wrap a row view that was
 * inflated elsewhere. It returns the binding or throws naming the missing id.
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

public final class EsignBottomsheetItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView esBottomsheetItemTitle;

  private EsignBottomsheetItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView esBottomsheetItemTitle) {
    this.rootView = rootView;
    this.esBottomsheetItemTitle = esBottomsheetItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EsignBottomsheetItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsignBottomsheetItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, because attaching is done separately below; a
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.esign_bottomsheet_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsignBottomsheetItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.es_bottomsheet_item_title;
      TextView esBottomsheetItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (esBottomsheetItemTitle == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout; another root type throws
      // ClassCastException after the title lookup has succeeded.
      return new EsignBottomsheetItemLayoutBinding((LinearLayout) rootView, esBottomsheetItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
