/*
 * Wraps terms_and_conditions_text_layout, whose root is a single TextView with no bound children.
 * inflate builds the tree, and bind checks it for null and casts it, so getRoot returns the view
 * typed directly as a TextView.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.adobe.mellaria.nativesigning.R;

public final class TermsAndConditionsTextLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TermsAndConditionsTextLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndConditionsTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndConditionsTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the root is bound. When requested, it is attached to the parent through addView after
    // inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.terms_and_conditions_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAndConditionsTextLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A layout root that is not a TextView fails this cast with ClassCastException.
    return new TermsAndConditionsTextLayoutBinding((TextView) rootView);
  }
}
