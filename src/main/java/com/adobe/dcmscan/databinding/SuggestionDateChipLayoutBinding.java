/*
 * Wraps the suggestion date chip layout, whose root view is itself a Chip, and exposes it through
 * getRoot. Inflating goes through bind, which can also wrap a view that was inflated elsewhere.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.adobe.dcmscan.R;
import com.google.android.material.chip.Chip;

public final class SuggestionDateChipLayoutBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private SuggestionDateChipLayoutBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionDateChipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionDateChipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is the chip and not the parent; the manual addView
    // attaches it only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.suggestion_date_chip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionDateChipLayoutBinding bind(@NonNull View rootView) {
    // Null input is rejected with the message rootView, and a root that is not a Chip fails on the
    // cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SuggestionDateChipLayoutBinding((Chip) rootView);
  }
}
