/*
 * Binds es_dialog_layout: a LinearLayout root with a title, a description, and positive and
 * negative buttons. inflate creates the tree and passes it to bind, which resolves the four
 * children by id in a fixed order and builds the binding only if all are found. Callers set text
 * and click listeners through the public fields, and the binding keeps no other state.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.mellaria.nativesigning.R;

public final class EsDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView esDialogDesc;

  @NonNull
  public final Button esDialogNegBtn;

  @NonNull
  public final Button esDialogPosBtn;

  @NonNull
  public final TextView esDialogTitle;

  private EsDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView esDialogDesc,
      @NonNull Button esDialogNegBtn, @NonNull Button esDialogPosBtn,
      @NonNull TextView esDialogTitle) {
    this.rootView = rootView;
    this.esDialogDesc = esDialogDesc;
    this.esDialogNegBtn = esDialogNegBtn;
    this.esDialogPosBtn = esDialogPosBtn;
    this.esDialogTitle = esDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; when attachToParent is true it must
    // not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.es_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookup order is description, negative button, positive button, then title, and only the
    // first missing view is named. For example, a layout lacking both buttons reports
    // es_dialog_neg_btn.
    missingId: {
      id = R.id.es_dialog_desc;
      TextView esDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (esDialogDesc == null) {
        break missingId;
      }

      id = R.id.es_dialog_neg_btn;
      Button esDialogNegBtn = ViewBindings.findChildViewById(rootView, id);
      if (esDialogNegBtn == null) {
        break missingId;
      }

      id = R.id.es_dialog_pos_btn;
      Button esDialogPosBtn = ViewBindings.findChildViewById(rootView, id);
      if (esDialogPosBtn == null) {
        break missingId;
      }

      id = R.id.es_dialog_title;
      TextView esDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (esDialogTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; if all four children are found but the root has another
      // type, the cast throws ClassCastException.
      return new EsDialogLayoutBinding((LinearLayout) rootView, esDialogDesc, esDialogNegBtn,
          esDialogPosBtn, esDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
