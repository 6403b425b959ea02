/*
 * Binds the smart rename dialog layout into typed fields: a ConstraintLayout root with a name
 * EditText and clear button, two ChipGroups of suggestion chips, a settings button, a title, a
 * separator and OK and cancel text buttons. The inflate overloads inflate the layout and pass the
 * tree to bind, and bind can also be given an existing tree. bind looks up each view by id in a
 * fixed order, uses the root itself as renameDialogLayoutRoot and builds the object only when all
 * are found. The first missing id produces a NullPointerException naming it.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class SmartRenameDialogLayoutBinding implements ViewBinding {
  /**
   * Same object as renameDialogLayoutRoot, since bind casts its single rootView argument for both;
   * getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView cancelButton;

  /**
   * Six individual chips are bound by fixed ids: a date format chip, day, month and year chips and
   * two keyword chips. Each one is required, so the layout must declare all of them.
   */
  @NonNull
  public final Chip chipDateFormat;

  @NonNull
  public final Chip chipDay;

  /**
   * There are exactly two keyword chips, chip_keyword_1 and chip_keyword_2, as separate fields;
   * this class offers no list of chips to loop over.
   */
  @NonNull
  public final Chip chipKeyword1;

  @NonNull
  public final Chip chipKeyword2;

  @NonNull
  public final Chip chipMonth;

  @NonNull
  public final Chip chipYear;

  @NonNull
  public final View dialogTitleSeparator;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final ImageButton renameClearIcon;

  @NonNull
  public final View renameDialogBottomSpacing;

  @NonNull
  public final EditText renameDialogEdittext;

  @NonNull
  public final FrameLayout renameDialogEdittextContainer;

  @NonNull
  public final ConstraintLayout renameDialogLayoutRoot;

  @NonNull
  public final ImageView renameDialogSettingsButton;

  /**
   * Both suggestion ChipGroups are bound as well as their chips, and each is looked up by its own
   * id, so this class does not check which chip sits in which group.
   */
  @NonNull
  public final ChipGroup renameDialogSuggestionDateChips;

  @NonNull
  public final ChipGroup renameDialogSuggestionKeywordChips;

  @NonNull
  public final TextView renameDialogSuggestionTitle;

  @NonNull
  public final TextView renameDialogTitle;

  /**
   * Private, so only bind creates instances, after checking every view for null; twenty positional
   * arguments include six Chips and several TextViews, so swapping two of a kind compiles but
   * binds the wrong views.
   */
  private SmartRenameDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull TextView cancelButton,
      @NonNull Chip chipDateFormat, @NonNull Chip chipDay, @NonNull Chip chipKeyword1,
      @NonNull Chip chipKeyword2, @NonNull Chip chipMonth, @NonNull Chip chipYear,
      @NonNull View dialogTitleSeparator, @NonNull TextView okButton,
      @NonNull ImageButton renameClearIcon, @NonNull View renameDialogBottomSpacing,
      @NonNull EditText renameDialogEdittext,
      @NonNull FrameLayout renameDialogEdittextContainer,
      @NonNull ConstraintLayout renameDialogLayoutRoot,
      @NonNull ImageView renameDialogSettingsButton,
      @NonNull ChipGroup renameDialogSuggestionDateChips,
      @NonNull ChipGroup renameDialogSuggestionKeywordChips,
      @NonNull TextView renameDialogSuggestionTitle, @NonNull TextView renameDialogTitle) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.cancelButton = cancelButton;
    this.chipDateFormat = chipDateFormat;
    this.chipDay = chipDay;
    this.chipKeyword1 = chipKeyword1;
    this.chipKeyword2 = chipKeyword2;
    this.chipMonth = chipMonth;
    this.chipYear = chipYear;
    this.dialogTitleSeparator = dialogTitleSeparator;
    this.okButton = okButton;
    this.renameClearIcon = renameClearIcon;
    this.renameDialogBottomSpacing = renameDialogBottomSpacing;
    this.renameDialogEdittext = renameDialogEdittext;
    this.renameDialogEdittextContainer = renameDialogEdittextContainer;
    this.renameDialogLayoutRoot = renameDialogLayoutRoot;
    this.renameDialogSettingsButton = renameDialogSettingsButton;
    this.renameDialogSuggestionDateChips = renameDialogSuggestionDateChips;
    this.renameDialogSuggestionKeywordChips = renameDialogSuggestionKeywordChips;
    this.renameDialogSuggestionTitle = renameDialogSuggestionTitle;
    this.renameDialogTitle = renameDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller must place getRoot() in a
   * container or dialog itself.
   */
  @NonNull
  public static SmartRenameDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartRenameDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout parameters; attaching is the explicit
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.smart_rename_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartRenameDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by resource name.
    int id;
    // A null lookup breaks out of this labelled block to the throw, with id holding that lookup;
    // for example, if chip_day and ok_button are both absent, chip_day is checked first and is the
    // id named.
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.chip_date_format;
      Chip chipDateFormat = ViewBindings.findChildViewById(rootView, id);
      if (chipDateFormat == null) {
        break missingId;
      }

      id = R.id.chip_day;
      Chip chipDay = ViewBindings.findChildViewById(rootView, id);
      if (chipDay == null) {
        break missingId;
      }

      // The typed declaration makes findChildViewById return a Chip, so a view with this id of
      // another class fails with ClassCastException here, not with the missing-id error.
      id = R.id.chip_keyword_1;
      Chip chipKeyword1 = ViewBindings.findChildViewById(rootView, id);
      if (chipKeyword1 == null) {
        break missingId;
      }

      id = R.id.chip_keyword_2;
      Chip chipKeyword2 = ViewBindings.findChildViewById(rootView, id);
      if (chipKeyword2 == null) {
        break missingId;
      }

      id = R.id.chip_month;
      Chip chipMonth = ViewBindings.findChildViewById(rootView, id);
      if (chipMonth == null) {
        break missingId;
      }

      id = R.id.chip_year;
      Chip chipYear = ViewBindings.findChildViewById(rootView, id);
      if (chipYear == null) {
        break missingId;
      }

      id = R.id.dialog_title_separator;
      View dialogTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleSeparator == null) {
        break missingId;
      }

      id = R.id.ok_button;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.rename_clear_icon;
      ImageButton renameClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (renameClearIcon == null) {
        break missingId;
      }

      id = R.id.rename_dialog_bottom_spacing;
      View renameDialogBottomSpacing = ViewBindings.findChildViewById(rootView, id);
      if (renameDialogBottomSpacing == null) {
        break missingId;
      }

      id = R.id.rename_dialog_edittext;
      EditText renameDialogEdittext = ViewBindings.findChildViewById(rootView, id);
      if (renameDialogEdittext == null) {
        break missingId;
      }

      id = R.id.rename_dialog_edittext_container;
      FrameLayout renameDialogEdittextContainer = ViewBindings.findChildViewById(rootView, id);
      if (renameDialogEdittextContainer == null) {
        break missingId;
      }

      // No lookup for the layout root: the cast reuses rootView, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout renameDialogLayoutRoot = (ConstraintLayout) rootView;

      id = R.id.rename_dialog_settings_button;
      ImageView renameDialogSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (renameDialogSettingsButton == null) {
        break missingId;
      }

      id = R.id.rename_dialog_suggestion_date_chips;
      ChipGroup renameDialogSuggestionDateChips = ViewBindings.findChildViewById(rootView, id);
      if (renameDialogSuggestionDateChips == null) {
        break missingId;
      }

      // ChipGroup comes from the Material components library, so the layout must use that class
      // for this id, or the assignment fails with ClassCastException.
      id = R.id.rename_dialog_suggestion_keyword_chips;
      ChipGroup renameDialogSuggestionKeywordChips = ViewBindings.findChildViewById(rootView, id);
      if (renameDialogSuggestionKeywordChips == null) {
        break missingId;
      }

      id = R.id.rename_dialog_suggestion_title;
      TextView renameDialogSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (renameDialogSuggestionTitle == null) {
        break missingId;
      }

      id = R.id.rename_dialog_title;
      TextView renameDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (renameDialogTitle == null) {
        break missingId;
      }

      // Reached only when all lookups above found a view; rootView is cast again for the root
      // field, giving the same object as renameDialogLayoutRoot.
      return new SmartRenameDialogLayoutBinding((ConstraintLayout) rootView, buttonContainer,
          cancelButton, chipDateFormat, chipDay, chipKeyword1, chipKeyword2, chipMonth, chipYear,
          dialogTitleSeparator, okButton, renameClearIcon, renameDialogBottomSpacing,
          renameDialogEdittext, renameDialogEdittextContainer, renameDialogLayoutRoot,
          renameDialogSettingsButton, renameDialogSuggestionDateChips,
          renameDialogSuggestionKeywordChips, renameDialogSuggestionTitle, renameDialogTitle);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of the id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
