/*
 * Holds typed references to the views of base_sign_document_layout: a FrameLayout root containing
 * a progress bar and a FrameLayout container. inflate builds the view tree and passes it to bind,
 * which looks up each child by id and throws if one is missing. Callers then use the public fields
 * instead of searching the tree themselves.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.mellaria.nativesigning.R;

public final class BaseSignDocumentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar docSignerProgressBar;

  @NonNull
  public final FrameLayout webViewContainer;

  private BaseSignDocumentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar docSignerProgressBar, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.docSignerProgressBar = docSignerProgressBar;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseSignDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseSignDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root with the parent's layout
    // params without attaching it. Attaching happens below, so parent must not be null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.base_sign_document_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseSignDocumentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Ids are checked in field order, so when both views are absent the error names the progress
    // bar.
    missingId: {
      id = R.id.doc_signer_progress_bar;
      ProgressBar docSignerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (docSignerProgressBar == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new BaseSignDocumentLayoutBinding((FrameLayout) rootView, docSignerProgressBar,
          webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
