/*
 * Binds the sign_button_layout layout, whose root is itself a TextView. finishBtn and the root are
 * the same view object, so changes made through either reference act on one view.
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

public final class SignButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView finishBtn;

  private SignButtonLayoutBinding(@NonNull TextView rootView, @NonNull TextView finishBtn) {
    this.rootView = rootView;
    this.finishBtn = finishBtn;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignButtonLayoutBinding bind(@NonNull View rootView) {
    // The parameter annotation does not stop a null at run time, so the null check is made here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root rather than a child, so it is obtained by casting rootView instead of
    // by an ID lookup, and there is no missing-ID error path.
    TextView finishBtn = (TextView) rootView;

    return new SignButtonLayoutBinding((TextView) rootView, finishBtn);
  }
}
