/*
 * Binds the rotate screen layout: a ConstraintLayout root with a RecyclerView and three
 * ComposeView hosts for the top toolbar, bottom toolbar and select-all checkbox. inflate creates
 * the layout detached and passes its root to bind. bind resolves the four children in order and
 * throws a NullPointerException naming the first missing ID. This class sets no content on the
 * ComposeView fields; callers fill them.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;

public final class RotateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ComposeView rotateBottomtoolbar;

  @NonNull
  public final ComposeView rotateToptoolbar;

  @NonNull
  public final ComposeView selectAllCheckbox;

  private RotateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ComposeView rotateBottomtoolbar,
      @NonNull ComposeView rotateToptoolbar, @NonNull ComposeView selectAllCheckbox) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rotateBottomtoolbar = rotateBottomtoolbar;
    this.rotateToptoolbar = rotateToptoolbar;
    this.selectAllCheckbox = selectAllCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RotateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RotateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The root is added to parent afterwards only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.rotate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RotateLayoutBinding bind(@NonNull View rootView) {
    // The recorded id lets one exit path report whichever lookup failed. For example, a layout
    // lacking select_all_checkbox passes the first three lookups and throws with that ID's
    // resource name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rotate_bottomtoolbar;
      ComposeView rotateBottomtoolbar = ViewBindings.findChildViewById(rootView, id);
      if (rotateBottomtoolbar == null) {
        break missingId;
      }

      id = R.id.rotate_toptoolbar;
      ComposeView rotateToptoolbar = ViewBindings.findChildViewById(rootView, id);
      if (rotateToptoolbar == null) {
        break missingId;
      }

      id = R.id.select_all_checkbox;
      ComposeView selectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckbox == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all four lookups succeed, so a wrong root
      // type shows up as a ClassCastException rather than a missing-ID error.
      return new RotateLayoutBinding((ConstraintLayout) rootView, recyclerView, rotateBottomtoolbar,
          rotateToptoolbar, selectAllCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
