/*
 * Binds the file_is_protected_dialog_layout resource to typed references for its divider, message,
 * title and positive button, and to its root LinearLayout under a second name. bind looks up the
 * four children in order and throws a NullPointerException naming the first absent one. Otherwise
 * it returns the holder. The inflate overloads only create the root and pass it to bind.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;

public final class FileIsProtectedDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView fileIsProtectedDialogMessage;

  @NonNull
  public final TextView fileIsProtectedDialogTitle;

  /**
   * Refers to the same object as rootView, so a change made through either reference affects the
   * one root layout.
   */
  @NonNull
  public final LinearLayout passwordDialogRoot;

  @NonNull
  public final TextView positiveButton;

  private FileIsProtectedDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView fileIsProtectedDialogMessage, @NonNull TextView fileIsProtectedDialogTitle,
      @NonNull LinearLayout passwordDialogRoot, @NonNull TextView positiveButton) {
    this.rootView = rootView;
    this.divider = divider;
    this.fileIsProtectedDialogMessage = fileIsProtectedDialogMessage;
    this.fileIsProtectedDialogTitle = fileIsProtectedDialogTitle;
    this.passwordDialogRoot = passwordDialogRoot;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileIsProtectedDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileIsProtectedDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent without attaching, so root stays the LinearLayout that bind
    // casts. Attaching, if asked for, follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.file_is_protected_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileIsProtectedDialogLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view when one is not found.
    int id;
    // The first lookup that returns null ends the block with id still set to that view's id, so
    // the throw reports that view.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.file_is_protected_dialog_message;
      TextView fileIsProtectedDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (fileIsProtectedDialogMessage == null) {
        break missingId;
      }

      id = R.id.file_is_protected_dialog_title;
      TextView fileIsProtectedDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (fileIsProtectedDialogTitle == null) {
        break missingId;
      }

      // The root view itself is the dialog root.
      LinearLayout passwordDialogRoot = (LinearLayout) rootView;

      id = R.id.positive_button;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as passwordDialogRoot. It is not looked up by id
      // because findChildViewById searches only the root's descendants, never the root itself.
      return new FileIsProtectedDialogLayoutBinding((LinearLayout) rootView, divider,
          fileIsProtectedDialogMessage, fileIsProtectedDialogTitle, passwordDialogRoot,
          positiveButton);
    }
    // Yields the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
