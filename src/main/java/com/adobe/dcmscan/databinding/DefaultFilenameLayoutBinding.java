/*
 * Binds the views of the default_filename_layout resource to typed fields, so callers can reach
 * them without looking each one up. Both inflate overloads end in bind. bind looks up each
 * required child by id in a fixed order, casts the root to ConstraintLayout and builds one holder.
 * The first id that cannot be found stops the lookups and is reported in a NullPointerException.
 * The holder has no other state, and the private constructor sets each field once.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;
import com.google.android.material.chip.ChipGroup;

public final class DefaultFilenameLayoutBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; its type matches the ConstraintLayout cast made in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton defaultFilenameClearIcon;

  @NonNull
  public final EditText defaultFilenameEdittext;

  @NonNull
  public final FrameLayout defaultFilenameEdittextContainer;

  @NonNull
  public final TextView defaultFilenameText;

  @NonNull
  public final ChipGroup defaultRenameSuggestionChips;

  @NonNull
  public final TextView exampleText;

  @NonNull
  public final TextView renameDialogSuggestionTitle;

  /**
   * Private, so every instance comes from bind, and only after all seven lookups have returned
   * non-null.
   */
  private DefaultFilenameLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton defaultFilenameClearIcon, @NonNull EditText defaultFilenameEdittext,
      @NonNull FrameLayout defaultFilenameEdittextContainer, @NonNull TextView defaultFilenameText,
      @NonNull ChipGroup defaultRenameSuggestionChips, @NonNull TextView exampleText,
      @NonNull TextView renameDialogSuggestionTitle) {
    this.rootView = rootView;
    this.defaultFilenameClearIcon = defaultFilenameClearIcon;
    this.defaultFilenameEdittext = defaultFilenameEdittext;
    this.defaultFilenameEdittextContainer = defaultFilenameEdittextContainer;
    this.defaultFilenameText = defaultFilenameText;
    this.defaultRenameSuggestionChips = defaultRenameSuggestionChips;
    this.exampleText = exampleText;
    this.renameDialogSuggestionTitle = renameDialogSuggestionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultFilenameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_* attributes are not resolved against any container, and
    // the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultFilenameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it. Attaching
    // waits for the next step, so inflate returns the root itself and not the parent, and bind can
    // cast it.
    View root = inflater.inflate(R.layout.default_filename_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultFilenameLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view when one is not found.
    int id;
    // Each failed lookup breaks out of this block, skips the return and reaches the throw with id
    // still holding that lookup's id. For example, if the clear icon is found but the edit text is
    // not, id is default_filename_edittext, and later views are never searched.
    missingId: {
      id = R.id.default_filename_clear_icon;
      ImageButton defaultFilenameClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultFilenameClearIcon == null) {
        break missingId;
      }

      id = R.id.default_filename_edittext;
      EditText defaultFilenameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (defaultFilenameEdittext == null) {
        break missingId;
      }

      id = R.id.default_filename_edittext_container;
      FrameLayout defaultFilenameEdittextContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultFilenameEdittextContainer == null) {
        break missingId;
      }

      id = R.id.default_filename_text;
      TextView defaultFilenameText = ViewBindings.findChildViewById(rootView, id);
      if (defaultFilenameText == null) {
        break missingId;
      }

      id = R.id.default_rename_suggestion_chips;
      ChipGroup defaultRenameSuggestionChips = ViewBindings.findChildViewById(rootView, id);
      if (defaultRenameSuggestionChips == null) {
        break missingId;
      }

      id = R.id.example_text;
      TextView exampleText = ViewBindings.findChildViewById(rootView, id);
      if (exampleText == null) {
        break missingId;
      }

      id = R.id.rename_dialog_suggestion_title;
      TextView renameDialogSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (renameDialogSuggestionTitle == null) {
        break missingId;
      }

      return new DefaultFilenameLayoutBinding((ConstraintLayout) rootView,
          defaultFilenameClearIcon, defaultFilenameEdittext, defaultFilenameEdittextContainer,
          defaultFilenameText, defaultRenameSuggestionChips, exampleText,
          renameDialogSuggestionTitle);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact view
    // missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
