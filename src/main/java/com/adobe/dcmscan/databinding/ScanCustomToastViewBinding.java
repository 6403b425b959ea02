/*
 * Binds a custom toast layout whose root is a CoordinatorLayout and gives typed access to six
 * descendants: the scan_toast_root ConstraintLayout, an icon, a message, an action text, a divider
 * and a close button. inflate builds the layout detached, adds it to parent on request, and passes
 * the root to bind. bind searches the six IDs in a fixed order and throws a NullPointerException
 * for the first one it does not find, so a returned binding holds all of them.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;

public final class ScanCustomToastViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView scanToastAction;

  @NonNull
  public final ImageView scanToastCloseButton;

  @NonNull
  public final View scanToastDivider;

  @NonNull
  public final ImageView scanToastIcon;

  @NonNull
  public final TextView scanToastMessage;

  /**
   * This is distinct from getRoot(). It is a descendant found by the scan_toast_root ID, while
   * getRoot() returns the outer CoordinatorLayout.
   */
  @NonNull
  public final ConstraintLayout scanToastRoot;

  private ScanCustomToastViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView scanToastAction, @NonNull ImageView scanToastCloseButton,
      @NonNull View scanToastDivider, @NonNull ImageView scanToastIcon,
      @NonNull TextView scanToastMessage, @NonNull ConstraintLayout scanToastRoot) {
    this.rootView = rootView;
    this.scanToastAction = scanToastAction;
    this.scanToastCloseButton = scanToastCloseButton;
    this.scanToastDivider = scanToastDivider;
    this.scanToastIcon = scanToastIcon;
    this.scanToastMessage = scanToastMessage;
    this.scanToastRoot = scanToastRoot;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanCustomToastViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanCustomToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so bind always receives the inflated root. attachToParent
    // true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.scan_custom_toast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanCustomToastViewBinding bind(@NonNull View rootView) {
    // Because each lookup first stores its ID here, the shared exit after the labeled block can
    // report exactly which required view was missing.
    int id;
    missingId: {
      id = R.id.scan_toast_action;
      TextView scanToastAction = ViewBindings.findChildViewById(rootView, id);
      if (scanToastAction == null) {
        break missingId;
      }

      id = R.id.scan_toast_close_button;
      ImageView scanToastCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (scanToastCloseButton == null) {
        break missingId;
      }

      id = R.id.scan_toast_divider;
      View scanToastDivider = ViewBindings.findChildViewById(rootView, id);
      if (scanToastDivider == null) {
        break missingId;
      }

      id = R.id.scan_toast_icon;
      ImageView scanToastIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanToastIcon == null) {
        break missingId;
      }

      id = R.id.scan_toast_message;
      TextView scanToastMessage = ViewBindings.findChildViewById(rootView, id);
      if (scanToastMessage == null) {
        break missingId;
      }

      // Looked up last. Because lookups stop at the first failure, a layout missing both
      // scan_toast_message and scan_toast_root reports only scan_toast_message.
      id = R.id.scan_toast_root;
      ConstraintLayout scanToastRoot = ViewBindings.findChildViewById(rootView, id);
      if (scanToastRoot == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all six children are found.
      return new ScanCustomToastViewBinding((CoordinatorLayout) rootView, scanToastAction,
          scanToastCloseButton, scanToastDivider, scanToastIcon, scanToastMessage, scanToastRoot);
    }
    // The name is resolved through rootView's resources even though no view carries that ID, so
    // the error shows a readable package:id/name string instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
