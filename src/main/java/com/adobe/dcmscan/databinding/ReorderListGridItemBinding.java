/*
 * Binds one item of the reorder grid. The FrameLayout root contains a border frame, a
 * SpectrumCircleLoader progress indicator, a page-number label, an inner LinearLayout and the
 * thumbnail image. inflate builds the layout detached, optionally adds it to the parent, and
 * passes the root to bind. bind resolves the children in a fixed order and fails on the first
 * missing one. The container field is not a separate child but the root itself, so container and
 * getRoot() return the same view.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;
import com.adobe.dcmscan.util.SpectrumCircleLoader;

public final class ReorderListGridItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout border;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SpectrumCircleLoader imageReviewProgressBar;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final LinearLayout reorderLinearLayout;

  @NonNull
  public final ImageView reorderThumbnail;

  private ReorderListGridItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout border,
      @NonNull FrameLayout container, @NonNull SpectrumCircleLoader imageReviewProgressBar,
      @NonNull TextView pageNumber, @NonNull LinearLayout reorderLinearLayout,
      @NonNull ImageView reorderThumbnail) {
    this.rootView = rootView;
    this.border = border;
    this.container = container;
    this.imageReviewProgressBar = imageReviewProgressBar;
    this.pageNumber = pageNumber;
    this.reorderLinearLayout = reorderLinearLayout;
    this.reorderThumbnail = reorderThumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReorderListGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReorderListGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the root take layout parameters suited to
    // that parent. Attachment is left to the check below, and attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.reorder_list_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReorderListGridItemBinding bind(@NonNull View rootView) {
    // For example, if pageNumber is missing, border and the progress indicator have already been
    // found, id equals R.id.pageNumber, and the exception message names that ID.
    int id;
    missingId: {
      id = R.id.border;
      FrameLayout border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      // No lookup is done for the container, so no ID is recorded for it. A root that is not a
      // FrameLayout throws a ClassCastException here, before the remaining children are checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.image_review_progressBar;
      SpectrumCircleLoader imageReviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageReviewProgressBar == null) {
        break missingId;
      }

      id = R.id.pageNumber;
      TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber == null) {
        break missingId;
      }

      id = R.id.reorder_linearLayout;
      LinearLayout reorderLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (reorderLinearLayout == null) {
        break missingId;
      }

      id = R.id.reorderThumbnail;
      ImageView reorderThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (reorderThumbnail == null) {
        break missingId;
      }

      // rootView is cast again here and becomes the same FrameLayout already held as container.
      return new ReorderListGridItemBinding((FrameLayout) rootView, border, container,
          imageReviewProgressBar, pageNumber, reorderLinearLayout, reorderThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
