/*
 * Binds error_msg_coackmark, whose LinearLayout root holds one TextView for the message. Either
 * let inflate build the layout or pass an existing root to bind. Both paths end in bind, which
 * returns the binding or throws a NullPointerException naming the missing id.
 */
package com.adobe.mellaria.nativesigning.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.mellaria.nativesigning.R;

public final class ErrorMsgCoackmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMsgCoachmarkText;

  private ErrorMsgCoackmarkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorMsgCoachmarkText) {
    this.rootView = rootView;
    this.errorMsgCoachmarkText = errorMsgCoachmarkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorMsgCoackmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorMsgCoackmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attaching happens next, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.error_msg_coackmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorMsgCoackmarkBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.error_msg_coachmark_text;
      TextView errorMsgCoachmarkText = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgCoachmarkText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException even though
      // the text view was found.
      return new ErrorMsgCoackmarkBinding((LinearLayout) rootView, errorMsgCoachmarkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
