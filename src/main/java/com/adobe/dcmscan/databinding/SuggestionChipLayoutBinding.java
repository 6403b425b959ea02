/*
 * Wraps the suggestion chip layout, whose root view is itself a Chip, so callers get the Chip
 * without any child lookup. Both inflate methods end in bind, and bind can also take a view that
 * was inflated elsewhere.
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

public final class SuggestionChipLayoutBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private SuggestionChipLayoutBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionChipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionChipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout itself; addView then
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.suggestion_chip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionChipLayoutBinding bind(@NonNull View rootView) {
    // A null view fails here with the message rootView, and a view that is not a Chip fails on the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SuggestionChipLayoutBinding((Chip) rootView);
  }
}
