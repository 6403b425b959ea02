/*
 * Binds the select-text toast layout, a FrameLayout root holding one TextView, into typed fields.
 * The inflate overloads inflate the layout and call bind. bind also accepts an existing tree,
 * takes the root as the container and looks up only the text view by id. If that view is absent it
 * throws a NullPointerException naming its id.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;

public final class SelectTextToastLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, since bind casts the root for both.
   */
  @NonNull
  public final FrameLayout selectTextToastContainer;

  @NonNull
  public final TextView text;

  private SelectTextToastLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout selectTextToastContainer, @NonNull TextView text) {
    this.rootView = rootView;
    this.selectTextToastContainer = selectTextToastContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTextToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTextToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_text_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTextToastLayoutBinding bind(@NonNull View rootView) {
    // The root view itself doubles as the toast container.
    FrameLayout selectTextToastContainer = (FrameLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even when the text view exists.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SelectTextToastLayoutBinding((FrameLayout) rootView, selectTextToastContainer,
          text);
    }
    // Only one lookup exists, so the reported name is always the text id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
