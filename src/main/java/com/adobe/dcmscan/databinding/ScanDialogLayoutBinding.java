/*
 * Binds the views of the scan dialog layout, a ScrollView root holding a title, icon, separator,
 * image, message and two text buttons, into one object with a typed field per view. The layout is
 * either inflated by one of the inflate overloads, which then hands the new tree to bind, or an
 * existing tree is passed to bind directly. bind looks up each required view by id and only builds
 * the object when all of them are found. If one is missing, it throws a NullPointerException that
 * names that id.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;

public final class ScanDialogLayoutBinding implements ViewBinding {
  /**
   * Same object as dialogLayoutRoot, since bind casts its single rootView argument for both;
   * getRoot returns it for adding to a window or container.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ConstraintLayout dialogConstraintLayout;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final ScrollView dialogLayoutRoot;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogNegativeButton;

  @NonNull
  public final TextView dialogPositiveButton;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final View dialogTitleSeparator;

  @NonNull
  public final ImageView titleIcon;

  /**
   * Private, so instances come only from bind, after every view has been found non-null; arguments
   * are positional and several share a type, so swapping two TextViews here would still compile
   * but bind the wrong views.
   */
  private ScanDialogLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout buttonContainer, @NonNull ConstraintLayout dialogConstraintLayout,
      @NonNull ImageView dialogImage, @NonNull ScrollView dialogLayoutRoot,
      @NonNull TextView dialogMessage, @NonNull TextView dialogNegativeButton,
      @NonNull TextView dialogPositiveButton, @NonNull TextView dialogTitle,
      @NonNull View dialogTitleSeparator, @NonNull ImageView titleIcon) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.dialogConstraintLayout = dialogConstraintLayout;
    this.dialogImage = dialogImage;
    this.dialogLayoutRoot = dialogLayoutRoot;
    this.dialogMessage = dialogMessage;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogTitle = dialogTitle;
    this.dialogTitleSeparator = dialogTitleSeparator;
    this.titleIcon = titleIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from it; attaching
    // happens in the explicit addView below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.scan_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by resource name.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw with id still set to that lookup; checks run in this fixed order, so if dialog_image
    // and title_icon are both absent the error names dialog_image.
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.dialog_constraint_layout;
      ConstraintLayout dialogConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogConstraintLayout == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      // No lookup: the root itself is this view, so a root that is not a ScrollView fails here
      // with ClassCastException instead of the missing-id error.
      ScrollView dialogLayoutRoot = (ScrollView) rootView;

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_negative_button;
      TextView dialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialog_positive_button;
      TextView dialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_title_separator;
      View dialogTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleSeparator == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      return new ScanDialogLayoutBinding((ScrollView) rootView, buttonContainer,
          dialogConstraintLayout, dialogImage, dialogLayoutRoot, dialogMessage,
          dialogNegativeButton, dialogPositiveButton, dialogTitle, dialogTitleSeparator, titleIcon);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
