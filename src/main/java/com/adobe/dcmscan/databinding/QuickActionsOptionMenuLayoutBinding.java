/*
 * Binds the quick-actions option menu layout, whose root is a LinearLayout, to typed references
 * for its cancel, copy-text, main-function and phone-call-number text views and the
 * phone-call-number divider view. Callers get an instance in one of two ways: inflate builds the
 * layout and then calls bind, or they pass an already inflated root to bind. bind looks up each
 * child by ID in a fixed order and throws on the first one that is absent, so a returned instance
 * holds non-null references for all five views.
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

public final class QuickActionsOptionMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionsCancel;

  @NonNull
  public final TextView optionsCopyText;

  @NonNull
  public final TextView optionsMainFunctionText;

  @NonNull
  public final TextView optionsPhoneCallNumber;

  @NonNull
  public final View optionsPhoneCallNumberDivider;

  private QuickActionsOptionMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView optionsCancel, @NonNull TextView optionsCopyText,
      @NonNull TextView optionsMainFunctionText, @NonNull TextView optionsPhoneCallNumber,
      @NonNull View optionsPhoneCallNumberDivider) {
    this.rootView = rootView;
    this.optionsCancel = optionsCancel;
    this.optionsCopyText = optionsCopyText;
    this.optionsMainFunctionText = optionsMainFunctionText;
    this.optionsPhoneCallNumber = optionsPhoneCallNumber;
    this.optionsPhoneCallNumberDivider = optionsPhoneCallNumberDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickActionsOptionMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickActionsOptionMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards, so bind receives the layout's own root
    // rather than the parent. When attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.quick_actions_option_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickActionsOptionMenuLayoutBinding bind(@NonNull View rootView) {
    // After a break, id holds the ID of the first required view that was not found, because each
    // step assigns id before its lookup.
    int id;
    missingId: {
      id = R.id.options_cancel;
      TextView optionsCancel = ViewBindings.findChildViewById(rootView, id);
      if (optionsCancel == null) {
        break missingId;
      }

      id = R.id.options_copy_text;
      TextView optionsCopyText = ViewBindings.findChildViewById(rootView, id);
      if (optionsCopyText == null) {
        break missingId;
      }

      id = R.id.options_main_function_text;
      TextView optionsMainFunctionText = ViewBindings.findChildViewById(rootView, id);
      if (optionsMainFunctionText == null) {
        break missingId;
      }

      id = R.id.options_phone_call_number;
      TextView optionsPhoneCallNumber = ViewBindings.findChildViewById(rootView, id);
      if (optionsPhoneCallNumber == null) {
        break missingId;
      }

      id = R.id.options_phone_call_number_divider;
      View optionsPhoneCallNumberDivider = ViewBindings.findChildViewById(rootView, id);
      if (optionsPhoneCallNumberDivider == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // fails here with a ClassCastException.
      return new QuickActionsOptionMenuLayoutBinding((LinearLayout) rootView, optionsCancel,
          optionsCopyText, optionsMainFunctionText, optionsPhoneCallNumber,
          optionsPhoneCallNumberDivider);
    }
    // For example, if options_copy_text is absent, id still equals R.id.options_copy_text, and the
    // message ends with its full resource name in package:id/options_copy_text form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
