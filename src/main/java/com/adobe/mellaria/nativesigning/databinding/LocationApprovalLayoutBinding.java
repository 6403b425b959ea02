/*
 * Holds typed references into location_approval_layout, whose root is a ScrollView holding a
 * title, a description and three LinearLayout choices: allow once, always allow and don't allow.
 * bind is the one place where views are resolved; inflate only builds the tree and forwards it. A
 * binding exists only when all five children were found, so callers may use every public field
 * without null checks.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.mellaria.nativesigning.R;

public final class LocationApprovalLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout esLocationDialogAllowOnce;

  @NonNull
  public final LinearLayout esLocationDialogAlwaysAllow;

  @NonNull
  public final TextView esLocationDialogDesc;

  @NonNull
  public final LinearLayout esLocationDialogDontAllow;

  @NonNull
  public final TextView esLocationDialogTitle;

  private LocationApprovalLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout esLocationDialogAllowOnce,
      @NonNull LinearLayout esLocationDialogAlwaysAllow, @NonNull TextView esLocationDialogDesc,
      @NonNull LinearLayout esLocationDialogDontAllow, @NonNull TextView esLocationDialogTitle) {
    this.rootView = rootView;
    this.esLocationDialogAllowOnce = esLocationDialogAllowOnce;
    this.esLocationDialogAlwaysAllow = esLocationDialogAlwaysAllow;
    this.esLocationDialogDesc = esLocationDialogDesc;
    this.esLocationDialogDontAllow = esLocationDialogDontAllow;
    this.esLocationDialogTitle = esLocationDialogTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationApprovalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationApprovalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is null, the inflater has no parent to turn the root's layout attributes into
    // layout params. Attachment happens only through the explicit addView call below.
    View root = inflater.inflate(R.layout.location_approval_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationApprovalLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is allow once, always allow, description, don't allow, title. If both the
    // description and the title are missing, the error names the description because it is
    // searched first.
    missingId: {
      id = R.id.es_location_dialog_allow_once;
      LinearLayout esLocationDialogAllowOnce = ViewBindings.findChildViewById(rootView, id);
      if (esLocationDialogAllowOnce == null) {
        break missingId;
      }

      id = R.id.es_location_dialog_always_allow;
      LinearLayout esLocationDialogAlwaysAllow = ViewBindings.findChildViewById(rootView, id);
      if (esLocationDialogAlwaysAllow == null) {
        break missingId;
      }

      id = R.id.es_location_dialog_desc;
      TextView esLocationDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (esLocationDialogDesc == null) {
        break missingId;
      }

      id = R.id.es_location_dialog_dont_allow;
      LinearLayout esLocationDialogDontAllow = ViewBindings.findChildViewById(rootView, id);
      if (esLocationDialogDontAllow == null) {
        break missingId;
      }

      id = R.id.es_location_dialog_title;
      TextView esLocationDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (esLocationDialogTitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView, the type getRoot returns, so if the layout root changes to
      // another type this line fails with ClassCastException.
      return new LocationApprovalLayoutBinding((ScrollView) rootView, esLocationDialogAllowOnce,
          esLocationDialogAlwaysAllow, esLocationDialogDesc, esLocationDialogDontAllow,
          esLocationDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
