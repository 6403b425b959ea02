/*
 * Binds the pdf_viewer layout, a LinearLayout holding two pagers from the pdfviewer library: a
 * PVReflowViewPager and a PVViewPager. inflate builds the tree, and bind resolves both pagers by
 * ID. bind either returns a binding with both fields set or throws if either pager is absent.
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
import com.adobe.libs.pdfviewer.viewer.PVReflowViewPager;
import com.adobe.libs.pdfviewer.viewer.PVViewPager;

public final class PdfViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both pager fields are required, so a layout that contains only one of them cannot be bound.
   */
  @NonNull
  public final PVReflowViewPager pvReflowViewPager;

  @NonNull
  public final PVViewPager pvViewPager;

  private PdfViewerBinding(@NonNull LinearLayout rootView,
      @NonNull PVReflowViewPager pvReflowViewPager, @NonNull PVViewPager pvViewPager) {
    this.rootView = rootView;
    this.pvReflowViewPager = pvReflowViewPager;
    this.pvViewPager = pvViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfViewerBinding bind(@NonNull View rootView) {
    int id;
    // The reflow pager is searched first, so if neither pager is present the error names
    // pvReflowViewPager.
    missingId: {
      id = R.id.pvReflowViewPager;
      PVReflowViewPager pvReflowViewPager = ViewBindings.findChildViewById(rootView, id);
      if (pvReflowViewPager == null) {
        break missingId;
      }

      id = R.id.pvViewPager;
      PVViewPager pvViewPager = ViewBindings.findChildViewById(rootView, id);
      if (pvViewPager == null) {
        break missingId;
      }

      return new PdfViewerBinding((LinearLayout) rootView, pvReflowViewPager, pvViewPager);
    }
    // The message reads "Missing required view with ID:" followed by the resource name. For
    // example, when only the plain pager is absent, the name ends in id/pvViewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
