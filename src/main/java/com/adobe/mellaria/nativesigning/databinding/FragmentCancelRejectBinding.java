/*
 * Binds the fragment_cancel_reject layout to typed fields: two text inputs, a label and its
 * container layout, and a toggle button, all under a LinearLayout root. inflate creates the tree
 * under an optional parent and hands it to bind. bind resolves each child by ID and returns the
 * binding only when all five are found. The fields are final and set once in the private
 * constructor, so a binding always reflects the tree it was built from.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.mellaria.nativesigning.R;

public final class FragmentCancelRejectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNewSigner;

  @NonNull
  public final EditText etReason;

  @NonNull
  public final TextView requiredToViewPdfLabel;

  @NonNull
  public final LinearLayout requiredToViewPdfLayout;

  @NonNull
  public final ToggleButton tgglBtnNotifyuser;

  private FragmentCancelRejectBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etNewSigner, @NonNull EditText etReason,
      @NonNull TextView requiredToViewPdfLabel, @NonNull LinearLayout requiredToViewPdfLayout,
      @NonNull ToggleButton tgglBtnNotifyuser) {
    this.rootView = rootView;
    this.etNewSigner = etNewSigner;
    this.etReason = etReason;
    this.requiredToViewPdfLabel = requiredToViewPdfLabel;
    this.requiredToViewPdfLayout = requiredToViewPdfLayout;
    this.tgglBtnNotifyuser = tgglBtnNotifyuser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelRejectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView adds the same view, but keeps the
    // new root in hand for bind. Inflating with attachToRoot true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_cancel_reject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelRejectBinding bind(@NonNull View rootView) {
    int id;
    // This is the break target for the lookup chain. The five lookups run in field order, and the
    // first null jumps past the return to the error path below, so later views are never searched.
    missingId: {
      id = R.id.et_newSigner;
      EditText etNewSigner = ViewBindings.findChildViewById(rootView, id);
      if (etNewSigner == null) {
        break missingId;
      }

      id = R.id.et_reason;
      EditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.required_to_view_pdf_label;
      TextView requiredToViewPdfLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredToViewPdfLabel == null) {
        break missingId;
      }

      id = R.id.required_to_view_pdf_layout;
      LinearLayout requiredToViewPdfLayout = ViewBindings.findChildViewById(rootView, id);
      if (requiredToViewPdfLayout == null) {
        break missingId;
      }

      id = R.id.tggl_btn_notifyuser;
      ToggleButton tgglBtnNotifyuser = ViewBindings.findChildViewById(rootView, id);
      if (tgglBtnNotifyuser == null) {
        break missingId;
      }

      return new FragmentCancelRejectBinding((LinearLayout) rootView, etNewSigner, etReason,
          requiredToViewPdfLabel, requiredToViewPdfLayout, tgglBtnNotifyuser);
    }
    // getResourceName renders the failing ID as its package:type/entry name, so the message
    // identifies the view the layout lacks. The failure is reported as an unchecked
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
