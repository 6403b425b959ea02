/*
 * Wraps a layout whose root is itself a ScanCustomSnackbarView and which exposes no child views,
 * so the binding carries only the root. inflate creates the view detached and optionally adds it
 * to parent. bind casts the given view.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.adobe.dcmscan.R;
import com.adobe.dcmscan.util.ScanCustomSnackbarView;

public final class ScanCustomSnackbarLayoutBinding implements ViewBinding {
  @NonNull
  private final ScanCustomSnackbarView rootView;

  private ScanCustomSnackbarLayoutBinding(@NonNull ScanCustomSnackbarView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScanCustomSnackbarView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanCustomSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanCustomSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent throws from addView.
    View root = inflater.inflate(R.layout.scan_custom_snackbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanCustomSnackbarLayoutBinding bind(@NonNull View rootView) {
    // This check keeps a null rootView from being wrapped. A non-null view that is not a
    // ScanCustomSnackbarView fails the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ScanCustomSnackbarLayoutBinding((ScanCustomSnackbarView) rootView);
  }
}
