/*
 * Binds the password_dialog_layout resource, whose root is a ScrollView, to typed references for
 * ten child views. These are a button row, two button texts, a divider, the password EditText, a
 * TextInputLayout, an error message, the dialog message, the title and an inner ConstraintLayout.
 * bind looks them up in a fixed order, stops at the first one missing and throws a
 * NullPointerException with its resource name. Otherwise it builds the holder, whose fields the
 * private constructor sets once. Both inflate overloads end in bind.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;
import com.google.android.material.textfield.TextInputLayout;

public final class PasswordDialogLayoutBinding implements ViewBinding {
  /**
   * The ScrollView root; distinct from passwordDialogRoot, which is a ConstraintLayout found below
   * it by id.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final View divider;

  /**
   * The editable field and the TextInputLayout below are found by separate ids, and bind fails if
   * either is absent.
   */
  @NonNull
  public final EditText enterOrRemovePasswordEditText;

  @NonNull
  public final TextInputLayout enterOrRemovePasswordTextInputLayout;

  @NonNull
  public final TextView incorrectPasswordMessage;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView passwordDialogMessage;

  /**
   * Unlike the root, this ConstraintLayout is found by id under the ScrollView, so a layout
   * without password_dialog_root fails in bind.
   */
  @NonNull
  public final ConstraintLayout passwordDialogRoot;

  @NonNull
  public final TextView passwordDialogTitle;

  @NonNull
  public final TextView positiveButton;

  /**
   * Private; bind calls it only after all ten lookups return non-null, so no field is null.
   */
  private PasswordDialogLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull View divider,
      @NonNull EditText enterOrRemovePasswordEditText,
      @NonNull TextInputLayout enterOrRemovePasswordTextInputLayout,
      @NonNull TextView incorrectPasswordMessage, @NonNull TextView negativeButton,
      @NonNull TextView passwordDialogMessage, @NonNull ConstraintLayout passwordDialogRoot,
      @NonNull TextView passwordDialogTitle, @NonNull TextView positiveButton) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.divider = divider;
    this.enterOrRemovePasswordEditText = enterOrRemovePasswordEditText;
    this.enterOrRemovePasswordTextInputLayout = enterOrRemovePasswordTextInputLayout;
    this.incorrectPasswordMessage = incorrectPasswordMessage;
    this.negativeButton = negativeButton;
    this.passwordDialogMessage = passwordDialogMessage;
    this.passwordDialogRoot = passwordDialogRoot;
    this.passwordDialogTitle = passwordDialogTitle;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent but not attached, so root is the ScrollView itself.
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.password_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordDialogLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view when one is not found.
    int id;
    // Each break carries the current id to the throw. For example, if every view except the
    // negative button is present, the lookups stop at negative_button and that name is reported;
    // later views such as the title are never searched.
    missingId: {
      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.enter_or_remove_password_edit_text;
      EditText enterOrRemovePasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterOrRemovePasswordEditText == null) {
        break missingId;
      }

      id = R.id.enter_or_remove_password_text_input_layout;
      TextInputLayout enterOrRemovePasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterOrRemovePasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.incorrect_password_message;
      TextView incorrectPasswordMessage = ViewBindings.findChildViewById(rootView, id);
      if (incorrectPasswordMessage == null) {
        break missingId;
      }

      id = R.id.negative_button;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.password_dialog_message;
      TextView passwordDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (passwordDialogMessage == null) {
        break missingId;
      }

      // Found like any other child: findChildViewById searches only below the ScrollView, so this
      // id must belong to a descendant and not to the root.
      id = R.id.password_dialog_root;
      ConstraintLayout passwordDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (passwordDialogRoot == null) {
        break missingId;
      }

      id = R.id.password_dialog_title;
      TextView passwordDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordDialogTitle == null) {
        break missingId;
      }

      id = R.id.positive_button;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The ScrollView cast fails with a ClassCastException if the layout's root is of any other
      // type.
      return new PasswordDialogLayoutBinding((ScrollView) rootView, buttonsLayout, divider,
          enterOrRemovePasswordEditText, enterOrRemovePasswordTextInputLayout,
          incorrectPasswordMessage, negativeButton, passwordDialogMessage, passwordDialogRoot,
          passwordDialogTitle, positiveButton);
    }
    // getResourceName returns package:type/entry, so the message names the view exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
