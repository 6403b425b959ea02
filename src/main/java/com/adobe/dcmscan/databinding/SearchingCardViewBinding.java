/*
 * Binds the searching card layout, a FrameLayout root holding a status text, its LinearLayout
 * container and a SpectrumCircleLoader icon, into typed fields. The inflate overloads inflate the
 * layout and pass the result to bind, while bind can also take a tree that is already inflated.
 * Each of the three views is looked up by id in a fixed order, and the object is built only when
 * all are present. Otherwise a NullPointerException names the first id that was not found.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;
import com.adobe.dcmscan.util.SpectrumCircleLoader;

public final class SearchingCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView docDetectionSearching;

  @NonNull
  public final LinearLayout docDetectionSearchingContainer;

  /**
   * findChildViewById is generic, so a view with this id but of another class gets through the
   * lookup and then fails with ClassCastException when it is assigned in bind.
   */
  @NonNull
  public final SpectrumCircleLoader docDetectionStatusIcon;

  private SearchingCardViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView docDetectionSearching,
      @NonNull LinearLayout docDetectionSearchingContainer,
      @NonNull SpectrumCircleLoader docDetectionStatusIcon) {
    this.rootView = rootView;
    this.docDetectionSearching = docDetectionSearching;
    this.docDetectionSearchingContainer = docDetectionSearchingContainer;
    this.docDetectionStatusIcon = docDetectionStatusIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchingCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because the new root is added to it with
   * addView after inflating.
   */
  @NonNull
  public static SearchingCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater take layout parameters from it; the
    // actual attach is done just below.
    View root = inflater.inflate(R.layout.searching_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchingCardViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by resource name.
    int id;
    // A null result breaks to the throw with id holding the failed lookup; for example, with both
    // the container and the icon missing, the message names doc_detection_searching_container,
    // which is checked first.
    missingId: {
      id = R.id.doc_detection_searching;
      TextView docDetectionSearching = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionSearching == null) {
        break missingId;
      }

      id = R.id.doc_detection_searching_container;
      LinearLayout docDetectionSearchingContainer = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionSearchingContainer == null) {
        break missingId;
      }

      id = R.id.doc_detection_status_icon;
      SpectrumCircleLoader docDetectionStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (docDetectionStatusIcon == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a FrameLayout fails
      // here with ClassCastException.
      return new SearchingCardViewBinding((FrameLayout) rootView, docDetectionSearching,
          docDetectionSearchingContainer, docDetectionStatusIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
