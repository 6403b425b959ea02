/*
 * Holds typed references to the views of the what's-new dialog layout: a ConstraintLayout root
 * with a title, a title image, a continue control and two parallel sets of feature views. Creation
 * runs inflate, then bind, then the private constructor. bind checks thirteen child IDs, and the
 * constructor runs only after every one is found, so no field of a built instance is null.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;

public final class WhatsNewDialogLayoutBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; its type matches the cast applied to the root in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView continueButton;

  /**
   * The first feature's item, description, icon, title and message views are mirrored by the
   * second feature fields below, and each set is found by its own IDs.
   */
  @NonNull
  public final LinearLayout firstFeatureDescription;

  @NonNull
  public final ImageView firstFeatureIcon;

  @NonNull
  public final LinearLayout firstFeatureItem;

  @NonNull
  public final TextView firstFeatureMessage;

  @NonNull
  public final TextView firstFeatureTitle;

  @NonNull
  public final LinearLayout secondFeatureDescription;

  @NonNull
  public final ImageView secondFeatureIcon;

  @NonNull
  public final LinearLayout secondFeatureItem;

  @NonNull
  public final TextView secondFeatureMessage;

  @NonNull
  public final TextView secondFeatureTitle;

  @NonNull
  public final TextView whatsNewTitle;

  @NonNull
  public final ImageView whatsNewTitleImage;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private WhatsNewDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView continueButton, @NonNull LinearLayout firstFeatureDescription,
      @NonNull ImageView firstFeatureIcon, @NonNull LinearLayout firstFeatureItem,
      @NonNull TextView firstFeatureMessage, @NonNull TextView firstFeatureTitle,
      @NonNull LinearLayout secondFeatureDescription, @NonNull ImageView secondFeatureIcon,
      @NonNull LinearLayout secondFeatureItem, @NonNull TextView secondFeatureMessage,
      @NonNull TextView secondFeatureTitle, @NonNull TextView whatsNewTitle,
      @NonNull ImageView whatsNewTitleImage) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.firstFeatureDescription = firstFeatureDescription;
    this.firstFeatureIcon = firstFeatureIcon;
    this.firstFeatureItem = firstFeatureItem;
    this.firstFeatureMessage = firstFeatureMessage;
    this.firstFeatureTitle = firstFeatureTitle;
    this.secondFeatureDescription = secondFeatureDescription;
    this.secondFeatureIcon = secondFeatureIcon;
    this.secondFeatureItem = secondFeatureItem;
    this.secondFeatureMessage = secondFeatureMessage;
    this.secondFeatureTitle = secondFeatureTitle;
    this.whatsNewTitle = whatsNewTitle;
    this.whatsNewTitleImage = whatsNewTitleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsNewDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout root rather than parent; addView attaches it only
    // when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.whats_new_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in alphabetical order of the IDs, so when several views are missing only the
    // earliest is reported: with both first_feature_icon and whats_new_title absent, the error
    // names first_feature_icon.
    missingId: {
      id = R.id.continue_button;
      // The result is cast to each local's declared type, so a view that has the right ID but a
      // different class throws ClassCastException instead of taking the null branch.
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.first_feature_description;
      LinearLayout firstFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (firstFeatureDescription == null) {
        break missingId;
      }

      id = R.id.first_feature_icon;
      ImageView firstFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstFeatureIcon == null) {
        break missingId;
      }

      id = R.id.first_feature_item;
      LinearLayout firstFeatureItem = ViewBindings.findChildViewById(rootView, id);
      if (firstFeatureItem == null) {
        break missingId;
      }

      id = R.id.first_feature_message;
      TextView firstFeatureMessage = ViewBindings.findChildViewById(rootView, id);
      if (firstFeatureMessage == null) {
        break missingId;
      }

      id = R.id.first_feature_title;
      TextView firstFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstFeatureTitle == null) {
        break missingId;
      }

      id = R.id.second_feature_description;
      LinearLayout secondFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureDescription == null) {
        break missingId;
      }

      id = R.id.second_feature_icon;
      ImageView secondFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureIcon == null) {
        break missingId;
      }

      id = R.id.second_feature_item;
      LinearLayout secondFeatureItem = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureItem == null) {
        break missingId;
      }

      id = R.id.second_feature_message;
      TextView secondFeatureMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureMessage == null) {
        break missingId;
      }

      id = R.id.second_feature_title;
      TextView secondFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondFeatureTitle == null) {
        break missingId;
      }

      id = R.id.whats_new_title;
      TextView whatsNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewTitle == null) {
        break missingId;
      }

      id = R.id.whats_new_title_image;
      ImageView whatsNewTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewTitleImage == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException only after all child lookups have succeeded.
      return new WhatsNewDialogLayoutBinding((ConstraintLayout) rootView, continueButton,
          firstFeatureDescription, firstFeatureIcon, firstFeatureItem, firstFeatureMessage,
          firstFeatureTitle, secondFeatureDescription, secondFeatureIcon, secondFeatureItem,
          secondFeatureMessage, secondFeatureTitle, whatsNewTitle, whatsNewTitleImage);
    }
    // The ID left in id is turned into its resource name so the exception names the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
