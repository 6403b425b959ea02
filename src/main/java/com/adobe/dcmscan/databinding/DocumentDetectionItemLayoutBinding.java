/*
 * Binds the document_detection_item_layout resource, whose root must be a DocDetectCardView, to
 * its border, counter and thumbnail views. Both inflate overloads funnel into bind. bind finds the
 * three children in that order and either returns the holder or throws a NullPointerException
 * naming the first child it could not find.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.DocDetectCardView;
import com.adobe.dcmscan.R;

public final class DocumentDetectionItemLayoutBinding implements ViewBinding {
  /**
   * Typed as DocDetectCardView because bind casts the root to it; a layout with any other root
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final DocDetectCardView rootView;

  @NonNull
  public final RelativeLayout docDetectionBorder;

  @NonNull
  public final TextView docDetectionCounter;

  @NonNull
  public final ImageView docDetectionThumbnail;

  private DocumentDetectionItemLayoutBinding(@NonNull DocDetectCardView rootView,
      @NonNull RelativeLayout docDetectionBorder, @NonNull TextView docDetectionCounter,
      @NonNull ImageView docDetectionThumbnail) {
    this.rootView = rootView;
    this.docDetectionBorder = docDetectionBorder;
    this.docDetectionCounter = docDetectionCounter;
    this.docDetectionThumbnail = docDetectionThumbnail;
  }

  @Override
  @NonNull
  public DocDetectCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentDetectionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached and its XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentDetectionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps root as the card view for bind.
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.document_detection_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDetectionItemLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view when one is not found.
    int id;
    // Lookups stop at the first missing child. If only the thumbnail is absent, the border and
    // counter are found, id ends as doc_detection_thumbnail, and that name goes into the
    // exception.
    missingId: {
      id = R.id.doc_detection_border;
      RelativeLayout docDetectionBorder = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionBorder == null) {
        break missingId;
      }

      id = R.id.doc_detection_counter;
      TextView docDetectionCounter = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionCounter == null) {
        break missingId;
      }

      id = R.id.doc_detection_thumbnail;
      ImageView docDetectionThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionThumbnail == null) {
        break missingId;
      }

      return new DocumentDetectionItemLayoutBinding((DocDetectCardView) rootView,
          docDetectionBorder, docDetectionCounter, docDetectionThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
