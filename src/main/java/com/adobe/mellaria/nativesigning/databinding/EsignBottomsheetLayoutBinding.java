/*
 * Binds esign_bottomsheet_layout: a LinearLayout root with a content container, a title container
 * and an included header-shadow view. bind resolves the two containers, then finds the included
 * view and passes it to ShadowBelowLayoutBinding.bind. The returned object therefore holds a
 * nested binding in shadowBelowBottomsheetHeader. inflate only builds the tree and defers to bind.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.mellaria.nativesigning.R;

public final class EsignBottomsheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout esBottomsheetContainer;

  @NonNull
  public final LinearLayout esBottomsheetTitleContainer;

  /**
   * A nested binding for the included view, so callers reach the view's parts through its fields
   * rather than through a plain View.
   */
  @NonNull
  public final ShadowBelowLayoutBinding shadowBelowBottomsheetHeader;

  private EsignBottomsheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout esBottomsheetContainer,
      @NonNull LinearLayout esBottomsheetTitleContainer,
      @NonNull ShadowBelowLayoutBinding shadowBelowBottomsheetHeader) {
    this.rootView = rootView;
    this.esBottomsheetContainer = esBottomsheetContainer;
    this.esBottomsheetTitleContainer = esBottomsheetTitleContainer;
    this.shadowBelowBottomsheetHeader = shadowBelowBottomsheetHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EsignBottomsheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsignBottomsheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.esign_bottomsheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsignBottomsheetLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Checks run container, title container, then the included view, and the first null one is
    // named.
    missingId: {
      id = R.id.es_bottomsheet_container;
      LinearLayout esBottomsheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (esBottomsheetContainer == null) {
        break missingId;
      }

      id = R.id.es_bottomsheet_title_container;
      LinearLayout esBottomsheetTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (esBottomsheetTitleContainer == null) {
        break missingId;
      }

      id = R.id.shadow_below_bottomsheet_header;
      // Looked up as a plain View because only the binding built from it is stored; a missing
      // include is caught here by id before the nested bind runs.
      View shadowBelowBottomsheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (shadowBelowBottomsheetHeader == null) {
        break missingId;
      }
      // An exception thrown by the nested bind propagates straight out of this method; only null
      // lookups in this block reach the missing-id message below.
      ShadowBelowLayoutBinding binding__shadowBelowBottomsheetHeader = ShadowBelowLayoutBinding.bind(shadowBelowBottomsheetHeader);

      // The cast requires the layout root to be a LinearLayout; another type throws
      // ClassCastException after all lookups have succeeded.
      return new EsignBottomsheetLayoutBinding((LinearLayout) rootView, esBottomsheetContainer,
          esBottomsheetTitleContainer, binding__shadowBelowBottomsheetHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
