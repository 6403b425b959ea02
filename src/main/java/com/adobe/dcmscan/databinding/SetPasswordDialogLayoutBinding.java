/*
 * Binds the set-password dialog layout into typed fields: a ScrollView root, two password inputs
 * each with a title and a TextInputLayout, two error texts, a message, a title, a divider and two
 * text buttons. The inflate overloads inflate the layout and hand the new tree to bind, and bind
 * can also be given an existing tree. bind looks up all fifteen views by id in a fixed order and
 * builds the object only when every one is found. On the first miss it throws a
 * NullPointerException naming that id, with the resource name taken from getResourceName.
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

public final class SetPasswordDialogLayoutBinding implements ViewBinding {
  /**
   * Unlike setPasswordDialogRoot, which bind finds by id inside the tree, this is the ScrollView
   * passed to bind and returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  /**
   * The EditText and its TextInputLayout are looked up separately by their own ids; this class
   * does not check that one sits inside the other.
   */
  @NonNull
  public final EditText confirmPasswordEditText;

  @NonNull
  public final TextView confirmPasswordFieldTitle;

  @NonNull
  public final TextInputLayout confirmPasswordTextInputLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView negativeButton;

  /**
   * Both error texts are required views, so bind fails if the layout leaves either out, even
   * though they are only shown on invalid input.
   */
  @NonNull
  public final TextView passwordContainsInvalidCharText;

  @NonNull
  public final TextView passwordDoNotMatchText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView passwordFieldTitle;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView setPasswordDialogMessage;

  @NonNull
  public final ConstraintLayout setPasswordDialogRoot;

  @NonNull
  public final TextView setPasswordDialogTitle;

  /**
   * Private, so only bind creates instances, after checking every view for null; arguments are
   * positional and many share TextView or EditText, so a swapped pair compiles but binds the wrong
   * views.
   */
  private SetPasswordDialogLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull EditText confirmPasswordEditText,
      @NonNull TextView confirmPasswordFieldTitle,
      @NonNull TextInputLayout confirmPasswordTextInputLayout, @NonNull View divider,
      @NonNull TextView negativeButton, @NonNull TextView passwordContainsInvalidCharText,
      @NonNull TextView passwordDoNotMatchText, @NonNull EditText passwordEditText,
      @NonNull TextView passwordFieldTitle, @NonNull TextInputLayout passwordTextInputLayout,
      @NonNull TextView positiveButton, @NonNull TextView setPasswordDialogMessage,
      @NonNull ConstraintLayout setPasswordDialogRoot, @NonNull TextView setPasswordDialogTitle) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordFieldTitle = confirmPasswordFieldTitle;
    this.confirmPasswordTextInputLayout = confirmPasswordTextInputLayout;
    this.divider = divider;
    this.negativeButton = negativeButton;
    this.passwordContainsInvalidCharText = passwordContainsInvalidCharText;
    this.passwordDoNotMatchText = passwordDoNotMatchText;
    this.passwordEditText = passwordEditText;
    this.passwordFieldTitle = passwordFieldTitle;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.positiveButton = positiveButton;
    this.setPasswordDialogMessage = setPasswordDialogMessage;
    this.setPasswordDialogRoot = setPasswordDialogRoot;
    this.setPasswordDialogTitle = setPasswordDialogTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the caller adds getRoot() to its own
   * container.
   */
  @NonNull
  public static SetPasswordDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPasswordDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout parameters; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.set_password_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPasswordDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by resource name.
    int id;
    // Any null lookup breaks to the throw with id still set to it; for example, if both
    // password_edit_text and positive_button are missing, the message names password_edit_text,
    // which comes first.
    missingId: {
      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.confirm_password_edit_text;
      EditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirm_password_field_title;
      TextView confirmPasswordFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordFieldTitle == null) {
        break missingId;
      }

      id = R.id.confirm_password_text_input_layout;
      // findChildViewById is generic, so a view with this id that is not a TextInputLayout fails
      // with ClassCastException at this assignment rather than with the missing-id error.
      TextInputLayout confirmPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.negative_button;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.password_contains_invalid_char_text;
      TextView passwordContainsInvalidCharText = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainsInvalidCharText == null) {
        break missingId;
      }

      id = R.id.password_do_not_match_text;
      TextView passwordDoNotMatchText = ViewBindings.findChildViewById(rootView, id);
      if (passwordDoNotMatchText == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_field_title;
      TextView passwordFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordFieldTitle == null) {
        break missingId;
      }

      id = R.id.password_text_input_layout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.positive_button;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.set_password_dialog_message;
      TextView setPasswordDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordDialogMessage == null) {
        break missingId;
      }

      // Unlike the ScrollView root, this ConstraintLayout is located by id, so it must exist as
      // its own view inside the inflated tree.
      id = R.id.set_password_dialog_root;
      ConstraintLayout setPasswordDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordDialogRoot == null) {
        break missingId;
      }

      id = R.id.set_password_dialog_title;
      TextView setPasswordDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordDialogTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a ScrollView fails
      // here with ClassCastException.
      return new SetPasswordDialogLayoutBinding((ScrollView) rootView, buttonsLayout,
          confirmPasswordEditText, confirmPasswordFieldTitle, confirmPasswordTextInputLayout,
          divider, negativeButton, passwordContainsInvalidCharText, passwordDoNotMatchText,
          passwordEditText, passwordFieldTitle, passwordTextInputLayout, positiveButton,
          setPasswordDialogMessage, setPasswordDialogRoot, setPasswordDialogTitle);
    }
    // Reached only by a break; the message carries the package:type/entry name of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
