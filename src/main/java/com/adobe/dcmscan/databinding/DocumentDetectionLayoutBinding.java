/*
 * Binds the document_detection_layout resource to typed references for six children: two
 * empty-state containers, the open-library button, the recycler view, a ComposeView and a message
 * text. The inflate overloads create the RelativeLayout root and hand it to bind. bind finds the
 * six children in a fixed order and stops at the first missing one, reporting its resource name in
 * a NullPointerException. Otherwise it returns a holder whose fields never change.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;

public final class DocumentDetectionLayoutBinding implements ViewBinding {
  /**
   * Reached only through getRoot; the field's type matches the RelativeLayout cast made in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout docDetectionDocumentEmptyState;

  @NonNull
  public final Button docDetectionOpenLibraryBar;

  @NonNull
  public final LinearLayout docDetectionPhotoEmptyState;

  @NonNull
  public final RecyclerView docDetectionRecyclerView;

  /**
   * Held as a plain view reference; bind only stores it and sets no content on it.
   */
  @NonNull
  public final ComposeView docDetectionTogglesCompose;

  @NonNull
  public final TextView searchMoreMessage;

  /**
   * Private; bind is its only caller, after each of the six lookups has returned non-null.
   */
  private DocumentDetectionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout docDetectionDocumentEmptyState, @NonNull Button docDetectionOpenLibraryBar,
      @NonNull LinearLayout docDetectionPhotoEmptyState, @NonNull RecyclerView docDetectionRecyclerView,
      @NonNull ComposeView docDetectionTogglesCompose, @NonNull TextView searchMoreMessage) {
    this.rootView = rootView;
    this.docDetectionDocumentEmptyState = docDetectionDocumentEmptyState;
    this.docDetectionOpenLibraryBar = docDetectionOpenLibraryBar;
    this.docDetectionPhotoEmptyState = docDetectionPhotoEmptyState;
    this.docDetectionRecyclerView = docDetectionRecyclerView;
    this.docDetectionTogglesCompose = docDetectionTogglesCompose;
    this.searchMoreMessage = searchMoreMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentDetectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attach, so the returned root is detached and its XML layout
    // params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentDetectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching later keeps root as the inflated RelativeLayout, which
    // bind must cast. If attaching were done inside inflate, the parent would be returned instead.
    View root = inflater.inflate(R.layout.document_detection_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDetectionLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view when one is not found.
    int id;
    // A missing child breaks out of this block to the throw below. The order of lookups decides
    // which id is reported when several are absent: with both empty states missing, only
    // doc_detection_document_empty_state is named.
    missingId: {
      id = R.id.doc_detection_document_empty_state;
      LinearLayout docDetectionDocumentEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionDocumentEmptyState == null) {
        break missingId;
      }

      id = R.id.doc_detection_open_library_bar;
      Button docDetectionOpenLibraryBar = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionOpenLibraryBar == null) {
        break missingId;
      }

      id = R.id.doc_detection_photo_empty_state;
      LinearLayout docDetectionPhotoEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionPhotoEmptyState == null) {
        break missingId;
      }

      id = R.id.doc_detection_recycler_view;
      RecyclerView docDetectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.doc_detection_toggles_compose;
      ComposeView docDetectionTogglesCompose = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionTogglesCompose == null) {
        break missingId;
      }

      id = R.id.search_more_message;
      TextView searchMoreMessage = ViewBindings.findChildViewById(rootView, id);
      if (searchMoreMessage == null) {
        break missingId;
      }

      return new DocumentDetectionLayoutBinding((RelativeLayout) rootView,
          docDetectionDocumentEmptyState, docDetectionOpenLibraryBar, docDetectionPhotoEmptyState,
          docDetectionRecyclerView, docDetectionTogglesCompose, searchMoreMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
