/*
 * Holds typed references to the four views of the welcome dialog layout: a scrolling root with a
 * title, a message, an image and a continue control. inflate builds the layout, attaches it if
 * asked, and passes it to bind. bind resolves every child by ID before calling the private
 * constructor, so each field of a built binding is set.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;

public final class WelcomeDialogLayoutBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; typed as ScrollView because bind casts the root to that
   * class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final ImageView whatsNewImage;

  @NonNull
  public final TextView whatsNewMsg;

  @NonNull
  public final TextView whatsNewTitle;

  private WelcomeDialogLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView continueButton, @NonNull ImageView whatsNewImage,
      @NonNull TextView whatsNewMsg, @NonNull TextView whatsNewTitle) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.whatsNewImage = whatsNewImage;
    this.whatsNewMsg = whatsNewMsg;
    this.whatsNewTitle = whatsNewTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the inflater's caller so root is always the layout's own top view; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.welcome_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    // id always holds the ID of the lookup just made, so a break leaves the block with exactly the
    // ID that came back null; the return inside runs only when all four are found.
    missingId: {
      id = R.id.continue_button;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.whats_new_image;
      ImageView whatsNewImage = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewImage == null) {
        break missingId;
      }

      id = R.id.whats_new_msg;
      TextView whatsNewMsg = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewMsg == null) {
        break missingId;
      }

      id = R.id.whats_new_title;
      TextView whatsNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewTitle == null) {
        break missingId;
      }

      return new WelcomeDialogLayoutBinding((ScrollView) rootView, continueButton, whatsNewImage,
          whatsNewMsg, whatsNewTitle);
    }
    // getResourceName turns the numeric ID into its resource name, so a missing image view is
    // reported under the whats_new_image entry and not as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
