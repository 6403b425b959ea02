/*
 * Binds the progress_dialog_horizontal resource, whose root is a FrameLayout, to typed references
 * for its body layout, message text and SpectrumCircleLoader. bind finds the three children in
 * order and either returns the holder or throws a NullPointerException naming the first missing
 * id. The inflate overloads only create the root and forward it.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;
import com.adobe.dcmscan.util.SpectrumCircleLoader;

public final class ProgressDialogHorizontalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView message;

  @NonNull
  public final SpectrumCircleLoader progress;

  private ProgressDialogHorizontalBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout body, @NonNull TextView message, @NonNull SpectrumCircleLoader progress) {
    this.rootView = rootView;
    this.body = body;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves the root's layout params while attaching stays a separate step, so bind
    // always receives the FrameLayout. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.progress_dialog_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogHorizontalBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view when one is not found.
    int id;
    // If body is present but message is not, the block exits with id set to message and that name
    // is thrown; progress is then never searched.
    missingId: {
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      SpectrumCircleLoader progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The FrameLayout cast fails with a ClassCastException if the layout root is another type.
      return new ProgressDialogHorizontalBinding((FrameLayout) rootView, body, message, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
